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
  private static final ViewDataBinding.j_2 sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // 10 slots: root 0, stationName 1, stationAddress 2, stationDescription 3, toolbar 4, and the
    // mapped views 5 to 9.
    sIncludes = new ViewDataBinding.j_2(10);
    // Slot 4 holds the included toolbar layout, declared under root slot 0.
    sIncludes.a(0, 
        new String[] {"toolbar"}, 
        new int[] {4}, 
        new int[] {R.layout.toolbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.distance, 5);
    sViewsWithIds.put(R.id.mapContainer, 6);
    sViewsWithIds.put(R.id.charginPointTitle, 7);
    sViewsWithIds.put(R.id.recycler, 8);
    sViewsWithIds.put(R.id.button, 9);
  }

  // views
  private final ConstraintLayout rootLayout;

  public StationDetailBinding(androidx.databinding.d_2 bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.v(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private StationDetailBinding(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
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
    // These three views get their text from station in i.
    this.stationAddress.setTag(null);
    this.stationDescription.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.stationName.setTag(null);
    z(this.toolbar);
    A(root);
    s();
  }

  @Override
  public void s() {
    synchronized(this) {
        // 0x4 marks a full rebind and 0x2 is the station bit. Both fall under the 0x6 mask in i
        // (0x4 | 0x2 = 0x6).
        dirtyFlags = 0x4L;
    }
    // The nested toolbar is invalidated too, so it rebinds along with this layout.
    toolbar.s();
    y();
  }

  @Override
  public boolean q() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending changes in the included toolbar count as pending here as well.
    if (toolbar.q()) {
        return true;
    }
    return false;
  }

  @Override
  protected void i() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are read and cleared under the lock. A setStation during this pass sets its bit
      // again for the next pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Read once, so the whole pass uses a single station.
    ChargingStation station = this.station;
    java.lang.String stationName = null;
    java.lang.String stationDescriptionJavaLangObjectNull = null;
    java.lang.String stationAddressFormatAddress = null;

    if ((dirtyFlags & 0x6L) != 0) {



        // A null station leaves all three strings null, and they are still written below.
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

        androidx.databinding.g.a.b(this.stationAddress, stationAddressFormatAddress);
        androidx.databinding.g.a.b(this.stationDescription, stationDescriptionJavaLangObjectNull);
        androidx.databinding.g.a.b(this.stationName, stationName);
    }
    // The toolbar's pending bindings run after this layout's own.
    ViewDataBinding.k(toolbar);
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
  @Override
  public void setStation(ChargingStation Station) {
    // The field is set before the dirty bit, so the next pass in i reads the new station.
    this.station = Station;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    // notify observers that the station property changed
    a(3);
    super.y();
  }
}
