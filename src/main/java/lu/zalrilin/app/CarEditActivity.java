/*
 * Lets the user enter or edit a vehicle's details and sends them to the server as a
 * create-or-update request, with an optional photo and a delete path. When the launching intent
 * carries a Car, bindCar fills the form from it and keeps it as car. saveCar writes the form back
 * into that object or a new one, validates it, builds a CarUpdate and passes it to sendCarUpdate.
 * Camera and gallery results arrive in onActivityResult, which shows the scaled image and sets
 * photoChanged so saveCar attaches it. All subscriptions share one CompositeDisposable that
 * onPause disposes and onResume recreates.
 */
package lu.zalrilin.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bugsnag.android.Bugsnag;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.paperdb.Paper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lu.zalrilin.app.api.Car;
import lu.zalrilin.app.api.CarUpdate;
import lu.zalrilin.app.api.CarUpdateResponse;
import lu.zalrilin.app.api.Message;
import lu.zalrilin.app.api.User;
import lu.zalrilin.app.api.enums.EngineType;
import lu.zalrilin.app.api.enums.GearType;
import lu.zalrilin.app.api.enums.PropulsionType;
import lu.zalrilin.app.api.enums.TractionType;
import lu.zalrilin.app.api.enums.VehicleType;
import lu.zalrilin.app.helper.InternetCheck;
import lu.zalrilin.app.helper.BitmapUtils;
import lu.zalrilin.app.helper.ValidationKt;

import timber.log.Timber;

/**
 * Allows the user to input car data manually and save that data in a CarUpdate object
 */

public class CarEditActivity extends AppCompatActivity {

