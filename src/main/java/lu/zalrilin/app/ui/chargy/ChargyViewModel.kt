/*
 * Holds the charging-station data for the screen and keeps a filtered, sorted list up to date. A
 * coroutine reloads all stations from ChargyRepository every five minutes. One observer watches
 * allStations, searchString and location, and rebuilds filteredStations whenever any of them
 * changes. Filtering is a case-insensitive match on the station name, and sorting is by distance
 * once a location is known, otherwise by name. Fetching starts in init and is paused and resumed
 * by the activity through stopFetching and startFetching.
 */
package lu.zalrilin.app.ui.chargy

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.api.chargy.ChargingStation
import lu.zalrilin.app.api.chargy.ChargyRepository
import lu.zalrilin.app.helper.SingleEventLiveData
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

class ChargyViewModel(application: Application): AndroidViewModel(application) {
    private val app = application as ACLApplication
    private val repository by inject(ChargyRepository::class.java)
    val hasInternet = repository.hasInternetConnection
    val allStations = MutableLiveData<List<ChargingStation>>()
    val filteredStations = MutableLiveData<List<ChargingStation>>()
    val searchString = MutableLiveData<String>()
    val location = MutableLiveData<Location?>()
    val locationEvent = SingleEventLiveData<Location>()
    val markerCache = MarkerBitmapCache()
    private val observer = Observer<Any?> {
        updateStations()
    }
    private var fetchJob: Job? = null

    /**
     * Example: with the search "gare" and no location, a station named "Gare Centrale" passes the
     * filter and the result is ordered by name; an empty search keeps every station.
     */
    private fun updateStations() {
        val all = allStations.value ?: listOf()
        var filtered: List<ChargingStation>
        if (hasSearchString()) {
            filtered = this@ChargyViewModel.filterStations(searchString.value!!)
        } else {
            filtered = all
        }
        filtered = sortStations(filtered)
        filteredStations.value = filtered
        Timber.d("Updating charging stations")
    }

    // Reloads the stations every five minutes while the job is active
    private fun createFetchStationsJob() = viewModelScope.launch {
        while (true) {
            if (!isActive) {
                Timber.d("fetchStationsJob job exited")
                break
            }
            allStations.postValue(repository.getChargingStations())
            Timber.d("Fetch new charging stations")
            delay(5*60*1000)
        }
    }

    private fun filterStations(search: String): List<ChargingStation> {
        val all = allStations.value ?: listOf()
        return all.filter { c -> c.name.contains(search, true)}
    }

    private fun sortStations(stations: List<ChargingStation>) : List<ChargingStation> {
        return if (hasLocation()) {
            sortByDistance(stations)
        } else {
            sortByName(stations)
        }
    }

    private fun hasCoarseLocationPermission(): Boolean {
        val ccourse = ContextCompat.checkSelfPermission(
            app,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        return ccourse == PackageManager.PERMISSION_GRANTED
    }

    private fun hasFineLocationPermission(): Boolean {
        val cfine = ContextCompat.checkSelfPermission(
            app,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        return cfine == PackageManager.PERMISSION_GRANTED
    }

    private fun hasLocation(): Boolean {
        return location.value != null
    }

    private fun hasSearchString(): Boolean {
        val sv = searchString.value
        return !(sv == null || sv.isEmpty())
    }

    private fun sortByDistance(stations: List<ChargingStation>): List<ChargingStation> {
        return stations.sortedBy { it.getDistanceToLocationInKM(location.value) }
    }

    private fun sortByName(stations: List<ChargingStation>): List<ChargingStation> {
        return stations.sortedBy { it.name }
    }

    public fun startFetching() {
        // Launches a new loop only when there is no job or the last one has finished or been
        // cancelled, so repeated onResume calls do not start a second loop.
        if (fetchJob?.isActive != true) {
            fetchJob = createFetchStationsJob()
            fetchJob!!.start()
        }
    }

    public fun stopFetching() {
        fetchJob?.cancel()
    }

    public fun hasLocationPermission(): Boolean {
        // Requires both permissions, so a user who grants only approximate location counts as not
        // permitted.
        return hasCoarseLocationPermission() && hasFineLocationPermission()
    }

    init {
        // Defaults are set before the observers are added, and observeForever delivers the current
        // value at once, so filteredStations is computed during init; the empty search string
        // means no filtering.
        allStations.value = listOf()
        filteredStations.value = listOf()
        searchString.value = ""
        startFetching()
        // observeForever is used because a view model has no lifecycle owner; onCleared removes
        // these observers again.
        allStations.observeForever(observer)
        searchString.observeForever(observer)
        location.observeForever(observer)
    }

    override fun onCleared() {
        super.onCleared()
        if (fetchJob != null) {
            (fetchJob as Job).cancel()
        }
        allStations.removeObserver(observer)
        searchString.removeObserver(observer)
        location.removeObserver(observer)
    }
}
