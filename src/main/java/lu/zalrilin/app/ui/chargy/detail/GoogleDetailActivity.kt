/*
 * Adds a Google map to the detail screen, with a station marker, and frames both user and station
 * once a location arrives. onCreate puts a map fragment into the container and waits for the map;
 * only then does the ready callback draw the marker and start observing location, so map is set
 * before zoomToBounds runs.
 */
package lu.zalrilin.app.ui.chargy.detail

import android.os.Bundle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import lu.zalrilin.app.helper.toLatLng
import lu.zalrilin.app.ui.chargy.MarkerIconFactory

class GoogleDetailActivity : ChargingStationDetailActivity() {

    private lateinit var map: GoogleMap

    private fun createMarker(icon: BitmapDescriptor, position: LatLng, text: String) =
        MarkerOptions().icon(icon).position(position).title(text)

    /**
     * Ends without a marker if no station is set; the icon is built from the station's status
     * color and its charging points.
     */
    private val mapReadyCallback = OnMapReadyCallback { googleMap ->
        val station = viewModel.station.value ?: return@OnMapReadyCallback
        val iconBitmap = MarkerIconFactory(
            binding.root.context,
            station.status.colorRes,
            station.chargingPoints
        ).createIcon()
        val icon = BitmapDescriptorFactory.fromBitmap(iconBitmap)

        googleMap.addMarker(createMarker(icon, station.getLocation().toLatLng(), station.name))
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                station.getLocation().toLatLng(),
                13f
            )
        )
        map = googleMap

        // On the first fix, shows the user's location without its button or the zoom controls.
        viewModel.locationEvent.observe(this) {
            map.apply {
                isMyLocationEnabled = true
                uiSettings.apply {
                    isZoomControlsEnabled = false
                    isMyLocationButtonEnabled = false
                }
            }
            zoomToBounds()
        }

        // LiveData hands a value it already holds to a new observer at once, so a fix from before
        // the map was ready still updates distance and camera.
        viewModel.location.observe(this) {
            updateDistance()
            zoomToBounds()
        }
    }

    /**
     * Needs both a location and a station, otherwise the camera stays put; the bounds cover both
     * points with 100 px padding.
     */
    fun zoomToBounds() {
        val from = viewModel.location.value ?: return
        val fromPos = from.toLatLng()
        val target = viewModel.station.value ?: return
        val targetPos = target.getLocation().toLatLng()
        val bounds = LatLngBounds.Builder().include(fromPos).include(targetPos).build()
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mapFragment = SupportMapFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(binding.mapContainer.id, mapFragment)
            .commit()
        mapFragment.getMapAsync(mapReadyCallback)
    }
}
