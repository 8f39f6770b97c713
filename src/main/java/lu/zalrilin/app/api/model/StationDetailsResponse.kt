package lu.zalrilin.app.api.model

/**
 * A station with its pumps and its fuel groups (prices and offers).
 */
class StationDetailsResponse {
    val name: String = ""
    val pumps: List<Pump> = listOf()
    val fuelGroups: List<FuelGroup> = listOf()
}
