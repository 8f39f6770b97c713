/*
 * Concrete binding that maps a LinearLayout root to slot 0 and the mapContainer id to slot 1 of
 * the array from mapBindings, then hands slot 1 to the base class. With no variables or observable
 * fields, the dirty flags only track whether executeBindings has run since the last invalidation.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import lu.zalrilin.app.R;

public class MapContainerBindingImpl extends MapContainerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 1 must match the index cast in the private constructor.
    sViewsWithIds.put(R.id.mapContainer, 1);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public MapContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: the root and the single id above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private MapContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root_,
      Object[] bindings) {
    super(bindingComponent, root_, 0, (FragmentContainerView) bindings[1]
      );
    // The root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root_);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This binding uses one dirty bit, 0x1, because only a full invalidation can mark it.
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
    // Clearing the flags is all a rebind does here; hasPendingBindings returns false afterwards.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
