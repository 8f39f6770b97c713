/*
 * Runs the charging station detail screen for a station passed in the launching intent, and leaves
 * the map to subclasses. onCreate stores the station in the shared DetailViewModel, binds it, sets
 * up the list and starts a timer that reloads charging points, whose results are flattened into
 * the list. Location fixes, gated by the permission and lifecycle callbacks, flow into the view
 * model, where subclasses observe them. Directions open as a web maps URL for the station's
 * coordinates.
 */
package lu.zalrilin.app.ui.chargy.detail

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil.setContentView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lu.zalrilin.app.R
import lu.zalrilin.app.api.chargy.ChargingPoint
import lu.zalrilin.app.api.chargy.ChargingStation
import lu.zalrilin.app.bindings.StationDetailBindingBase
import lu.zalrilin.app.helper.DistanceFormatter
import lu.zalrilin.app.ui.chargy.FusedLocationService
import lu.zalrilin.app.ui.chargy.LocationService
import timber.log.Timber
import java.util.Timer
import java.util.TimerTask

abstract class ChargingStationDetailActivity : AppCompatActivity() {

    val viewModel: DetailViewModel by viewModels()
    private val refreshTimer = Timer()

    lateinit var binding: StationDetailBindingBase
    lateinit var locationService: LocationService
    lateinit var connectorAdapter: DetailItemAdapter

    /**
     * Puts each point just before its own connectors, so points A (connectors c1, c2) and B (c3)
     * become [A, c1, c2, B, c3]; the adapter tells the rows apart by class.
     */
    private fun flattenChargingPoints(chargingPoints: List<ChargingPoint>): List<Any> {
        val result = mutableListOf<Any>()

        for (chargingPoint in chargingPoints) {
            result.add(chargingPoint)
            result.addAll(chargingPoint.connectors)
        }

        return result
    }

    private fun bindStation() {
        binding.setStation(viewModel.station.value)
    }

    private fun updateLocation(location: Location) {
        // The first location fix is also published as a one-off event
        if (viewModel.locationEvent.value == null) {
            viewModel.locationEvent.value = location
        }

        // Every fix, the first one included, updates location, which subclasses observe.
        viewModel.location.value = location
    }

    private fun openDirections() {
        // Does nothing if no station is set. The empty appendPath leaves the path ending in a
        // slash, and destination is latitude,longitude, for example 49.6,6.1.
        val station = viewModel.station.value ?: return
        val uri = with(Uri.Builder()) {
            scheme("https")
                .authority("www.google.com")
                .appendPath("maps")
                .appendPath("dir")
                .appendPath("")
                .appendQueryParameter("api", "1")
                .appendQueryParameter(
                    "destination",
                    "${station.latitude},${station.longitude}"
                )
        }
        val uriString = uri.build().toString()
        Timber.d(uriString)

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uriString)
        startActivity(intent)
    }

    private fun setClickListeners() {
        binding.toolbar.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.button.setOnClickListener {
            openDirections()
        }
    }

    /**
     * Either value may still be null; with no station, the distance passed to the formatter is
     * null.
     */
    fun updateDistance() {
        val location = viewModel.location.value
        val station = viewModel.station.value
        val distanceInKM = station?.getDistanceToLocationInKM(location)
        binding.distance.text =
            DistanceFormatter.format(distanceInKM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        // Must run before the layout is bound, because bindStation reads this value; a missing
        // extra makes the non-null cast throw.
        viewModel.station.value = intent.getSerializableExtra("chargingStation") as ChargingStation
        binding = setContentView(this, R.layout.activity_charging_station_detail)
        locationService = FusedLocationService(this@ChargingStationDetailActivity)

        connectorAdapter = DetailItemAdapter()
        binding.recycler.apply {
            adapter = connectorAdapter
            layoutManager = LinearLayoutManager(this@ChargingStationDetailActivity).also {
                it.orientation = RecyclerView.VERTICAL
            }
            isNestedScrollingEnabled = false
        }

        bindStation()
        setClickListeners()

        // Reload the charging points every five minutes
        refreshTimer.scheduleAtFixedRate(object : TimerTask() {
            // Runs on the timer's own thread; the first run is immediate (delay 0), then it
            // repeats every 300000 ms.
            override fun run() {
                viewModel.loadChargingPoints()
            }
        },0, 5 * 60 * 1000)

        // Each new list replaces all the rows in the adapter.
        viewModel.chargingPoints.observe(this) { list ->
            connectorAdapter.setItems(flattenChargingPoints(list))
        }
    }

    override fun onPause() {
        // Stop is called even when onResume skipped start for lack of permission.
        locationService.stop()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Null fixes are ignored. Set on each start, because onStop clears it.
        locationService.setCallback {
            if (it != null) {
                updateLocation(it)
            }
        }
    }

    override fun onResume() {
        // Updates start only with the location permission that the stations screen asks for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED) {
            locationService.start()
        }
        super.onResume()
    }

    override fun onStop() {
        // The callback is cleared at onStop and set again at onStart, while start and stop follow
        // onResume and onPause.
        locationService.clearCallback()
        super.onStop()
    }

    override fun onDestroy() {
        // Ends the five-minute reload, so its thread does not outlive the screen.
        refreshTimer.cancel()
        super.onDestroy()
    }
}
