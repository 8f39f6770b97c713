/*
 * Holds a read-only list of StationName entries, empty by default.
 */
package lu.zalrilin.app.api.model

class StationNameResponse {
    val names : List<StationName> = listOf()
}
