/*
 * Abstract data binding that exposes its layout's map-container FragmentContainerView; the
 * subclass constructor supplies the view after mapping the inflated tree.
 */
package lu.zalrilin.app.bindings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class MapContainerBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView mapContainer;

  protected MapContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull FragmentContainerView mapContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mapContainer = mapContainer;
  }
}
