/*
 * Hosts a Google map inside the fragment's layout, shows charging stations from the
 * activity-scoped view model as markers, and follows the user's location. onCreateView inflates
 * both layouts, builds the info window adapter, attaches a SupportMapFragment and asks for the map
 * asynchronously. Only when onMapReady runs is the lateinit map set and are the observers
 * registered, so every method that touches the map depends on that order. Marker icons are cached
 * in the view model, and tapping an info window opens a station detail screen through a deep-link
 * intent.
 */
package lu.zalrilin.app.ui.chargy.map

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lu.zalrilin.app.R
import lu.zalrilin.app.api.chargy.ChargingStation
import lu.zalrilin.app.bindings.MapContainerBinding
import lu.zalrilin.app.bindings.SpikeBindingBase
import lu.zalrilin.app.helper.GroundOverlayAnimation
import lu.zalrilin.app.helper.toLatLng
import lu.zalrilin.app.ui.chargy.ChargyViewModel
import lu.zalrilin.app.ui.chargy.MarkerIconFactory
import lu.zalrilin.app.ui.chargy.MarkerImageData

class MapFragment : Fragment() {
    private val viewModel: ChargyViewModel by activityViewModels()

    private lateinit var infoWindowAdapter: StationInfoWindowAdapter
    private lateinit var infoWindowBinding: SpikeBindingBase
    private lateinit var binding: MapContainerBinding
    private lateinit var mapFragment: SupportMapFragment
    private lateinit var map: GoogleMap

    private var locationCircle: GroundOverlay? = null
    /**
     * Markers from the latest station list, kept so that the next list can remove them from the
     * map.
     */
    private val stationMarkers = mutableListOf<Marker>()

    private fun addStationsToMap(stations: List<ChargingStation>) {
        lifecycleScope.launchWhenCreated {
            // The markers of the previous list are removed, so each reload replaces them.
            stationMarkers.forEach { it.remove() }
            stationMarkers.clear()
            stations.forEach { station ->
                val markerOptions = chargingStationsToMarker(station)
                // The station is stored as the marker tag so the info window click listener can
                // read it back; if addMarker returns null, the station gets no tracked marker.
                map.addMarker(markerOptions)?.let { it.tag = station; stationMarkers.add(it) }
            }
        }
    }

    private suspend fun chargingStationsToMarker(station: ChargingStation): MarkerOptions {
        // The icon lookup runs on the main dispatcher because it reads the view model cache and
        // may build a bitmap from the binding's context.
        val bitmapDescriptor = withContext(Dispatchers.Main) {
            getCachedStationIcon(station)
        }

        return MarkerOptions()
            .icon(bitmapDescriptor)
            .position(LatLng(station.latitude, station.longitude))
    }

    private fun createStationBitmap(station: ChargingStation): BitmapDescriptor {
        return MarkerIconFactory(
            binding.root.context,
            station.status.colorRes,
            station.chargingPoints,
        )
            .createIcon()
            .let { bitmap -> BitmapDescriptorFactory.fromBitmap(bitmap) }
    }

    private fun getCachedStationIcon(station: ChargingStation): BitmapDescriptor {
        val markerImageData = MarkerImageData(
            station.chargingPoints,
            station.status.colorRes,
        )

        // The cache key combines charging points and status color, so stations that match on both
        // share one descriptor; on a miss the icon is built once and stored for later stations.
        var iconDescriptor = viewModel.markerCache.getBitmap(markerImageData)

        if (iconDescriptor == null) {
            iconDescriptor = createStationBitmap(station)
            viewModel.markerCache.putBitmap(markerImageData, iconDescriptor)
        }

        return iconDescriptor
    }

    private fun moveToDefaultLocation() {
        // Initial camera position over Luxembourg
        map.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(49.8153, 6.1296),
                9.4f,
            )
        )
    }

    private fun updateLocationCircle(location: LatLng) {
        // Does nothing until startPulseAnimation has created the circle, so location updates that
        // arrive before the first location event are dropped.
        locationCircle?.position = location
    }

    private fun openStationDetail(station: ChargingStation) {
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("acllu://chargy/detail"),
        ).also { intent ->
            intent.putExtra("chargingStation", station)
            // The station travels as an extra named "chargingStation" to whatever activity handles
            // the deep-link URI.
            startActivity(intent)
        }
    }

    private fun moveCameraToLocation(location: LatLng) {
        map.isMyLocationEnabled = true

        map.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                location,
                12f,
            )
        )

        startPulseAnimation(location)
    }

    private fun setupMap(map: GoogleMap) {
        map.setInfoWindowAdapter(infoWindowAdapter)

        map.setOnInfoWindowClickListener { marker ->
            val station = marker.tag as ChargingStation

            openStationDetail(station)
        }

        // The parameter shadows the field, so the field is assigned explicitly here, once the
        // listeners are in place.
        this.map = map
    }

    private fun startPulseAnimation(location: LatLng) {
        // The pulse image is placed at the location with a width of 1 metre, and the field is then
        // pointed at this new overlay.
        locationCircle = map.addGroundOverlay(
            GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromResource(R.mipmap.pulse))
                .position(location, 1f)
        )

        val locationCircle = locationCircle!!

        // The animation repeats without end, restarting every 3500 ms at a constant rate, and it
        // runs by being started on the map fragment's view.
        val animation: Animation = GroundOverlayAnimation(locationCircle, map).apply {
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
            duration = 3500L
        }

        mapFragment.requireView().startAnimation(animation)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_chargy_map,
            container,
            false
        )

        infoWindowBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.map_info_window_chargy,
            container,
            false,
        )

        infoWindowAdapter = StationInfoWindowAdapter(infoWindowBinding)

        // A new map fragment is created on each onCreateView and replaces whatever is in the
        // container; getMapAsync later calls onMapReady with the map.
        mapFragment = SupportMapFragment()

        childFragmentManager.beginTransaction()
            .replace(binding.mapContainer.id, mapFragment)
            .commit()

        mapFragment.getMapAsync(::onMapReady)

        return binding.root
    }

    fun onMapReady(googleMap: GoogleMap) {
        setupMap(googleMap)

        moveToDefaultLocation()

        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed,
        // and each station list replaces the markers already on the map.
        viewModel.allStations.observe(viewLifecycleOwner) { stations ->
            addStationsToMap(stations)
        }

        viewModel.location.observe(viewLifecycleOwner) { location ->
            location?.let { updateLocationCircle(it.toLatLng()) }
        }

        viewModel.locationEvent.observe(viewLifecycleOwner) { location ->
            if (location == null) return@observe

            moveCameraToLocation(location.toLatLng())
        }
    }
}
