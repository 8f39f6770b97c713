/*
 * Holds a serializable station record with id, name, city, address and coordinates; toLocation
 * builds a new Location on each call carrying only latitude and longitude.
 */
package lu.zalrilin.app.api.model

import android.location.Location

import java.io.Serializable

class StationInfo : Serializable {

    val id : String = ""

    val name : String = ""
    val latitude : Double = 0.0
    val longitude : Double = 0.0
    val city : String = ""
    val address : String = ""

    fun toLocation(): Location {
        val location = Location("")
        location.latitude = latitude
        location.longitude = longitude

        return location
    }

}
