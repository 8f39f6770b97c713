/*
 * Keeps a fixed list of four locations, built once when the object is first used; getPoints
 * returns that same list on every call.
 */
package lu.zalrilin.app.helper

import android.location.Location

object ReferencePoints {

    private val points = listOf(
        makeLocation(50.182819, 6.024789),
        makeLocation(49.805706, 6.530927),
        makeLocation(49.447786, 6.041739),
        makeLocation(49.897011, 5.735678)
    )

    private fun makeLocation(latitude: Double, longitude: Double) : Location {
        val location = Location("")
        location.latitude = latitude
        location.longitude = longitude

        return location
    }

    fun getPoints() = points

}
