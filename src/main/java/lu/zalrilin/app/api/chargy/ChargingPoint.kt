/*
 * Holds one charging point of a station with its connectors.
 */
package lu.zalrilin.app.api.chargy

data class ChargingPoint(
    val id: Int,
    val name: String,
    val connectors: List<Connector>
)
