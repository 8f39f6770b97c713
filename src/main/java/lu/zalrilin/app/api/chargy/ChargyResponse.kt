/*
 * Top-level API reply wrapping the station list with a timestamp.
 */
package lu.zalrilin.app.api.chargy

class ChargyResponse(
    val timestamp: Long,
    val stations: List<ChargingStation>
)
