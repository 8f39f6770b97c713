/*
 * Adapts the fused location provider to LocationService: start requests high-accuracy updates and
 * stop removes them. The single callback set by setCallback receives each non-null fix. Results
 * with no location are dropped, and nothing is delivered while the callback is cleared.
 */
package lu.zalrilin.app.ui.chargy

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class FusedLocationService(context: Context): LocationService {
    private var callback: ((Location?) -> Unit)? = null
    private val client = LocationServices.getFusedLocationProviderClient(context)
    private val request = LocationRequest.create().apply {
        interval = 1000
        fastestInterval = 2000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    private val locationCallback: LocationCallback = (object: LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            if (result != null) {
                val location = result.lastLocation
                if (location != null) {
                    callback?.invoke(location)
                }
            }
        }
    })

    override fun clearCallback() {
        callback = null
    }

    override fun setCallback(cb: (Location?) -> Unit) {
        callback = cb
    }

    override fun start() {
        // Deliver the last known location through the regular update path
        client.lastLocation.addOnSuccessListener {
            // The last known location passes through the same null checks as live updates.
            locationCallback.onLocationResult(LocationResult.create(listOf(it)))
        }
        // Updates are delivered on the looper of the thread that calls start.
        client.requestLocationUpdates(request, locationCallback, Looper.myLooper())
    }

    override fun stop() {
        client.removeLocationUpdates(locationCallback)
    }
}
