package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

/**
 * Binding for the toolbar layout, whose root is the Toolbar itself in slot 0.
 */
public class ToolbarBinding extends ToolbarBindingBase {
  private static final ViewDataBinding.j_2 sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.backButton, 1);
  }

  public ToolbarBinding(androidx.databinding.d_2 bindingComponent, View root) {
    // 2 slots: the Toolbar root and backButton.
    this(bindingComponent, root, ViewDataBinding.v(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ToolbarBinding(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageButton) bindings[1]
        , (Toolbar) bindings[0]
        );
    // No separate root field. The root is the base class's toolbar field.
    this.toolbar.setTag(null);
    A(root);
    s();
  }

  @Override
  public void s() {
    synchronized(this) {
        // 0x1 is the only flag. i clears it, and q reports true until then.
        dirtyFlags = 0x1L;
    }
    y();
  }

  @Override
  public boolean q() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void i() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
}
