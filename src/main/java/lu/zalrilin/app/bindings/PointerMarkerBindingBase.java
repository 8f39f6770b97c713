/*
 * Declares the three view fields of the pointer marker binding, which the subclass constructor
 * fills once and which are never reassigned; the field count goes straight to ViewDataBinding.
 */
package lu.zalrilin.app.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PointerMarkerBindingBase extends ViewDataBinding {
  public final ImageView circle;

  public final TextView number;

  public final ImageView pointer;

  protected PointerMarkerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView circle, TextView number, ImageView pointer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.circle = circle;
    this.number = number;
    this.pointer = pointer;
  }
}
