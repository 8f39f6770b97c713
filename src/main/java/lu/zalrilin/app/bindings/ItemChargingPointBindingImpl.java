/*
 * Concrete binding for item_charging_point that shows a ChargingPoint's name in a single TextView.
 * Setting the point or invalidating sets bits in dirtyFlags under the object's lock and asks for a
 * rebind. executeBindings later takes and clears those bits. When either bit was set, it writes
 * the point's name, or null, into the text view. Only the root layout and that text view are
 * mapped.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.api.chargy.ChargingPoint;

public class ItemChargingPointBindingImpl extends ItemChargingPointBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  private final TextView nameText;

  // bit 0x1: charging point changed, bit 0x2: full invalidation
  private long dirtyFlags = -1L;

  public ItemChargingPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings returns a two-slot array: slot 0 is the root layout and slot 1 the name text
    // view, with no includes and no id table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemChargingPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root_,
      Object[] bindings) {
    super(bindingComponent, root_, 0);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameText = (TextView) bindings[1];
    this.nameText.setTag(null);

    setRootTag(root_);
    // Marks everything dirty so the first executeBindings writes the text even if setChargingPoint
    // is never called.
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
    boolean variableSet = true;
    // Only variable id 1 is handled, and any other id returns false. The cast accepts null but
    // throws ClassCastException for any object that is not a ChargingPoint.
    if (1 == variableId) {
      setChargingPoint((ChargingPoint) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound.
    return false;
  }

  @Override
  public void setChargingPoint(@Nullable ChargingPoint ChargingPoint) {
    this.chargingPoint = ChargingPoint;
    synchronized(this) {
      // ORs in the bit, so a pending full invalidation (0x2) is kept: after construction and one
      // set, the flags are 0x3.
      dirtyFlags |= 0x1L;
    }
    // Listeners for property 1 are notified first, then a rebind is requested; the text changes
    // only when executeBindings runs.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags under the lock, so a set that arrives during the text update
      // marks a new pending rebind instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String chargingPointName = null;
    lu.zalrilin.app.api.chargy.ChargingPoint chargingPoint = this.chargingPoint;

    // Mask 0x3 covers both bits, so flags of 0x1, 0x2 or 0x3 all cause the name to be read. A null
    // point leaves the name null, and setText then clears the text.
    if ((dirtyFlags & 0x3L) != 0) {
        if (chargingPoint != null) {
          chargingPointName = chargingPoint.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, chargingPointName);
    }
  }
}
