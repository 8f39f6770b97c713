/*
 * Abstract data binding for the item_charging_point layout. It holds the ChargingPoint variable
 * that a concrete subclass writes into its views. Its static inflate methods create an instance
 * from that layout through the data-binding library.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;
import lu.zalrilin.app.api.chargy.ChargingPoint;

public abstract class ItemChargingPointBinding extends ViewDataBinding {
  /**
   * Last value passed to setChargingPoint, which may be null; the subclass reads it each time its
   * bindings run.
   */
  protected ChargingPoint chargingPoint;

  protected ItemChargingPointBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setChargingPoint(@Nullable ChargingPoint chargingPoint);

  @NonNull
  public static ItemChargingPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component, so callers don't need to pass one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChargingPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Gives null if item_charging_point is not a data-binding layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_charging_point, root, attachToRoot, component);
  }
}