    /**
     * When editing an existing car, bind the given car to this instance
     *
     * @param car the car to edit
     */
    void bindCar(Car car) {
        Bugsnag.leaveBreadcrumb("Binding car to view");
        // Keeping the reference means saveCar reuses this object rather than creating a new Car,
        // and deleteCar reads its id; the delete button is made visible only on this path.
        this.car = car;

        deleteButton.setVisibility(View.VISIBLE);
        numberPlateInput.setText(car.numberPlate);
        brandInput.setText(car.brand);
        makeInput.setText(car.make);
        vinInput.setText(car.vinNumber);
        colorInput.setText(car.color);
        if (car.firstDate != null) {
            // Uses the same yyyy-MM-dd pattern that setFirstDateText writes, so a picked date and
            // a loaded date look alike; a null date leaves the field as it was.
            String firstDate = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN).format(car.firstDate);
            firstDateInput.setText(firstDate);
        }
        garageNameInput.setText(car.garageName);
        // For bicycles the label reads Vendor instead of Garage, while the same garage fields
        // still hold the value.
        if(car.getVehicleType()==VehicleType.BICYCLE) {
            garageLabel.setText(getString(R.string.Vendor));
        } else {
            garageLabel.setText(getString(R.string.Garage));
        }
        garageAddress1Input.setText(car.garageAddress1);
        garageAddress2Input.setText(car.garageAddress2);
        garageCountryInput.setText(car.garageCountry);
        garageEmailInput.setText(car.garageEmail);
        garagePhoneInput.setText(car.garagePhone);
        // Dimensions are filled only for campers, with Locale.US and two decimals, e.g. a length
        // of 6.5 shows as 6.50; the US locale keeps a dot as the decimal sign, which
        // Double.valueOf in validateDimensions can parse again. A null value becomes an empty
        // field.
        if (car.getVehicleType() == VehicleType.CAMPER) {
            lengthInput.setText(car.getLength() == null ? "" : String.format(Locale.US,"%.2f", car.getLength()));
            widthInput.setText(car.getWidth() == null ? "" : String.format(Locale.US,"%.2f", car.getWidth()));
            heightInput.setText(car.getHeight() == null ? "" : String.format(Locale.US,"%.2f", car.getHeight()));
            weightInput.setText(car.getWeight() == null ? "" : String.valueOf(car.getWeight()));
        }
        // The switch starts on only when the id stored under car_selected equals this car's id;
        // with nothing stored the read falls back to an empty string.
        String selectedCarId = Paper.book().read("car_selected","");
        defaultCarSwitch.setChecked(selectedCarId.equals(car.id));
        if (car.photoUrl != null && !car.photoUrl.isEmpty()) {
            // The image loads asynchronously, so the user may already have picked a new photo by
            // the time it arrives.
            ImageLoader.getInstance().loadImage(car.photoUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // photoFile is set once a camera capture has started, so a server photo
                    // arriving afterwards does not replace the captured one.
                    if (photoFile == null) {
                        photoButton.setImageBitmap(loadedImage);
                        Timber.d("LIFECYCLE: car photo loaded");
                    }
                }
            });
        }
        // The radio groups are checked before updateVehicleTypeVisibility runs, because that
        // method reads the checked vehicle type to decide which sections show.
        checkEngineType(car.getEngineType());
        checkVehicleType(car.getVehicleType());
        checkGearType(car.getGearType());
        checkTractionType(car.getTractionType());
        checkPropulsionType(car.getPropulsionType());
        updateVehicleTypeVisibility();
    }

    /**
     * Checks the radio button matching the engine type; null or an unlisted value leaves the group
     * unchanged.
     */
    private void checkEngineType(EngineType engineType) {
        if (engineType == null) return;
        switch (engineType) {
            case DIESEL:
                dieselRadio.setChecked(true);
                break;
            case GASOLINE:
                gasolineRadio.setChecked(true);
                break;
            case ELECTRIC:
                electricRadio.setChecked(true);
                break;
            case HYBRID:
                hybridRadio.setChecked(true);
                break;
            default:
        }
    }

    /**
     * Same mapping for the vehicle type; getVehicleType reads it back the other way, so both must
     * list the same four buttons.
     */
    private void checkVehicleType(VehicleType vehicleType) {
        if (vehicleType == null) return;
        switch (vehicleType) {
            case CAR:
                carRadio.setChecked(true);
                break;
            case MOTORCYCLE:
                motorcycleRadio.setChecked(true);
                break;
            case CAMPER:
                camperRadio.setChecked(true);
                break;
            case BICYCLE:
                bicycleRadio.setChecked(true);
                break;
            default:

        }
    }

    /**
     * Same mapping for the gear type, read back by getGearType.
     */
    private void checkGearType(GearType gearType) {
        if (gearType == null) return;
        switch (gearType) {
            case MANUAL:
                manualRadio.setChecked(true);
                break;
            case AUTOMATIC:
                automaticRadio.setChecked(true);
                break;
            default:
        }
    }

    /**
     * Same mapping for the traction type, read back by getTractionType.
     */
    private void checkTractionType(TractionType tractionType) {
        if (tractionType == null) return;
        switch (tractionType) {
            case FRONT:
                frontRadio.setChecked(true);
                break;
            case REAR:
                rearRadio.setChecked(true);
                break;
            case FOUR_BY_FOUR:
                fourByFourRadio.setChecked(true);
                break;
            default:
        }
    }

    /**
     * Same mapping for the propulsion type, read back by getPropulsionType.
     */
    private void checkPropulsionType(PropulsionType propulsionType) {
        if (propulsionType == null) return;
        switch (propulsionType) {
            case PEDELEC:
                pedelecRadio.setChecked(true);
                break;
            case NON_PEDELEC:
                nonPedelecRadio.setChecked(true);
                break;
            default:
        }
    }

    /**
     * Form inputs; saveCar copies each text straight into the car, so an empty field becomes an
     * empty string rather than null.
     */
    EditText numberPlateInput;
    EditText brandInput;
    EditText makeInput;
    EditText vinInput;
    EditText colorInput;
    EditText firstDateInput; // yyyy-MM-dd
    EditText garageNameInput;
    EditText garageAddress1Input;
    EditText garageAddress2Input;
    EditText garageCountryInput;
    EditText garageEmailInput;
    EditText garagePhoneInput;
    /**
     * Camper-only inputs inside camperSection, parsed and written back by validateDimensions.
     */
    EditText lengthInput;
    EditText weightInput;
    EditText heightInput;
    EditText widthInput;

    /**
     * When on, a successful save stores the returned car id as the selected car.
     */
    Switch defaultCarSwitch;

    /**
     * Shown while the save request runs and hidden again when it fails.
     */
    View progressView;

    TextView garageLabel;

    ImageButton photoButton;

    RadioButton gasolineRadio;
    RadioButton dieselRadio;
    RadioButton electricRadio;
    RadioButton hybridRadio;

    RadioButton carRadio;
    RadioButton camperRadio;
    RadioButton motorcycleRadio;
    RadioButton bicycleRadio;

    RadioButton manualRadio;
    RadioButton automaticRadio;

    RadioButton frontRadio;
    RadioButton rearRadio;
    RadioButton fourByFourRadio;

    RadioButton nonPedelecRadio;
    RadioButton pedelecRadio;

    /**
     * Searched by updateVehicleTypeVisibility for views tagged -bicycle or +bicycle.
     */
    LinearLayout formContainer;

    View camperSection;
    Button saveButton;
    Button deleteButton;

    private ACLApplication app;
    /**
     * Null until bindCar or saveCar sets it; saveCar fills it from the form and deleteCar uses its
     * id.
     */
    private Car car;
    /**
     * Set only after onActivityResult has shown a new image; saveCar then encodes the button's
     * drawable as the photo, otherwise no photo is sent.
     */
    private boolean photoChanged = false;

    /**
     * Target file of the camera capture; onSaveInstanceState keeps its path because the camera app
     * writes into it while this activity may be destroyed.
     */
    private File photoFile;

    /**
     * Holds the connectivity, save and delete subscriptions so one dispose call in onPause stops
     * them all.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private void setSaveButtonEnabled(Boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    /**
     * Receives each connectivity value, so the save button is usable only while the device reports
     * a connection.
     */
    private void setSaveEnabledOnUi(Boolean connected) {
        setSaveButtonEnabled(connected);
    }

    /**
     * Subscribe to a boolean stream that enables or disables the Save Button.
     */
    private void observeConnectivity() {
        // observeInternetConnectivity emits true or false over time; the check runs on the io
        // scheduler while the button update is moved to the main thread, where views may be
        // touched.
        disposables.add(
                ReactiveNetwork.observeInternetConnectivity(InternetCheck.settings(this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::setSaveEnabledOnUi)
        );
    }

    private void setFirstDateText(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so one is added, e.g. monthOfYear 0 and dayOfMonth 7
        // become -01-07 after the year.
        String date = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        firstDateInput.setText(date);
    }

    private void onCarUpdated(CarUpdateResponse resp) {
        // Only success == 1 counts as saved; any other value or a null response keeps the form
        // open and shows the server message in a dialog.
        if (resp != null && resp.success == 1) {
            finish();
            // finish only schedules the close, so the write below still runs; a carId of 0 is
            // skipped, and the id is stored as a string, the form bindCar reads back.
            if (resp.carId != 0 && defaultCarSwitch.isChecked()) {
                Paper.book().write("car_selected", String.valueOf(resp.carId));
            }
        } else {
            progressView.setVisibility(View.GONE);
            new MaterialDialog.Builder(this)
                    .title("error")
                    .content(resp != null ? resp.message : "unknown error")
                    .positiveText(android.R.string.ok)
                    .show();
        }
    }

    /**
     * Transport or parsing failures land here; hiding the spinner lets the user try again.
     */
    private void onCarUpdateError(Throwable error) {
        progressView.setVisibility(View.GONE);
        new MaterialDialog.Builder(this)
                .title("error")
                .content(error.getMessage())
                .positiveText(android.R.string.ok)
                .show();
    }

    void initialize() {
        // app supplies the login state, current user, service and error display used by the save
        // and delete paths.
        app = (ACLApplication) getApplication();

        Intent intent = this.getIntent();
        // Only a Car extra switches to edit mode; a missing or other extra leaves car null, so
        // saving creates a new one.
        Serializable serializable = intent.getSerializableExtra(EDIT_CAR_EXISTING);

        if (serializable instanceof Car) {
            // editing existing car
            Car car = (Car) serializable;
            bindCar(car);
        }

        // Starts the subscription that enables and disables the save button.
        observeConnectivity();

        // Runs for new cars too, where bindCar was not called, so the sections match whichever
        // vehicle radio is checked at start.
        updateVehicleTypeVisibility();

        // A VIN has 17 characters, so longer input is cut off while typing.
        vinInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});

    }

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult use to tell the flows
     * apart; they only need to be distinct.
     */
    private static final int CAMERA_REQUEST = 1233;
    private static final int IMAGE_REQUEST = 1230;

    private static final int IMAGE_PERMISSION_REQUEST = 1380;
    private static final int CAMERA_PERMISSION_REQUEST = 1381;

    private void startCameraIntent() {
        Bugsnag.leaveBreadcrumb("Start picture intent");

        // Without the storage permission it asks for it and returns; onRequestPermissionsResult
        // calls this method again when CAMERA_PERMISSION_REQUEST is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CAMERA_PERMISSION_REQUEST);
            return;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // If no app can handle the capture intent, nothing happens and no file is created.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File imageFile = createImageFile();
                // Stored before launching because the result is read back from this file in
                // onActivityResult rather than from the returned intent.
                this.photoFile = imageFile;
                // The content URI from this FileProvider authority lets the camera app write into
                // this app's picture folder.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "lu.zalrilin.app.fileprovider",
                        imageFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } catch (IOException e) {
                // A failure to create the file is reported and the camera is not started.
                app.showErrorMessage(e, this);
            }
        }
    }

    private void startGalleryIntent() {
        Bugsnag.leaveBreadcrumb("Start gallery intent");
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // With the read permission missing it requests it instead; a grant reaches
        // onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_REQUEST);
        } else {
            startActivityForResult(photoPickerIntent, IMAGE_REQUEST);
        }
    }

    void showPhotoSourceDialog() {
        new MaterialDialog.Builder(this)
                .items(Arrays.asList(getString(R.string.Camera), getString(R.string.Photos)))
                .title(R.string.choose_option)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The chosen item is matched by its text against the same strings used to
                        // build the list, so the two must stay in step.
                        if (text.toString().equals(getString(R.string.Camera))) {
                            startCameraIntent();
                        }
                        if (text.toString().equals(getString(R.string.Photos))) {
                            startGalleryIntent();
                        }
                    }
                }).show();
    }

    void updateVehicleTypeVisibility() {
        // The camper section shows only for CAMPER. Views tagged -bicycle hide for bicycles and
        // views tagged +bicycle show only for them; with no vehicle type checked, getVehicleType
        // returns null, so the -bicycle views show and the +bicycle ones hide.
        camperSection.setVisibility(getVehicleType() == VehicleType.CAMPER ? View.VISIBLE : View.GONE);
        List<View> fields = ValidationKt.findViewsByTag(formContainer, "-bicycle");
        for (View field : fields) {
            field.setVisibility(getVehicleType() == VehicleType.BICYCLE ? View.GONE : View.VISIBLE);
        }
        fields = ValidationKt.findViewsByTag(formContainer, "+bicycle");
        for (View field : fields) {
            field.setVisibility(getVehicleType() == VehicleType.BICYCLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Process the manually entered car data into a CarUpdate object and create or update
     * the car on the server.
     * <p>
     * In case of errors with entered numeric values such as the dimensions, display
     * error messages on the respective views for each field that has incorrect data.
     */
    void saveCar() {

        // A logged-out user is sent out of the screen before anything is read or sent.
        if (!app.isLoggedIn()) {
            finish();
            return;
        }
        // Missing required fields stop the save here, before the car object is touched.
        if(!validateInputs()) {
            return;
        }

        User user = app.getCurrentUser();

        // A new car gets a fresh object that then stays in car, so a second tap after a failed
        // request fills the same object.
        if (car == null) {
            car = new Car();
        }

        // Form values overwrite the car's fields before the numeric and VIN checks run, so they
        // remain in car even when those checks stop the save.
        car.numberPlate = numberPlateInput.getText().toString();
        car.brand = brandInput.getText().toString();
        car.make = makeInput.getText().toString();
        car.vinNumber = vinInput.getText().toString();
        car.color = colorInput.getText().toString();

        car.garageName = garageNameInput.getText().toString();
        car.garageAddress1 = garageAddress1Input.getText().toString();
        car.garageAddress2 = garageAddress2Input.getText().toString();
        car.garageCountry = garageCountryInput.getText().toString();
        car.garageEmail = garageEmailInput.getText().toString();
        car.garagePhone = garagePhoneInput.getText().toString();

        // validateDimensions returns true on invalid input, so true ends the save; it also writes
        // the parsed numbers into car and back into the fields. Other vehicle types skip it and
        // keep the dimensions already in car.
        if (getVehicleType() == VehicleType.CAMPER && validateDimensions()) {
            return;
        }

        // validateVin likewise returns true for a bad VIN, after marking the field.
        if(validateVin()) {
            return;
        }

        // The card number goes in as text together with the zip code; firstDate is taken from the
        // field text rather than from car.
        CarUpdate updateCar = CarUpdate.createFromCar(car, String.valueOf(user.cardNumber), user.zipCode);
        updateCar.firstDate = firstDateInput.getText().toString();

        // Each getter returns null when no radio in its group is checked, so the update may carry
        // null types, e.g. a bicycle with no engine type selected.
        updateCar.setEngineType(getEngineType());
        updateCar.setGearType(getGearType());
        updateCar.setTractionType(getTractionType());
        updateCar.setVehicleType(getVehicleType());
        updateCar.setPropulsionType(getPropulsionType());

        if (photoChanged) {
            // The photo is taken from the button's drawable, which onActivityResult set to the
            // scaled bitmap, and is sent as base64 PNG text.
            String base64Photo = bitmapToBase64(((BitmapDrawable) photoButton.getDrawable()).getBitmap());
            updateCar.setPhoto(base64Photo);
        }

        // The spinner stays until onCarUpdated reports a failure or onCarUpdateError runs; on
        // success the activity finishes instead.
        progressView.setVisibility(View.VISIBLE);

        sendCarUpdate(updateCar);

    }

    void sendCarUpdate(CarUpdate updateCar) {
        // The subscription is held in disposables, so once onPause disposes it, a response
        // arriving later is dropped.
        disposables.add(this.app.getAclService().createOrUpdateCar(updateCar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCarUpdated, this::onCarUpdateError));
    }

    void goBack() {
        onBackPressed();
    }

    boolean onFirstDateTouch(MotionEvent event) {
        // Opens the picker only on ACTION_UP, so one tap opens one dialog, and returns true to
        // mark the touch handled; other actions return false.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DatePickerDialog dpd = new DatePickerDialog();
            dpd.setTitle(getString(R.string.Premiereimmatriculation));
            dpd.showYearPickerFirst(true);
            // The latest selectable day is today, so no future first registration can be picked.
            dpd.setMaxDate(Calendar.getInstance());
            dpd.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> setFirstDateText(view, year, monthOfYear, dayOfMonth));
            dpd.show(getSupportFragmentManager(), "datepicker");
            return true;
        }
        return false;
    }

    void deleteCar() {
        // A logged-out user gets no feedback here at all.
        if (!app.isLoggedIn()) return;
        User user = app.getCurrentUser();

        // Uses the bound car's id; the delete button is made visible only by bindCar, so this path
        // expects car to be set.
        disposables.add(app.getAclService().deleteCar(car.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Message aclResponse) -> {
                            onDeleteResult(aclResponse);
                        },
                        (Throwable error) -> {
                            onDeleteError(error);
                        }
                ));

    }

    private void onDeleteResult(Message aclResponse) {

        // Success is signalled by a non-null, empty message; a non-empty message is shown as the
        // error text, and a null response shows a fixed text.
        if (aclResponse != null && aclResponse.message != null && aclResponse.message.length() == 0) {
            finish();
        } else {
            String error = aclResponse != null ? aclResponse.message : "ACL server error";
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onDeleteError(Throwable throwable) {
        // Failures of the delete request itself go to the application's shared error display.
        app.showErrorMessage(throwable, this);
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds a random part between prefix and suffix, so two photos taken in the
        // same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific pictures folder on external storage, which the FileProvider URI in
        // startCameraIntent points into.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // imageUri stays null for a cancelled request or any other request code, and the check
            // below turns that into an exception that is caught and shown.
            Uri imageUri = null;
            Bitmap scaledBitmap;

            // if request is camera image return from camera
            if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
                // photoFile is null when no capture target was set or restored; this turns that
                // case into a reported error.
                if (photoFile == null) {
                    throw new IllegalArgumentException("Photo does not exist");
                }
                imageUri = Uri.fromFile(photoFile);
            }

            // if request is image from gallery-return from gallery
            if (requestCode == IMAGE_REQUEST && resultCode == RESULT_OK) {
                // The gallery hands back the picked item's URI in the result intent.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                }
            }
            if (imageUri == null) throw new IllegalArgumentException("No image was provided");

            Bugsnag.leaveBreadcrumb("onActivityResult: " + imageUri.toString());
            // The bitmap is turned upright first and then scaled to a width of 750 before it is
            // shown.
            Bitmap rotatedBitmap = BitmapUtils.loadRotatedBitmap(this, imageUri);
            scaledBitmap = BitmapUtils.scaleToWidth(rotatedBitmap, 750);
            photoButton.setImageBitmap(scaledBitmap);
            // Set only after the image is shown, so a failed load above leaves photoChanged as it
            // was.
            photoChanged = true;

        } catch (Exception exception) {
            // Any failure in this method, including a cancelled pick, is logged and shown to the
            // user.
            Timber.e(exception);
            app.showErrorMessage(exception, this);
        }

    }

    @Override
    protected void onPause() {
        // A disposed CompositeDisposable also disposes anything added to it later, which is why
        // onResume replaces it rather than reusing it.
        disposables.dispose();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // an interrupted permission request delivers no results
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is read, as each request asks for one permission; a grant restarts
        // the flow that asked, and a denial for either shows a toast.
        if (requestCode == IMAGE_PERMISSION_REQUEST && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startGalleryIntent();
        } else if (requestCode == CAMERA_PERMISSION_REQUEST && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCameraIntent();
        } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission not granted", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera target that onSaveInstanceState saved, so the file path survives
        // recreation of the activity.
        String photoPath = savedInstanceState.getString("CURRENT_PHOTO");
        if (photoPath != null) {
            photoFile = new File(photoPath);
            Bugsnag.leaveBreadcrumb("Restoring photo from saved instance state");
        }
    }

    @Override
    protected void onResume() {
        // A resume after onPause starts a new container and observes the connection again; the
        // first resume keeps the one that observeConnectivity filled in initialize(), so onPause
        // disposes that subscription too.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
            observeConnectivity();
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the photo File in case the activity gets destroyed while camera activity is open
        if (photoFile != null) {
            savedInstanceState.putString("CURRENT_PHOTO", photoFile.getAbsolutePath());
        }
        super.onSaveInstanceState(savedInstanceState);

    }


    /**
     * Intent extra key under which the caller passes the Car to edit.
     */
    private static final String EDIT_CAR_EXISTING = "edit_car_existing";
    /**
     * Written out as a string; it equals Manifest.permission.READ_EXTERNAL_STORAGE.
     */
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";


    /**
     * Reverse of checkGearType: the first checked button wins, and none checked gives null.
     */
    private GearType getGearType() {
        if (manualRadio.isChecked()) return GearType.MANUAL;
        if (automaticRadio.isChecked()) return GearType.AUTOMATIC;
        else return null;
    }

    /**
     * Reverse of checkEngineType, with null when no engine radio is checked.
     */
    private EngineType getEngineType() {
        if (dieselRadio.isChecked()) {
            return EngineType.DIESEL;
        } else if (gasolineRadio.isChecked()) {
            return EngineType.GASOLINE;
        } else if (electricRadio.isChecked()) {
            return EngineType.ELECTRIC;
        } else if (hybridRadio.isChecked()) {
            return EngineType.HYBRID;
        } else {
            return null;
        }
    }

    /**
     * Also read by updateVehicleTypeVisibility and validateInputs; null when no vehicle type is
     * checked, which validateInputs treats like any non-bicycle.
     */
    private VehicleType getVehicleType() {
        if (carRadio.isChecked()) return VehicleType.CAR;
        if (motorcycleRadio.isChecked()) return VehicleType.MOTORCYCLE;
        if (camperRadio.isChecked()) return VehicleType.CAMPER;
        if (bicycleRadio.isChecked()) return VehicleType.BICYCLE;
        else return null;
    }

    /**
     * Reverse of checkTractionType, with null when none is checked.
     */
    private TractionType getTractionType() {
        if (frontRadio.isChecked()) return TractionType.FRONT;
        if (rearRadio.isChecked()) return TractionType.REAR;
        if (fourByFourRadio.isChecked()) return TractionType.FOUR_BY_FOUR;
        else return null;
    }

    /**
     * Reverse of checkPropulsionType, with null when none is checked.
     */
    private PropulsionType getPropulsionType() {
        if (pedelecRadio.isChecked()) return PropulsionType.PEDELEC;
        if (nonPedelecRadio.isChecked()) return PropulsionType.NON_PEDELEC;
        else return null;
    }

    public static String bitmapToBase64(Bitmap photo) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored; Base64.DEFAULT then inserts line
        // breaks every 76 characters of output.
        photo.compress(Bitmap.CompressFormat.PNG,100, baos);
        byte[] bytes = baos.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Require that the mandatory fields for the selected vehicle type are filled in.
     *
     * @return true if all required fields are filled
     */
    private boolean validateInputs() {
        // Non-bicycles, including the case with no type checked, need plate, brand, make and first
        // date; bicycles need brand, make and colour and may leave plate and date empty.
        if (getVehicleType() != VehicleType.BICYCLE) {
            return ValidationKt.requireFilled(this,
                    numberPlateInput,
                    brandInput,
                    makeInput,
                    firstDateInput
            );
        } else {
            return ValidationKt.requireFilled(this,
                    brandInput, // bicycle brand
                    makeInput, // bicycle model/type
                    colorInput
            );

        }
    }

    /**
     * Validate that all the dimensions are valid numbers
     * @return true if invalid data was encountered
     */
    private boolean validateDimensions() {
        // Each field is parsed on its own, so every bad field gets its error, not only the first,
        // and an empty field also fails. Valid values are written back as Double text, e.g. 7
        // becomes 7.0, and old errors are cleared.
        boolean invalid = false;
        try {
            car.setWeight(Double.valueOf(weightInput.getText().toString()));
            weightInput.setText(String.valueOf(car.getWeight()));
            weightInput.setError(null);
        } catch (NumberFormatException exception) {
            weightInput.setError(getString(R.string.invalid_data));
            invalid = true;
        }
        try {
            car.setLength(Double.valueOf(lengthInput.getText().toString()));
            lengthInput.setText(String.valueOf(car.getLength()));
            lengthInput.setError(null);
        } catch (NumberFormatException exception) {
            lengthInput.setError(getString(R.string.invalid_data));
            invalid = true;
        }
        try {
            car.setWidth(Double.valueOf(widthInput.getText().toString()));
            widthInput.setText(String.valueOf(car.getWidth()));
            widthInput.setError(null);
        } catch (NumberFormatException exception) {
            widthInput.setError(getString(R.string.invalid_data));
            invalid = true;
        }
        try {
            car.setHeight(Double.valueOf(heightInput.getText().toString()));
            heightInput.setText(String.valueOf(car.getHeight()));
            heightInput.setError(null);
        } catch (NumberFormatException exception) {
            heightInput.setError(getString(R.string.invalid_data));
            invalid = true;
        }
        return invalid;
    }

    /**
     * The Vehicle Identification Number should not contain "Q" or "O" or "I"
     * @return true if the VIN contains an invalid character
     */
    private boolean validateVin() {
        // Checks each character against both cases of Q, O and I, e.g. the digit 0 passes but the
        // letter O fails at its position; an empty VIN passes.
        String vin = vinInput.getText().toString();
        String invalid = "qQoOiI";
        for (int n = 0; n < vin.length(); n++) {
            if (invalid.indexOf(vin.charAt(n)) >= 0) {
                vinInput.setError(getString(R.string.vin_invalid_message));
                return true;
            }
        }
        return false;
    }


}
