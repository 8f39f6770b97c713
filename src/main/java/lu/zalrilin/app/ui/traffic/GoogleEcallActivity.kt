/*
 * Shows a map and streams the device location into the inherited locationLiveData. onCreate
 * attaches a SupportMapFragment and waits for the map asynchronously, while location work starts
 * in onPermissionGranted, which publishes the last known fix once and then subscribes to updates
 * about every second. The map and the permission can arrive in either order, so both paths try to
 * turn on the my-location layer and drop a SecurityException. onLocationAvailable centres the
 * camera on each non-null fix.
 */
package lu.zalrilin.app.ui.traffic

import android.location.Location
import android.os.Bundle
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
import lu.zalrilin.app.ecall.ECallActivity

class GoogleEcallActivity : ECallActivity() {
    private var map: GoogleMap? = null
    private var locationClient: FusedLocationProviderClient? = null

    private val mapReadyCallback = OnMapReadyCallback { googleMap ->
        map = googleMap
        googleMap.uiSettings.apply {
            isZoomControlsEnabled = false
            isCompassEnabled = false
        }
        // The permission may have been granted before the map was ready; without it this throws.
        try {
            googleMap.isMyLocationEnabled = true
        } catch (e: SecurityException) { }
    }

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Publishes only the first location of each delivered batch.
            locationLiveData.value = result.locations[0]
        }
    }

    override fun onPermissionGranted() {
        val request = LocationRequest()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(1000)

        try {
            // The client is made once and reused, so onResume can tell from it whether permission
            // was already granted.
            if (locationClient == null) {
                locationClient = LocationServices.getFusedLocationProviderClient(this)
            }
            // One-shot: publish the last known location
            locationClient?.lastLocation?.addOnCompleteListener { task ->
                try {
                    // task.result throws when the task failed; the error is dropped and nothing is
                    // published. On success the value may still be null.
                    locationLiveData.value = task.result
                } catch (e: Exception) { }
            }
            // Keep receiving location updates
            locationClient?.requestLocationUpdates(request, locationCallback, null)
            // Show blue "my location" dot on the map
            map?.isMyLocationEnabled = true
        } catch (e: SecurityException) { }
    }

    override fun onResume() {
        super.onResume()
        // Once a client exists, the updates that onPause stopped start again.
        if (locationClient != null) onPermissionGranted()
    }

    override fun stopLocationUpdates() {
        locationClient?.removeLocationUpdates(locationCallback)
    }

    override fun onLocationAvailable(location: Location?) {
        location ?: return
        // Zoom 15 is set on every fix, so any zoom the user chose is reset with each update.
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(location.latitude, location.longitude), 15f
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mapFragment = SupportMapFragment()
        supportFragmentManager.beginTransaction()
            .replace(binding.mapContainer.id, mapFragment)
            .commit()
        // The callback runs later, so map stays null until then and an earlier onPermissionGranted
        // skips the my-location layer.
        mapFragment.getMapAsync(mapReadyCallback)
    }
}
