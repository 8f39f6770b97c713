/*
 * Describes one connector of a charging point, with its maximum speed read from the JSON key
 * maxspeed and a status whose constants each carry a color resource.
 */
package lu.zalrilin.app.api.chargy

import com.google.gson.annotations.SerializedName

import lu.zalrilin.app.R

data class Connector(
    val id: Int,
    val name: String,
    @SerializedName("maxspeed") val speed: Int,
    val status: Status
) {

    /**
     * Status of the connector.
     */
    enum class Status(val colorRes: Int) {
        @SerializedName("charging") CHARGING(R.color.stationUnavailable),
        @SerializedName("available") AVAILABLE(R.color.stationAvailable),
        @SerializedName("offline") OFFLINE(R.color.stationOffline),
    }
}
