/*
 * Collects an emergency-call request (phone number, an optional vehicle and the current location
 * with its reverse-geocoded address), sends it to the service and then places a phone call.
 * Logged-out users skip sending and go straight to dialing. Subclasses push location fixes into
 * locationLiveData; each change geocodes the address, calls the subclass hook and updates the call
 * button. Vehicles come from the stored cache first and then the network, and each is drawn as a
 * frame tagged with its id. The chosen vehicle lives in selectedCar, whose observer redraws the
 * highlight, and its id is remembered for the next visit.
 */
package lu.zalrilin.app.ecall

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import io.paperdb.Paper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.LoggedInStore
import lu.zalrilin.app.R
import lu.zalrilin.app.api.Car
import lu.zalrilin.app.api.Ecall
import lu.zalrilin.app.api.User
import lu.zalrilin.app.bindings.EcallBinding
import lu.zalrilin.app.single_views.CarView
import timber.log.Timber

/**
 * Common emergency-call screen; subclasses supply the location updates.
 */
abstract class ECallActivity : AppCompatActivity() {

    /**
     * Built as "+" prefix, space, number; prefix 352 and number 123456 give "+352 123456", which
     * onStop stores and onCreate splits back at the single space.
     */
    private val fullPhoneNumber: String
        get() = "+" + binding.phonePrefix.text + " " + binding.phoneNumber.text

    lateinit var binding: EcallBinding
    lateinit var application: ACLApplication
    private var user: User? = null
    /**
     * Null means no vehicle is chosen; the observer set in onCreate redraws the highlight on every
     * change.
     */
    private val selectedCar = MutableLiveData<Car?>(null)

    /**
     * Turning the switch on clears the selection so no car goes with the call; turning it off
     * again does not restore the previous choice.
     */
    private fun onCallWithoutCarChanged(buttonView: CompoundButton, is_now_checked: Boolean) {
        if (is_now_checked) {
            selectedCar.value = null
        }
        binding.vehiclesContainer.visibility = if (is_now_checked) View.GONE else View.VISIBLE
    }

    private val carClickListener = View.OnClickListener { view: View -> onCarClicked(view) }
    private val carsLiveData = MutableLiveData(emptyList<Car>())
    val locationLiveData = MutableLiveData<Location?>()

    /**
     * Compares each frame's tag, the car id set in showCars, with the selected car, so a null car
     * clears every overlay. Each child must be a FrameLayout with a String tag, or the casts
     * throw.
     */
    private fun updateCarHighlight(car: Car?) {
        for (i in 0 until binding.vehiclesContainer.childCount) {
            val frame = binding.vehiclesContainer.getChildAt(i) as FrameLayout
            val carId = frame.tag as String
            frame.foreground = if (car?.id == carId) {
                ColorDrawable(Color.parseColor("#5581D4FA"))
            } else {
                ColorDrawable(Color.TRANSPARENT)
            }
        }
    }

    /**
     * Checks run in order: the number is required; logged-out users go straight to dialing without
     * saving or sending; logged-in users store the number on their user, must pick a car unless
     * the switch is on, and must have a location fix.
     */
    private fun submitEcall() {
        val isLoggedIn = application.isLoggedIn()
        val phoneNumber = binding.phoneNumber.text
        if (phoneNumber.isBlank()) {
            binding.phoneNumber.error = getString(R.string.error_required)
            return
        } else {
            binding.phoneNumber.error = null
        }

        if (!isLoggedIn) {
            checkCallPermission()
            return
        }

        // Only logged-in users reach this point, and the user is written back so the number is
        // prefilled next time.
        user?.setPhoneNumber(binding.phonePrefix.text.toString(), binding.phoneNumber.text.toString())
        LoggedInStore.book().write("user", user!!)

        val car = selectedCar.value
        if (car == null && isLoggedIn && !binding.noVehicle.isChecked) {
            Toast.makeText(this, R.string.Pleasecar, Toast.LENGTH_LONG).show()
            return
        }

        val ecall = Ecall(car, application.getCurrentUser(), fullPhoneNumber)
        val location = locationLiveData.value
        // Without a fix nothing is sent and only a toast is shown.
        if (location != null){
            ecall.longitude = location.longitude
            ecall.latitude = location.latitude
            ecall.streetname = binding.locationStreet.text.toString()
            ecall.city = binding.locationCity.text.toString()
            ecall.country = binding.locationCountry.text.toString()
            ecall.comment = binding.comment.text.toString()
            ecall.actualKm = binding.mileage.text.toString()

            doEcall(ecall)
        }else{
            Toast.makeText(this, R.string.gps, Toast.LENGTH_LONG).show()
        }


    }

