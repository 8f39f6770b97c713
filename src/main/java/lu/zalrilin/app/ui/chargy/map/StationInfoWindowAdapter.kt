/*
 * Supplies the map's info window for a marker by writing the station held in the marker's tag into
 * one shared binding and returning that binding's root view.
 */
package lu.zalrilin.app.ui.chargy.map

import android.view.View

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import lu.zalrilin.app.api.chargy.ChargingStation
import lu.zalrilin.app.bindings.SpikeBindingBase

class StationInfoWindowAdapter(
    private val binding: SpikeBindingBase
) : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View {
        // The tag must hold a ChargingStation, and any other tag makes this cast throw.
        val station = marker.tag as ChargingStation

        binding.title.text = station.name
        binding.address.text = station.address

        return binding.root
    }

    override fun getInfoContents(marker: Marker): View? {
        // Because getInfoWindow always returns a view, the map does not use this method.
        return null
    }
}
