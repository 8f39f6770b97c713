/*
 * Binds a charging station to its detail layout. The name, address and description views show text
 * read from the station set through setStation or setVariable, while the included toolbar is a
 * child binding run on every pass. setStation stores the station and sets a dirty bit.
 * executeBindings later takes and clears the flags under the lock, reads the station and writes
 * the three texts when the mask matches. invalidateAll and hasPendingBindings cover the toolbar
 * too.
 */
package lu.zalrilin.app.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import lu.zalrilin.app.R;
import lu.zalrilin.app.api.chargy.ChargingStation;

public class StationDetailBinding extends StationDetailBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // The root at slot 0 includes the toolbar layout, whose binding goes into slot 4.
    sIncludes.setIncludes(0, 
        new String[] {"toolbar"}, 
        new int[] {4}, 
        new int[] {R.layout.toolbar});
    // Slots 1 to 3 are absent from this map; the constructor reads them as stationName,
    // stationAddress and stationDescription.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.distance, 5);
    sViewsWithIds.put(R.id.mapContainer, 6);
    sViewsWithIds.put(R.id.charginPointTitle, 7);
    sViewsWithIds.put(R.id.recycler, 8);
    sViewsWithIds.put(R.id.button, 9);
  }

  // views
  private final ConstraintLayout rootLayout;

  public StationDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private StationDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot numbers follow sViewsWithIds and the include, rearranged into the base constructor's
    // parameter order.
    super(bindingComponent, root, 1
        , (TextView) bindings[2]
        , (Button) bindings[9]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (FragmentContainerView) bindings[6]
        , (TextView) bindings[1]
        , (RecyclerView) bindings[8]
        , (ToolbarBindingBase) bindings[4]
        );
    // These three views get their text from station in executeBindings.
    this.stationAddress.setTag(null);
    this.stationDescription.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.stationName.setTag(null);
    setContainedBinding(this.toolbar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 marks a full rebind and 0x2 is the station bit. Both fall under the 0x6 mask in executeBindings
        // (0x4 | 0x2 = 0x6).
        dirtyFlags = 0x4L;
    }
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
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Id 3 is the station variable, the same id setStation sends through notifyPropertyChanged.
    // Any other id returns false, and a value of the wrong type throws ClassCastException.
    if (3 == variableId) {
      setStation((ChargingStation) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and reset inside the lock. A setStation arriving during the pass
      // therefore sets a fresh bit and schedules another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ChargingStation station = this.station;
    java.lang.String stationName = null;
    java.lang.String stationDescriptionJavaLangObjectNull = null;
    java.lang.String stationAddressFormatAddress = null;

    // Example: after setStation on a clean binding the flags are 0x2, and 0x2 & 0x6 = 0x2, so the
    // texts are read. With a null station, all three views are given null text.
    if ((dirtyFlags & 0x6L) != 0) {



        if (station != null) {
            // read station.formatAddress()
            stationAddressFormatAddress = station.formatAddress();
            // read station.getDescription()
            stationDescriptionJavaLangObjectNull = station.getDescription();
            // read station.getName()
            stationName = station.getName();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stationAddress, stationAddressFormatAddress);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stationDescription, stationDescriptionJavaLangObjectNull);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stationName, stationName);
    }
    // Runs the toolbar's pending bindings on every pass, whatever this binding's own flags are.
    ViewDataBinding.executeBindingsOn(toolbar);
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void setStation(ChargingStation Station) {
    // The field is set before the dirty bit, so the next pass in executeBindings reads the new station.
    this.station = Station;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    // notify observers that the station property changed
    notifyPropertyChanged(3);
    // Schedules the pass that applies the new texts.
    super.requestRebind();
  }
}
