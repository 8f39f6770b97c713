/*
 * Contact screen variant that puts a Google Maps fragment into the base layout's map container.
 * When the map is ready, it shows one custom marker at a fixed coordinate and uses a custom info
 * window. The map field is assigned only in setupMap, which runs from the getMapAsync callback, so
 * nothing may read it before that callback arrives.
 */
package lu.zalrilin.app.ui.contact

import android.os.Bundle
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import lu.zalrilin.app.R

class GoogleContactActivity : ContactBaseActivity() {
    private lateinit var map: GoogleMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mapFragment = SupportMapFragment()
        // replace removes whatever fragment is in the container. commit applies the change
        // asynchronously, but getMapAsync can be called right away because it waits for the map to
        // be ready.
        supportFragmentManager.beginTransaction().replace(binding.mapContainer.id, mapFragment).commit()
        mapFragment.getMapAsync { map ->
            setupMap(map)
        }
    }

    private fun setupMap(googleMap: GoogleMap) {
        map = googleMap

        map.uiSettings.isCompassEnabled = false
        map.setInfoWindowAdapter(infoWindowAdapter)

        // The camera centers on the same point as the marker, at zoom level 15.
        val location = LatLng(49.601611, 6.069065)
        val logo = BitmapDescriptorFactory.fromResource(R.drawable.acl_marker)
        val marker = MarkerOptions().position(location).icon(logo)
        map.addMarker(marker)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15.0f))
    }

    /**
     * getInfoWindow returns null, so the map keeps its default window frame and asks
     * getInfoContents for the body. That body is the same inflated layout for every marker.
     */
    private val infoWindowAdapter = object: GoogleMap.InfoWindowAdapter {
        override fun getInfoContents(marker: Marker): View? {
            return layoutInflater.inflate(R.layout.map_info_window, null, false)
        }

        override fun getInfoWindow(marker: Marker): View? {
            return null
        }
    }
}
