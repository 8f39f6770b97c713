/*
 * Holds the detail screen's state so it survives recreation of the activity: the station, the
 * latest location, a first-location event and the sorted charging points. loadChargingPoints
 * fetches the points for the station's id from the repository and publishes them sorted by name.
 */
package lu.zalrilin.app.ui.chargy.detail

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lu.zalrilin.app.api.chargy.ChargingPoint
import lu.zalrilin.app.api.chargy.ChargingStation
import lu.zalrilin.app.api.chargy.ChargyRepository
import lu.zalrilin.app.helper.SingleEventLiveData
import org.koin.java.KoinJavaComponent.inject

class DetailViewModel : ViewModel() {

    private val repository: ChargyRepository by inject(ChargyRepository::class.java)
    private val mutableChargingPoints = MutableLiveData<List<ChargingPoint>>()
    private val chargingPointsData: LiveData<List<ChargingPoint>>
        get() = mutableChargingPoints

    private class ChargingPointNameComparator : Comparator<ChargingPoint> {

        override fun compare(a: ChargingPoint, b: ChargingPoint) = compareValues(a.name, b.name)
    }

    val station = MutableLiveData<ChargingStation>()
    val location = MutableLiveData<Location>()
    val locationEvent = SingleEventLiveData<Location>()

    val chargingPoints: LiveData<List<ChargingPoint>>
        get() = chargingPointsData

    fun loadChargingPoints(): Job = viewModelScope.launch {
        // Ends without loading while no station, or no id, is set.
        val stationId = station.value?.id ?: return@launch
        val points = repository.getChargingPoints(stationId)

        // postValue works from any thread; compareValues orders names ascending, with a null name,
        // if any, first.
        mutableChargingPoints.postValue(points.sortedWith(ChargingPointNameComparator()))
    }

    init {
        mutableChargingPoints.value = emptyList()
    }
}
