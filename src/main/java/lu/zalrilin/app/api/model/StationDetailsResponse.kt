package lu.zalrilin.app.api.model

/**
 * Declares no members, so instances carry no data.
 */
class StationDetailsResponse {
}
