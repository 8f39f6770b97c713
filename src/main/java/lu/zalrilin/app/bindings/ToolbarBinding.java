/*
 * Binds the toolbar layout, whose root is itself the Toolbar and whose only mapped child is the
 * back button. With no variables, a rebind only clears the dirty flag. Outer bindings hold it as
 * ToolbarBindingBase and invalidate and execute it during their own passes.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

public class ToolbarBinding extends ToolbarBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.backButton, 1);
  }

  public ToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Two slots: the root Toolbar at 0 and backButton at 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ToolbarBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root is passed as the toolbar field, so the base class's toolbar and the root view are
    // the same object.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[1]
        , (Toolbar) bindings[0]
        );
    // Clears the tag on the root, which here is the toolbar field.
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag. executeBindings clears it, and hasPendingBindings reports true until then.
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
