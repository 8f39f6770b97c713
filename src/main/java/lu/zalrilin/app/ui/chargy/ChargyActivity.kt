/*
 * Hosts a two-tab screen of charging stations, a map tab and a list tab, and feeds it location
 * fixes and connectivity state. onCreate wires the pager, the tabs and the offline snackbar, then
 * either starts location updates or asks for location permission. The lifecycle splits the work:
 * onStart installs the location callback and onStop removes it. onResume starts location updates
 * and periodic station fetching, and onPause stops both. Each fix is pushed into ChargyViewModel,
 * whose location change makes it re-sort the stations.
 */
package lu.zalrilin.app.ui.chargy

import android.Manifest
import android.location.Location
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import lu.zalrilin.app.R
import lu.zalrilin.app.bindings.TabsActivityBindingBase

class ChargyActivity : AppCompatActivity() {

    private val viewModel: ChargyViewModel by viewModels()
    private lateinit var binding: TabsActivityBindingBase
    private lateinit var locationService: LocationService
    private lateinit var pagerAdapter: ChargyPagerAdapter
    private lateinit var snackbar: Snackbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_chargy)
        // Created once and later only shown or dismissed; LENGTH_INDEFINITE keeps it visible until
        // connectivity returns.
        snackbar = Snackbar.make(binding.root, getString(R.string.no_internet), BaseTransientBottomBar.LENGTH_INDEFINITE)
        locationService = FusedLocationService(this)

        supportActionBar?.hide()

        pagerAdapter = ChargyPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        // Tab titles must follow the same position order as ChargyPagerAdapter.createFragment:
        // position 0 is the map and position 1 the list.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when(position) {
                0 -> getString(R.string.map)
                1 -> getString(R.string.list)
                else -> throw IllegalArgumentException("Wrong Index")
            }
        }.attach()
        // Swiping is disabled, so only the tabs change pages.
        binding.viewPager.isUserInputEnabled = false

        binding.toolbar.backButton.setOnClickListener{ onBackPressed() }

        viewModel.hasInternet.observe(this) { onInternetChanged(it) }

        // Both coarse and fine permission must be granted; otherwise the system dialog is shown
        // and the answer arrives in onRequestPermissionsResult.
        if (viewModel.hasLocationPermission()) {
            startLocationIfPermitted()
        } else {
            requestLocationPermission()
        }
    }

    private fun startLocationIfPermitted() {
        if (viewModel.hasLocationPermission()) {
            locationService.start()
        }
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int, permissions:
        Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_LOCATION_PERMISSION -> {
                // The grant results are not read; the permission is checked again, so updates
                // start only if both permissions are now granted.
                startLocationIfPermitted()
            }
        }
    }

    override fun onPause() {
        locationService.stop()
        viewModel.stopFetching()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Null locations are dropped here, so the view model only ever receives real fixes. Set on
        // each start, because onStop clears it.
        locationService.setCallback {
            if (it != null) {
                updateLocation(it)
            }
        }
    }

    override fun onResume() {
        startLocationIfPermitted()
        viewModel.startFetching()
        super.onResume()
    }

    override fun onStop() {
        locationService.clearCallback()
        super.onStop()
    }

    // Shows the offline hint while there is no internet connection
    private fun onInternetChanged(hasNet: Boolean) {
        if (hasNet) {
            snackbar.dismiss()
        } else {
            snackbar.show()
        }
    }

    /**
     * A fix is published on locationEvent only while that holds no value, while location receives
     * every fix, and each change there makes the view model rebuild filteredStations.
     */
    private fun updateLocation(loc: Location) {
        if (viewModel.locationEvent.value == null) {
            viewModel.locationEvent.value = loc
        }
        viewModel.location.value = loc
    }

    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_LOCATION_PERMISSION
        )
    }

    public companion object {
        public const val REQUEST_LOCATION_PERMISSION = 44
    }
}
