/*
 * Declares the back button and toolbar of the toolbar layout. The static bind methods attach a
 * binding to an already inflated view of that layout.
 */
package lu.zalrilin.app.bindings;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

public abstract class ToolbarBindingBase extends ViewDataBinding {
  public final ImageButton backButton;

  public final Toolbar toolbar;

  protected ToolbarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.toolbar = toolbar;
  }

  public static ToolbarBindingBase bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ToolbarBindingBase bind(View view, Object component) {
    // The cast expects view to come from the toolbar layout, so that the library returns a binding
    // of this type.
    return (ToolbarBindingBase) ViewDataBinding.bind(component, view, R.layout.toolbar);
  }
}