    /**
     * Opens an SMS composer prefilled with the call text. Request code 13339 makes
     * onActivityResult go on to dialing once the composer returns. Failures, such as no app
     * handling the intent, are shown to the user.
     */
    private fun sendSms(ecall: Ecall) {
        try {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse("sms:+15555550103"))
            i.putExtra("sms_body", ecall.getSmsText())
            startActivityForResult(i, 13339)
        } catch (e: Exception) {
            application.showErrorMessage(e, this)
        }
    }

    private fun updateEcallButtons() {
        // Logged-out users only place the phone call, which needs no fix.
        binding.buttonEcall.isEnabled = locationLiveData.value != null || !application.isLoggedIn()
        binding.noLocation.visibility = if (locationLiveData.value == null) View.VISIBLE else View.GONE
    }

    /**
     * Shows the raw coordinates, then asks the geocoder for one address. The street is the text
     * before the first comma of the first address line, so "12 Main St, Town" gives "12 Main St".
     * Any exception is printed and the fields are left as they were.
     */
    private suspend fun fillAddressFromLocation(location: Location?) {
        if (location == null){
            return
        }
        try {
            binding.locationCoordinates.text = location.latitude.toString() + ", " + location.longitude.toString()
            val gcd = Geocoder(this@ECallActivity)
            // The geocoder may block on the network, so it runs off the main thread.
            val addresses: List<Address>? = withContext(Dispatchers.IO) { gcd.getFromLocation(location.latitude, location.longitude, 1) }
            if (addresses != null && addresses.size > 0) {
                val addr = addresses[0]
                binding.locationStreet.setText(Gson().toJson(addr))
                val streetName: String? = try {
                    val addr_line = addr.getAddressLine(0)
                    addr_line.split(",").firstOrNull() ?: ""
                } catch (e: Exception) {
                    addr.getAddressLine(0)
                }

                binding.locationCity.setText(addr.locality)
                binding.locationCountry.setText(addr.countryName)
                binding.locationStreet.setText(streetName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onPermissionGranted runs after the location request (code 301) is granted,
     * stopLocationUpdates runs from onPause, and onLocationAvailable runs on every
     * locationLiveData change.
     */
    abstract fun onPermissionGranted()
    abstract fun stopLocationUpdates()
    abstract fun onLocationAvailable(location: Location?)

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE; errors appear in a dialog.
     */
    private fun dialNumber(number: String) {
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.setData(Uri.parse("tel:" + number))
        try {
            startActivity(callIntent)
        } catch (e: Exception) {
            showError(e.message ?: "")
            System.err.println(e)
        }
    }

    /**
     * When permission is held, it dials the number chosen by login state. Otherwise it asks with
     * code 305, whose result comes back here through onRequestPermissionsResult. Below API 23 no
     * request is made.
     */
    private fun checkCallPermission() {
        if (ContextCompat.checkSelfPermission(this@ECallActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            if (application.isLoggedIn()) {
                dialNumber("+15555550101") // Members
            } else {
                dialNumber("+15555550102") // Non-members
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 305)
            }
        }
    }

    private fun showCarsOrLogin() {
        if (application.isLoggedIn()) {
            loadCars()
            binding.noVehiclesContainer.visibility = View.GONE
            binding.vehiclesContainer.visibility = View.VISIBLE
        } else {
            binding.vehiclesContainer.visibility = View.GONE
            binding.noVehiclesContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Caches the list, rebuilds one tagged frame per car, then restores the selection saved under
     * "car_selected" if that id is still in the list.
     */
    private fun showCars(cars: List<Car>) {
        LoggedInStore.book().write("cars", cars)
        binding.vehiclesContainer.removeAllViews()
        val previously_selected_car_id = Paper.book().read<String>("car_selected", null)
        var previously_selected: Car? = null
        for (car in cars) {
            val carView = CarView.create(this)
            carView.bind(car)
            carView.setBackgroundColor(Color.WHITE)
            val frame = FrameLayout(this)
            frame.tag = car.id
            frame.addView(carView)
            frame.setOnClickListener(carClickListener)
            binding.vehiclesContainer.addView(frame)
        }

        for (car in cars) {
            if (car.id == previously_selected_car_id) {
                previously_selected = car
                break
            }
        }
        // With the no-vehicle switch on, the selection stays empty.
        selectedCar.value = if (binding.noVehicle.isChecked) null else previously_selected
    }

    private fun showError(message: String) {
        MaterialDialog.Builder(this)
                .title("error")
                .content(message)
                .show()
    }


    /**
     * Shows a progress dialog while sending. On success it moves straight to dialing; on any
     * exception it falls back to SMS, and dialing follows once the composer returns.
     */
    fun doEcall(ecall: Ecall) {
        val progressBar = ProgressBar(this)
        progressBar.isIndeterminate = true
        val dialog = MaterialDialog.Builder(this)
                .customView(progressBar, false)
                .show()
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                application.aclService.ecall(ecall)
                dialog.dismiss()
                checkCallPermission()
            } catch (e: Exception) {
                Timber.e(e)
                dialog.dismiss()
                sendSms(ecall)
            }
        }
    }

    /**
     * Posts the cached list first so vehicles show at once, then replaces it with the network list
     * when a user is stored. blockingGet runs on the IO dispatcher, and a null result keeps the
     * cached list.
     */
    private fun loadCars() {
        lifecycleScope.launchWhenCreated {
            carsLiveData.postValue(LoggedInStore.book().read<List<Car>>("cars", emptyList()))

            if (user != null) {
                try {
                    withContext(Dispatchers.IO) {
                        val cars = application.aclService.getCars().blockingGet()
                        if (cars != null) {
                            carsLiveData.postValue(cars)
                        }
                    }
                } catch (e: Exception) {
                    application.showErrorMessage(e, this@ECallActivity)
                }
            }
        }
    }

    /**
     * Finds the car by the frame's tag in the current list and saves the id, so showCars can
     * reselect it later.
     */
    private fun onCarClicked(view: View) {
        val car_id: String = view.tag as String
        val car: Car? = (carsLiveData.value ?: emptyList()).firstOrNull{ c: Car -> c.id == car_id }
        selectedCar.value = car
        Paper.book().write("car_selected", car_id)
    }

    private fun onCloseClicked(view: View?) {
        finish()
    }


    private fun onSubmitClicked(view: View?) {
        submitEcall()
    }
    /**
     * Geocoding runs in its own coroutine, so the address may fill in after the subclass hook and
     * the button update have already run.
     */
    private fun onLocationChanged(location: Location?) {
        lifecycleScope.launch { fillAddressFromLocation(location) }
        onLocationAvailable(location)
        updateEcallButtons()
    }

    private fun onCarsChanged(list: List<Car>) {
        showCars(list)
    }


    /////////////////////////////////////////////
    /////////////////////////////////////////////
    // On-LifeCycle
    /////////////////////////////////////////////
    /////////////////////////////////////////////

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dialing follows the SMS composer whatever its result.
        if (requestCode == 13339) {
            checkCallPermission()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EcallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        application = getApplication() as ACLApplication

            // The location permission is asked on every creation; the answer arrives with code
            // 301.
            ActivityCompat.requestPermissions(this,
                    arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                    301)


        binding.toolbarBack.setOnClickListener { view: View -> onCloseClicked(view) }
        binding.buttonEcall.setOnClickListener { view -> onSubmitClicked(view) }

        locationLiveData.observe(this) { location -> onLocationChanged(location) }
        // With a stored user the number comes from it. Otherwise the no-vehicle switch is hidden
        // and the number saved by onStop is restored: "+352 123456" gives prefix "352" and number
        // "123456", and any other shape goes whole into the number field.
        user = LoggedInStore.book().read<User>("user")
        if (user != null) {
            binding.phonePrefix.setText(user?.phonePrefix)
            binding.phoneNumber.setText(user?.phoneNumber)
        } else {
            binding.noVehicleContainer.visibility = View.GONE
            val phoneNr = Paper.book().read<String>("phone_number_loggedout", null)
            val split = phoneNr?.split(" ")
            if (split != null && split.size == 2) {
                binding.phonePrefix.setText(split.getOrNull(0)?.replace("+", ""))
                binding.phoneNumber.setText(split.getOrNull(1))
            } else {
                binding.phoneNumber.setText(phoneNr)
            }
        }

        showCarsOrLogin()

        // carsLiveData starts as an empty list, so the first delivery draws no vehicles until
        // loadCars posts.
        carsLiveData.observe(this) { list -> onCarsChanged(list) }


        binding.noVehicle.setOnCheckedChangeListener { buttonView: CompoundButton, is_now_checked: Boolean -> onCallWithoutCarChanged(buttonView, is_now_checked) }

        selectedCar.observe(this) { car: Car? -> updateCarHighlight(car) }

    }

    /**
     * Updates stop whenever the screen pauses; nothing in this class starts them again.
     */
    override fun onPause() {
        stopLocationUpdates()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 301) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted()
            } else {

                // A null location keeps the call button disabled for logged-in users through
                // onLocationChanged.
                locationLiveData.value = null
                Toast.makeText(this, "no_permission", Toast.LENGTH_LONG).show()
            }
        }
        if (requestCode == 305) {
            // getOrNull treats an empty result, as from a cancelled request, as a denial.
            if (grantResults.getOrNull(0) != PackageManager.PERMISSION_GRANTED) {
                showError("no permission for calling")
            } else {
                checkCallPermission()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Saved for every user so the logged-out branch of onCreate can restore it.
        if (!fullPhoneNumber.isBlank()) {
            Paper.book().write("phone_number_loggedout", fullPhoneNumber)
        }
    }

    companion object {
    }
}
