/*
 * Binds the pointer marker layout. mapBindings collects its root and three tagged child views into
 * a four-slot array, which the private constructor hands to the base class. The layout has no
 * variables or observable fields, so the only state is a dirty flag. invalidateAll sets that flag,
 * and executeBindings clears it without touching any view.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

public class PointerMarkerBinding extends PointerMarkerBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.pointer, 1);
    sViewsWithIds.put(R.id.circle, 2);
    sViewsWithIds.put(R.id.number, 3);
  }

  // views
  private final ConstraintLayout rootLayout;

  public PointerMarkerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Slot 0 is the root, and the ids map pointer, circle and number to slots 1, 2 and 3, hence
    // the size 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private PointerMarkerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes circle, number and pointer in that order, so slots 2, 3 and 1 are
    // passed. Zero local fields means nothing is observed.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag. hasPendingBindings reports true until executeBindings resets it.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
}
