package lu.zalrilin.app.ui.stations

import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import lu.zalrilin.app.R
import lu.zalrilin.app.bindings.PayStationsBinding
import lu.zalrilin.app.helper.toLatLng
import lu.zalrilin.app.ui.carpay.CarPayViewModel
import lu.zalrilin.app.ui.chargy.FusedLocationService
import lu.zalrilin.app.ui.chargy.LocationService

/**
 * Map of the car pay stations; a click on a marker's info window opens the station's pumps.
 */
class CarPayStationsActivity :
    AppCompatActivity(), GoogleMap.OnInfoWindowClickListener {
    /**
     * Instance of the application view model
     */
    private val viewModel: CarPayViewModel by viewModels()

    /**
     * Provides device location updates
     */
    private lateinit var locationService: LocationService

    /**
     * Google maps instance
     */
    private lateinit var map: GoogleMap

    /**
     * Binding
     */
    lateinit var binding: PayStationsBinding

    /**
     * Request code that ties the permission prompt below to its result in
     * onRequestPermissionsResult.
     */
    private val locationPermissionRequestCode = 100

    private val mapReadyCallback =
        OnMapReadyCallback { googleMap ->
            // Keep a reference to the map.
            map = googleMap

            /**
             * Check location permissions
             */
            val fineLocationGranted =
                ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
            // Either permission is enough to show the device location, so the prompt appears only
            // when both are missing.
            val coarseLocationGranted =
                ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED

            /**
             * Ask for the permissions if none is granted, else start location updates
             * and show the device location on the map
             */
            if (!fineLocationGranted && !coarseLocationGranted) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    ),
                    locationPermissionRequestCode,
                )
            } else {
                // This runs only when a location permission is already held, which
                // isMyLocationEnabled requires.
                locationService.start()
                map.isMyLocationEnabled = true
            }

            // The activity handles info window clicks itself and opens the clicked station's
            // pumps.
            map.setOnInfoWindowClickListener(this)

            // Stations are requested only once the map exists, because the stations observer adds
            // markers to it.
            viewModel.loadStations()

            // Move the map's camera to the initial position.
            val initialPosition = LatLng(49.8153, 6.1296)
            // Zoom 9.4 centred on this point is a fixed starting view. The camera does not follow
            // the device location.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(initialPosition, 9.4F))
        }

    /**
     * Handles back button click event
     *
     * @param v The clicked view
     */
    private fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Updates the shared application location_data state
     *
     * @param location The new location
     */
    private fun updateLocation(location: Location) {
        // locationEvent keeps only the first fix received, while locationData is overwritten by
        // every later fix.
        if (viewModel.locationEvent.value == null) {
            viewModel.locationEvent.value = location
        }
        viewModel.locationData.value = location
    }

    /**
     * Initializes the custom car pay stations layout.
     *
     * @param savedInstanceState Bundle containing the saved instance state, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * Inflate the layout
         */
        binding = PayStationsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * Handle back button click
         */
        binding.backButton.setOnClickListener { onBackClick(it) }

        /**
         * Add map
         */
        val mapFragment = SupportMapFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(binding.payStationsMap.id, mapFragment)
            .commit()
        // The callback runs asynchronously after the fragment is attached, so map is not yet set
        // when onCreate returns.
        mapFragment.getMapAsync(mapReadyCallback)

        /**
         * Instantiate a new location service to handle device location access and changes.
         */
        locationService = FusedLocationService(this)
        // Null locations from the service are dropped and never reach the view model.
        locationService.setCallback { location ->
            location?.let { updateLocation(it) }
        }

        /**
         * Observe LiveData list of stations
         */
        viewModel.stations.observe(this) { listStationInfo ->
            // A list kept from before a rotation comes back on start, before the new map is
            // ready; it is skipped, as onMapReady loads the stations again.
            if (listStationInfo.isNotEmpty() && ::map.isInitialized) {
                // Each emission adds markers for every station in the list, without removing
                // markers added earlier.
                listStationInfo.forEach { stationInfo ->
                    val markerOptions =
                        MarkerOptions()
                            .position(stationInfo.toLocation().toLatLng())
                            .title(stationInfo.name) // Pin title
                            .snippet(stationInfo.address) // Pin hint
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_pay_pin))
                    val markerObject = map.addMarker(markerOptions)!!
                    // onInfoWindowClick reads this tag back to find the station to open.
                    markerObject.tag = stationInfo.id // The marker's tag is the station id
                }
            }
        }
    }

    /**
     * Starts the location updates and shows the device location on the map once a location
     * permission is granted
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == locationPermissionRequestCode) {
            // Either grant, fine or only coarse, is enough for the location layer. A result that
            // reaches a recreated screen before its map is ready leaves the layer to onMapReady.
            if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
                locationService.start()
                if (::map.isInitialized) map.isMyLocationEnabled = true
            }
        }
    }

    /**
     * Opens the pumps of the station whose marker info window was clicked
     *
     * @param marker The clicked marker
     */
    override fun onInfoWindowClick(marker: Marker) {
        // The tag is turned into text, so a marker without a tag yields the string "null".
        val sid = "${marker.tag}"
        // The pumps screen is reached through the deep link, with the id in the "stationId" extra
        // that StationDetailsActivity reads.
        val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse("acllu://pumps"))
        deeplink.putExtra("stationId", sid)
        startActivity(deeplink)
    }
}
