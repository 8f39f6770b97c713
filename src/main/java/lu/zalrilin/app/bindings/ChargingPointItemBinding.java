/*
 * Holds typed references to the views of a charging point list item, with static factories that
 * inflate that layout through the data binding framework. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the list_item_chargy layout, which builds the concrete
 * binding and passes the matched views into the protected constructor.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

public abstract class ChargingPointItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView chargingPointIcon;

  @NonNull
  public final TextView chargingPointsValue;

  @NonNull
  public final TextView distance;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView title;

  /**
   * Only subclasses call this; the local field count goes to the superclass as the number of
   * observable fields to track, and each view is stored once in a final field.
   */
  protected ChargingPointItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, ImageView chargingPointIcon, TextView chargingPointsValue,
      TextView distance, LinearLayout rootLayout, View statusBar, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.chargingPointIcon = chargingPointIcon;
    this.chargingPointsValue = chargingPointsValue;
    this.distance = distance;
    this.rootLayout = rootLayout;
    this.statusBar = statusBar;
    this.title = title;
  }

  @NonNull
  public static ChargingPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the process-wide default binding component, so callers without one get
    // whatever DataBindingUtil holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChargingPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_chargy, root, attachToRoot, component);
  }
}
