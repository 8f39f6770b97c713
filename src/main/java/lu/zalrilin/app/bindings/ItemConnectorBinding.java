/*
 * Abstract data binding for the item_connector layout. It exposes the layout's image view and
 * three text views (name, power, status) as public final fields, which the subclass constructor
 * sets. Its static inflate methods build an instance from that layout through the data-binding
 * library, using the default binding component unless one is given.
 */
package lu.zalrilin.app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

public abstract class ItemConnectorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView powerText;

  @NonNull
  public final TextView statusText;

  /**
   * The subclass passes in the four views after mapping them from the inflated layout; nothing
   * here checks them for null.
   */
  protected ItemConnectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView imageView, @NonNull TextView nameText, @NonNull TextView powerText,
      @NonNull TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.nameText = nameText;
    this.powerText = powerText;
    this.statusText = statusText;
  }

  @NonNull
  public static ItemConnectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConnectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Gives null if item_connector is not a data-binding layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_connector, root, attachToRoot, component);
  }
}
