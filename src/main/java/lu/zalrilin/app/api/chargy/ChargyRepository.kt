package lu.zalrilin.app.api.chargy

import android.app.Application

import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.CancellationException

import timber.log.Timber

import lu.zalrilin.app.ACLApplication

class ChargyRepository(application: Application) {

    /**
     * Throws ClassCastException if the given Application is not an ACLApplication.
     */
    val app = application as ACLApplication

    /** Indicates if the user has internet access. */
    val hasInternetConnection = MutableLiveData<Boolean>()

    init {
        // assume we have internet until proven otherwise
        hasInternetConnection.value = true
    }

    /**
     * Load all available charging stations from the Chargy API.
     */
    suspend fun getChargingStations(): List<ChargingStation> = try {
        // Any failure, network or parsing, is logged and yields an empty list, so callers cannot
        // tell an outage from having no stations. A cancelled caller is not a failure.
        val stations = app.getService().getChargingStationResponse().stations
        hasInternetConnection.postValue(true)
        stations
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.e(e, "Couldn't fetch data from API.")
        hasInternetConnection.postValue(false)
        emptyList()
    }

    /**
     * Load all charging points for a station from the Chargy API.
     */
    suspend fun getChargingPoints(stationId: Int): List<ChargingPoint> =
        try {
            // Unlike getChargingStations, a failure here leaves hasInternetConnection untouched.
            app.getService().getChargingPoints(stationId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Couldn't fetch data from API.")
            emptyList()
        }

}
