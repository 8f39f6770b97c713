/*
 * Describes a charging station as read from the API by Gson, whose SerializedName annotations map
 * JSON keys such as lat, lon and last_update onto these fields. Its helpers turn the stored
 * coordinates into an android Location, used for display or for measuring distance to the device.
 */
package lu.zalrilin.app.api.chargy

import android.location.Location

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

import lu.zalrilin.app.R

data class ChargingStation(
    val id: Int,
    val name: String,
    val description: String,
    @SerializedName("number_of_charging_points")
    val chargingPoints: Int,
    @SerializedName("lat")
    val latitude: Double,
    @SerializedName("lon")
    val longitude: Double,
    val address: String,
    val status: Status,
    @SerializedName("last_update")
    val lastUpdate: Date,
) : Serializable {

    /**
     * Format the address to multi-line.
     */
    fun formatAddress() = address.replace(", ", "\n")

    /**
     *  Calculate the distance between the device's location and a charging station's location.
     */
    fun getDistanceToLocationInKM(location: Location?): Double? {
        // Without a device location no distance can be computed, so null is returned.
        if (null == location) {
            return null
        }
        val stationLocation = Location("Station")
        stationLocation.latitude = latitude
        stationLocation.longitude = longitude

        // distanceTo gives meters as a Float, so 2500 m becomes 2.5 km.
        return (stationLocation.distanceTo(location) / 1000).toDouble()
    }

    /**
     * Get the location of the station.
     */
    fun getLocation(): Location {
        val location = Location("")
        location.latitude = latitude
        location.longitude = longitude
        return location
    }

    /**
     * Status of the charging station.
     */
    enum class Status(val colorRes: Int) {
        /**
         * The JSON value occupied maps to CHARGING.
         */
        @SerializedName("occupied")
        CHARGING(R.color.stationUnavailable),

        @SerializedName("available")
        AVAILABLE(R.color.stationAvailable),
    }
}
