/*
 * Declares the tab bar, the nested toolbar binding and the view pager as final public fields, set
 * once by the subclass constructor. The toolbar field is a binding object, not a view.
 */
package lu.zalrilin.app.bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class TabsActivityBindingBase extends ViewDataBinding {
  public final TabLayout tabLayout;

  public final ToolbarBindingBase toolbar;

  public final ViewPager2 viewPager;

  protected TabsActivityBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, ToolbarBindingBase toolbar, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
