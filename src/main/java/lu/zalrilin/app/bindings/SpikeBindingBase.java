/*
 * Holds the four views of the spike layout as final public fields, including the custom Spike
 * view. The subclass constructor supplies them from mapped slots, and the field count goes to
 * ViewDataBinding.
 */
package lu.zalrilin.app.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.single_views.Spike;

public abstract class SpikeBindingBase extends ViewDataBinding {
  public final TextView address;

  public final LinearLayout linearLayout;

  public final Spike spike;

  public final TextView title;

  protected SpikeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, LinearLayout linearLayout, Spike spike, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.linearLayout = linearLayout;
    this.spike = spike;
    this.title = title;
  }
}
