package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lu.zalrilin.app.R;

public class PointerMarkerBinding extends PointerMarkerBindingBase {
  private static final ViewDataBinding.j_2 sIncludes = null;

  /**
   * Slots 1 to 3 hold pointer, circle and number. Slot 0 is the root ConstraintLayout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.pointer, 1);
    sViewsWithIds.put(R.id.circle, 2);
    sViewsWithIds.put(R.id.number, 3);
  }

  // views
  private final ConstraintLayout rootLayout;

  public PointerMarkerBinding(androidx.databinding.d_2 bindingComponent, View root) {
    // 4 slots: the root and the three mapped views.
    this(bindingComponent, root, ViewDataBinding.v(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private PointerMarkerBinding(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base order circle, number, pointer, so the slots are read as 2, 3, 1.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    A(root);
    s();
  }

  @Override
  public void s() {
    synchronized(this) {
        // 0x1 is the only flag. q reports true until i resets it.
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
