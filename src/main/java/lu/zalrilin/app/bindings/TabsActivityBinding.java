/*
 * Binds the tabs layout, made of a tab bar, a ViewPager2 and an included toolbar whose binding is
 * nested in this one. There are no variables, so a rebind clears this binding's flag and forwards
 * execution to the toolbar. invalidateAll and hasPendingBindings likewise reach the toolbar as
 * well.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import lu.zalrilin.app.R;

public class TabsActivityBinding extends TabsActivityBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The root at slot 0 includes the toolbar layout, which mapBindings places in slot 1 as a
    // binding.
    sIncludes.setIncludes(0, 
        new String[] {"toolbar"}, 
        new int[] {1}, 
        new int[] {R.layout.toolbar});
    sViewsWithIds = new SparseIntArray();
    // Slots 2 and 3 follow, giving four slots in all.
    sViewsWithIds.put(R.id.tabLayout, 2);
    sViewsWithIds.put(R.id.viewPager, 3);
  }

  // views
  private final ConstraintLayout rootLayout;

  public TabsActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private TabsActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base order is tabLayout, toolbar, viewPager, so slots 2, 1 and 3 are passed.
    super(bindingComponent, root, 1
        , (TabLayout) bindings[2]
        , (ToolbarBindingBase) bindings[1]
        , (ViewPager2) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Ties the toolbar binding to this one as its child before the first invalidateAll.
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is this binding's only flag. With no variables, executeBindings just clears it and runs the
        // toolbar.
        dirtyFlags = 0x2L;
    }
    // The toolbar is invalidated together with this binding. hasPendingBindings also reports its pending changes.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending toolbar work counts as pending here even when this binding's own flag is clear.
    if (toolbar.hasPendingBindings()) {
        return true;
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
    synchronized(this) {
      dirtyFlags = 0;
    }
    // Runs on every pass, so toolbar changes are applied even while this binding's own flag is
    // clear.
    ViewDataBinding.executeBindingsOn(toolbar);
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
}
