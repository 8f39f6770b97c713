/*
 * Base screen for a traffic map. It loads traffic events from the app's service and keeps the
 * category filter, zoom level and location flag as LiveData, while subclasses draw markers through
 * renderMarkers and react via onRefresh and onLocationUpdated. onCreate inflates the binding,
 * restores the filter saved by Paper under "traffic_visibility", then calls setupViews, which
 * starts loading, registers observers and wires click listeners. A filter change re-renders
 * markers at once and saves the filter, while a zoom change re-renders after a 200 ms debounce. A
 * modal image viewer is driven by the image loader's listener and closes on tap or failure.
 */
package lu.zalrilin.app.ui.traffic

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import io.paperdb.Paper
import io.paperdb.PaperDbException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.api.TrafficEvent
import lu.zalrilin.app.bindings.TrafficBinding
import lu.zalrilin.app.helper.TrafficVisibility
import timber.log.Timber
import java.util.Locale

abstract class TrafficActivity : AppCompatActivity() {
    internal lateinit var binding: TrafficBinding
    /**
     * onCreate replaces this with the restored filter before setupViews attaches any observer, so
     * this initial instance is never observed.
     */
    private var visibility = MutableLiveData(TrafficVisibility())
    /**
     * Pending debounced render; each new zoom change cancels it and schedules a replacement.
     */
    private var markerJob: Job? = null
    /**
     * Stays null until the first load succeeds; the coroutine posts the list rather than setting
     * it.
     */
    val trafficEvents = MutableLiveData<List<TrafficEvent>?>(null)
    val zoomLevel = MutableLiveData(9.0f)
    val locationEnabled = MutableLiveData(false)

    /**
     * Abstract methods for map interactions
     */
    abstract fun onRefresh()
    abstract fun onLocationUpdated(enabled: Boolean)

