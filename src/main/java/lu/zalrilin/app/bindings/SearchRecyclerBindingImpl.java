/*
 * Concrete binding that maps the root ConstraintLayout and three ids into a four-slot array and
 * passes the views to the base class. No variables or observable fields are bound, so
 * executeBindings only clears the dirty flags that invalidateAll sets.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lu.zalrilin.app.R;
import lu.zalrilin.app.single_views.SearchFieldEditText;

public class SearchRecyclerBindingImpl extends SearchRecyclerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The search field is slot 2 and the recycler slot 3, while the base constructor takes the
    // recycler first. The constructor casts by slot, so these numbers and its indexes must change
    // together.
    sViewsWithIds.put(R.id.background, 1);
    sViewsWithIds.put(R.id.searchField, 2);
    sViewsWithIds.put(R.id.recycler, 3);
  }

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  private long dirtyFlags = -1L;

  public SearchRecyclerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SearchRecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root_,
      Object[] bindings) {
    // Slot 3 goes to the recycler parameter and slot 2 to the search field, swapping their order
    // to fit the base signature.
    super(bindingComponent, root_, 0, (View) bindings[1], (RecyclerView) bindings[3], (SearchFieldEditText) bindings[2]
      );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root_);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The single dirty bit 0x1 marks the pending full rebind.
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
    // Clearing the flags is the whole rebind, so hasPendingBindings turns false after it.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
