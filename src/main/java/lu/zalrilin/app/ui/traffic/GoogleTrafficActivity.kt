/*
 * Shows traffic events as markers on a Google map hosted in a SupportMapFragment, keeping a map
 * from each event to its marker. onCreate requests the map asynchronously. Once the map is ready,
 * mapReadyCallback wires the listeners, builds markers if none exist yet and refreshes, while the
 * trafficEvents observer rebuilds the markers for every new list. Markers are added hidden, and
 * only renderMarkers sets their visibility from the visibility rules and the zoom. Location
 * updates start the first time location is enabled, are removed in onPause and requested again in
 * onResume.
 */
package lu.zalrilin.app.ui.traffic

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import com.afollestad.materialdialogs.MaterialDialog

import java.util.UUID

import lu.zalrilin.app.api.TrafficEvent
import lu.zalrilin.app.helper.ReferencePoints
import lu.zalrilin.app.helper.TrafficVisibility

class GoogleTrafficActivity : TrafficActivity() {

    /**
     * Null until the fragment delivers the map; calls go through a safe call, so calls made before
     * then do nothing.
     */
    private var map: GoogleMap? = null
    private var locationClient: FusedLocationProviderClient? = null
    private var lastLocation: Location? = null

    /**
     * updateMarkers removes every marker and clears this before rebuilding; the click listener
     * finds an event by comparing marker tags.
     */
    private val markers = HashMap<TrafficEvent, Marker>()

    @SuppressLint("MissingPermission")
    private val mapReadyCallback = OnMapReadyCallback {
        map = it

        if (null != it) {
            map?.let {
                it.setOnCameraMoveListener { updateZoomLevel() }
                it.setOnMarkerClickListener(markerClickListener)
                it.isTrafficEnabled = true
                it.uiSettings.isMyLocationButtonEnabled = false

                // Fails when the location permission has not been granted
                try {
                    it.isMyLocationEnabled = true
                } catch (e: SecurityException) {
                }

                // The observer may have fired before the map existed, in which case updateMarkers
                // returned early and left this empty.
                if (0 == markers.size) {
                    updateMarkers(trafficEvents.value)
                }
                refresh()
            }
        }
    }

    /**
     * Returning true consumes the click, so the map skips its default info window and camera move;
     * false leaves those to the map.
     */
    private val markerClickListener = GoogleMap.OnMarkerClickListener { marker ->
        val event = markers.entries.firstOrNull { it.value.tag == marker.tag }?.key
        val txt = event?.txt
        // Non-camera events with text show that text in a dialog; cameras, and events without
        // text, fall back to their url if one is set.
        if (event != null && event.eventType != TrafficEvent.EventType.CAMERA && !txt.isNullOrBlank()) {
            MaterialDialog.Builder(this)
                .title(event.eventType.toString())
                .content(event.txt)
                .positiveText(android.R.string.ok)
                .show()

            true
        } else {
            val url = event?.url
            if (!url.isNullOrBlank()) {
                // Every occurrence of http: becomes https: before the url is passed on.
                loadImage(url.replace("http:", "https:"))
                true
            } else {
                false
            }
        }
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.locations.lastOrNull()?.let {
                lastLocation = it

                // The fix is stored even while following is off, so enabling it later can jump
                // straight to it.
                if (locationEnabled.value == true) {
                    moveCameraToLocation(it)
                }
            }
        }
    }

    private val locationRequest: LocationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mapFragment = SupportMapFragment()
        supportFragmentManager.beginTransaction().let {
            it.replace(binding.mapContainer.id, mapFragment)
            it.commit()
        }
        mapFragment.getMapAsync(mapReadyCallback)

        trafficEvents.observe(this) {
            updateMarkers(it)
        }
    }

    override fun onPause() {
        super.onPause()

        locationClient?.removeLocationUpdates(locationCallback)
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // A client created earlier gets back the updates that onPause removed.
        locationClient?.requestLocationUpdates(locationRequest, locationCallback, null)
    }

    override fun onRefresh() {
        val bounds = LatLngBounds.builder().also { builder ->
            ReferencePoints.getPoints().forEach {
                builder.include(LatLng(it.latitude, it.longitude))
            }
        }.build()
        // Frames every reference point with 50 px padding, once there is a map to move.
        map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50))
    }

    @SuppressLint("MissingPermission")
    override fun onLocationUpdated(enabled: Boolean) {
        if (enabled) {
            // The first enable creates the client and subscribes; later enables reuse the stored
            // fix instead of waiting for a new one.
            if (null == locationClient) {
                locationClient = LocationServices.getFusedLocationProviderClient(this)
                locationClient?.requestLocationUpdates(locationRequest, locationCallback, null)
            } else {
                lastLocation?.let {
                    moveCameraToLocation(it)
                }
            }
        } else {
            // Turning location off returns the camera to the reference-point overview.
            onRefresh()
        }
    }

    override fun renderMarkers(vis: TrafficVisibility, zoom: Float) {
        markers.forEach {
            it.value.isVisible = vis.visible(it.key.eventType, zoom)
        }
    }

    fun moveCameraToLocation(location: Location) {
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 12f))
    }

    private fun updateZoomLevel() {
        zoomLevel.value = map?.cameraPosition?.zoom ?: 9f
    }

    private fun updateMarkers(trafficEvents: List<TrafficEvent>?) {
        // Without a map nothing is built; mapReadyCallback builds the markers later when it finds
        // the map empty.
        val map = map ?: return
        markers.forEach { it.value.remove() }
        markers.clear()

        trafficEvents?.let {
            // Creation waits until the activity is started and suspends on each icon load, so
            // markers are added one at a time in list order.
            lifecycleScope.launchWhenStarted {
                // Markers start hidden; renderMarkers decides what is shown
                it.forEach { event ->
                    val markerOptions =
                        MarkerOptions()
                            .title(event.eventType.toString())
                            .snippet(event.txt)
                            .position(LatLng(event.lat, event.lng))
                            .icon(getMarkerImage(event))
                            .visible(false).apply {
                                if (event.eventType == TrafficEvent.EventType.CAMERA) {
                                    // Camera markers turn by their angle plus 90 degrees: an angle
                                    // of "45" gives 135, and a non-numeric angle gives 0.
                                    rotation(event.angle.toFloatOrNull()?.plus(90) ?: 0f)
                                }
                            }

                    val marker =
                        map.addMarker(markerOptions)?.apply {
                            // A random tag gives each marker an identity that the click listener
                            // can match.
                            tag = UUID.randomUUID().toString()
                        }

                    marker?.let {
                        markers[event] = it
                    }
                }
                // Runs once, after every marker for this list has been added.
                onMarkersAdded()
            }
        }
    }
}
