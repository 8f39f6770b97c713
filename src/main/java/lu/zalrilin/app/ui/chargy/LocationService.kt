/*
 * Starts and stops location updates and delivers fixes to one replaceable callback.
 */
package lu.zalrilin.app.ui.chargy

import android.location.Location

public interface LocationService {
    fun setCallback(cb: (location: Location?) -> Unit)
    fun clearCallback()
    fun start()
    fun stop()
}