    /**
     * Without permission it only asks for it and returns; onRequestPermissionsResult calls this
     * again after a grant, so the flip happens then. A null flag stays null.
     */
    private fun toggleLocation() {
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), REQUEST_CODE_LOCATION
            )
            return
        }
        locationEnabled.value = locationEnabled.value?.not()
    }

    private fun onFilterClick(view: View) {
        // Untagged views are ignored. The tag is upper-cased with the English locale so "radar"
        // maps to RADAR whatever the device locale is; a tag naming no EventType makes valueOf
        // throw.
        val tag = view.tag ?: return

        val type: TrafficEvent.EventType =
            TrafficEvent.EventType.valueOf(tag.toString().uppercase(Locale.ENGLISH))
        val filter = visibility.value ?: return

        // Each branch assigns a copy with one flag inverted, which fires the visibility observer
        // to re-render and persist; other event types change nothing.
        when (type) {
            TrafficEvent.EventType.RADAR ->
                visibility.value = filter.copy(isRadar = !filter.isRadar)

            TrafficEvent.EventType.TRAFFIC ->
                visibility.value = filter.copy(isTraffic = !filter.isTraffic)

            TrafficEvent.EventType.ACCIDENT ->
                visibility.value = filter.copy(isAccident = !filter.isAccident)

            TrafficEvent.EventType.ROADWORKS ->
                visibility.value = filter.copy(isRoadworks = !filter.isRoadworks)

            else -> {}
        }
    }

    /**
     * Mirrors the filter onto the four toggles; setupViews calls it once with the restored filter,
     * and a null filter is skipped.
     */
    private fun updateFilterChecks(filter: TrafficVisibility?) {
        filter?.let {
            binding.accidentsToggle.isChecked = it.isAccident
            binding.radarToggle.isChecked = it.isRadar
            binding.roadworksToggle.isChecked = it.isRoadworks
            binding.trafficToggle.isChecked = it.isTraffic
        }
    }

    private fun hideImageViews() {
        binding.modalBackground.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
        binding.modalImage.visibility = View.GONE
    }

    private fun hasLocationPermission(): Boolean {
        return (ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    }

    abstract fun renderMarkers(filter: TrafficVisibility, zoom: Float)

    /**
     * Runs in lifecycleScope so it is cancelled with the activity; any exception from the service
     * is passed to the application's error display.
     */
    private fun loadTraffic() {
        lifecycleScope.launch {
            try {
                val service = (application as ACLApplication).aclService
                val events = service.trafficInfo()
                trafficEvents.postValue(events)
            } catch (e: Exception) {
                (application as ACLApplication).showErrorMessage(
                    e,
                    this@TrafficActivity
                )
            }
        }
    }

    fun loadImage(image: String) {
        // Memory and disk caching are both off, so every opening fetches the image again.
        val displayOptions = DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .build()

        val loader = ImageLoader.getInstance()
        loader.displayImage(
            image,
            binding.modalImage,
            displayOptions,
            object : SimpleImageLoadingListener() {
                override fun onLoadingComplete(
                    imageUri: String?,
                    view: View?,
                    loadedImage: Bitmap?
                ) {
                    binding.progressBar.visibility = View.GONE
                    binding.modalImage.visibility = View.VISIBLE
                }

                // The dimmed background and spinner appear first; onLoadingComplete swaps the
                // spinner for the image.
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                    binding.modalBackground.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE
                }

                override fun onLoadingFailed(
                    imageUri: String?,
                    view: View?,
                    failReason: FailReason?
                ) {
                    hideImageViews()
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {
                    hideImageViews()
                }
            })
    }

    fun refresh() {
        this.onRefresh()
    }

    fun setupViews() {
        // If permission was granted earlier, location starts enabled; the observer registered
        // below still receives this value once the activity is started.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationEnabled.value = true
        }

        loadTraffic()

        // Passes false so markers re-render immediately rather than debounced; a failed Paper
        // write is only logged, leaving the on-screen filter in effect.
        this.visibility.observe(this) {
            this.updateMarkerVisibility(false)
            try {
                Paper.book().write("traffic_visibility", it)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        try {
            updateFilterChecks(this.visibility.value)
        } catch (e: java.lang.Exception) {
            Timber.d(e)
        }

        // Uses the default updateZoom = true, so zoom changes go through the debounce.
        this.zoomLevel.observe(this) {
            this.updateMarkerVisibility()
        }

        this.locationEnabled.observe(this) {
            onLocationUpdated(it)
        }

        binding.myLocationButton.setOnClickListener { this.toggleLocation() }
        binding.backButton.setOnClickListener { this.onBackPressed() }
        binding.accidentsToggle.setOnClickListener { this.onFilterClick(it) }
        binding.radarToggle.setOnClickListener { this.onFilterClick(it) }
        binding.roadworksToggle.setOnClickListener { this.onFilterClick(it) }
        binding.trafficToggle.setOnClickListener { this.onFilterClick(it) }
        binding.modalBackground.setOnClickListener { this.hideImageViews() }
        binding.modalImage.setOnClickListener { this.hideImageViews() }
    }

    fun updateMarkerVisibility(updateZoom: Boolean = true) {
        // Rapid calls collapse into one render: zoom changes at 0, 100 and 150 ms cancel the
        // earlier jobs and render once near 350 ms. launchWhenStarted holds the delay while the
        // activity is stopped.
        if (updateZoom) {
            // Debounce the marker update
            markerJob?.cancel()
            markerJob = lifecycleScope.launchWhenStarted {
                delay(200) // debounce delay
                updateMarkerVisibility(false)
            }
            return
        }

        // Renders only when both filter and zoom are non-null.
        this.visibility.value?.let {
            this.zoomLevel.value?.let { it1 -> renderMarkers(it, it1) }
        }
    }

    /**
     * Called once a rebuild has added all its markers. They start hidden, so the current filter and
     * zoom decide which are shown.
     */
    fun onMarkersAdded() {
        updateMarkerVisibility(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TrafficBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // A new LiveData with defaults is set up first, so a failed read still leaves a usable
        // filter.
        visibility = MutableLiveData(TrafficVisibility())
        try {
            this.visibility.value =
                Paper.book().read("traffic_visibility", TrafficVisibility())
        } catch (e: PaperDbException) {
            Timber.d(e)
            this.visibility.value = TrafficVisibility()
        }
        setupViews()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_LOCATION) {
            // getOrNull guards the empty result array delivered when the permission request is
            // cancelled.
            if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                toggleLocation()
            }
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the location request made in
         * toggleLocation.
         */
        private const val REQUEST_CODE_LOCATION = 520
    }
}
