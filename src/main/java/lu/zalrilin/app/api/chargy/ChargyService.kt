/*
 * Declares the Chargy station list and the charging points of one station, chosen by its numeric
 * id, as suspend Retrofit calls.
 */
package lu.zalrilin.app.api.chargy

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The Chargy charging-station API, reached by ChargyRepository through ACLApplication.getService().
 */
interface ChargyService {

    @GET("chargy/stations")
    suspend fun getChargingStationResponse(): ChargyResponse

    @GET("chargy/stations/{id}/points")
    suspend fun getChargingPoints(@Path("id") stationId: Int): List<ChargingPoint>
}
