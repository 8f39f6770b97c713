/*
 * Declares the views of the station detail layout and the station variable behind them. The
 * subclass fills every view field once in its constructor and implements setStation. station is
 * the only mutable field here; setStation writes it and the subclass's executeBindings reads it.
 */
package lu.zalrilin.app.bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import lu.zalrilin.app.api.chargy.ChargingStation;

public abstract class StationDetailBindingBase extends ViewDataBinding {
  public final TextView stationAddress;

  public final Button button;

  public final TextView chargingPointTitle;

  public final TextView stationDescription;

  public final TextView distance;

  public final FragmentContainerView mapContainer;

  public final TextView stationName;

  public final RecyclerView recycler;

  /**
   * Holds the included toolbar's binding rather than a view, so the outer binding can invalidate,
   * query and execute it.
   */
  public final ToolbarBindingBase toolbar;

  /**
   * Null until a station is set, and while null executeBindings gives the three text views null
   * text.
   */
  protected ChargingStation station;

  protected StationDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView stationAddress, Button button, TextView chargingPointTitle,
      TextView stationDescription, TextView distance, FragmentContainerView mapContainer,
      TextView stationName, RecyclerView recycler, ToolbarBindingBase toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stationAddress = stationAddress;
    this.button = button;
    this.chargingPointTitle = chargingPointTitle;
    this.stationDescription = stationDescription;
    this.distance = distance;
    this.mapContainer = mapContainer;
    this.stationName = stationName;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  public abstract void setStation(ChargingStation station);
}
