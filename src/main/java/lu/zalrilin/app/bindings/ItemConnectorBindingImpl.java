/*
 * Concrete binding for item_connector that only maps views. Its id table sends the image view and
 * the three text views to array slots 1 to 4, and slot 0 is the root layout. No variables or
 * observable fields are bound, so executeBindings only clears the dirty flags.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

public class ItemConnectorBindingImpl extends ItemConnectorBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These slot numbers must match the indexes cast in the private constructor; a mismatch gives
    // a ClassCastException or puts the wrong view in a field.
    sViewsWithIds.put(R.id.imageView, 1);
    sViewsWithIds.put(R.id.name, 2);
    sViewsWithIds.put(R.id.power, 3);
    sViewsWithIds.put(R.id.status, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with all bits set. The constructor's invalidateAll narrows it to 0x2, which stays
   * pending until executeBindings clears it.
   */
  private long dirtyFlags = -1L;

  public ItemConnectorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root plus the four ids in the table above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemConnectorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root_,
      Object[] bindings) {
    // Passes slots 1 to 4 to the base class as the image, name, power and status views, in that
    // order.
    super(bindingComponent, root_, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]
      );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root_);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x2L;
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
    // There is nothing to write into views, so clearing the flags is the whole rebind, and
    // hasPendingBindings then returns false.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
