/*
 * Binds the charging point list item without any variables. The constructor maps the inflated tree
 * into an array indexed by the numbers registered in sViewsWithIds, casts each slot into its view
 * field and then marks the binding dirty. A rebind only clears the dirty flag, so nothing here
 * writes into the views.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

public class ChargingPointItemBindingImpl extends ChargingPointItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is taken by the root, read below as rootLayout, so the ids start at 1; each number
    // here must match the array index the private constructor casts.
    sViewsWithIds.put(R.id.statusBar, 1);
    sViewsWithIds.put(R.id.chargingPointIcon, 2);
    sViewsWithIds.put(R.id.distance, 3);
    sViewsWithIds.put(R.id.title, 4);
    sViewsWithIds.put(R.id.address, 5);
    sViewsWithIds.put(R.id.chargingPointsValue, 6);
  }

  /**
   * Starts with every bit set so the binding counts as pending before invalidateAll first runs.
   */
  private long mDirtyFlags = -1;

  public ChargingPointItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 7 is the root plus the six ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ChargingPointItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (ImageView) bindings[2]
        , (TextView) bindings[6]
        , (TextView) bindings[3]
        , (LinearLayout) bindings[0]
        , (View) bindings[1]
        , (TextView) bindings[4]
    );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1L is the only dirty bit used, since there are no variables or fields to flag
      // separately.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
