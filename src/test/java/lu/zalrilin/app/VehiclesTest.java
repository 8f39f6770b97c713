/*
 * Checks the vehicle screens against the test server: the car list and its saved copy, the editor
 * fields that depend on the vehicle type, input checks and saving, the connection check that runs
 * only while the editor is resumed, deleting, and a gallery photo that is turned upright and
 * scaled before upload. Each test signs in first. edit() opens an editor and records its
 * controller so the @After hook pauses it. serverCar reads the server's list back to see what a
 * save or delete really did.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.paperdb.Paper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import lu.zalrilin.app.api.Car;
import lu.zalrilin.app.api.enums.EngineType;
import lu.zalrilin.app.api.enums.VehicleType;
import lu.zalrilin.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Vehicle list, add or edit a vehicle, delete it, its photo. Tests share the server: none relies on another's cars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehiclesTest extends AppTestBase {

    /**
     * Fetches the member's whole car list with a blocking call on every use and returns the first
     * car with that plate. It returns null when there is none, which the tests read as not saved
     * or as deleted.
     */
    private static Car serverCar(String numberPlate) {
        for (Car car : AuthTest.app().getAclService().getCars().blockingGet()) {
            if (numberPlate.equals(car.numberPlate)) return car;
        }
        return null;
    }

    /**
     * Holds every editor that edit() opens, in order, so the first one of a test is at index 0.
     */
    private final List<ActivityController<EditCarActivity_>> screens = new ArrayList<>();

    /** Pauses the edit screens, which ends their internet polling. */
    @After
    public void pauseScreens() {
        // Pausing is enough to stop the polling; the screens are not destroyed.
        for (ActivityController<EditCarActivity_> screen : screens) screen.pause();
    }

    /**
     * A null car opens the editor in add mode with no extra; otherwise the car is passed as the
     * edit_car_existing extra. The main looper is idled so that work the screen posts while
     * starting has run before the test touches it.
     */
    private Activity edit(Car car) {
        Intent intent = new Intent(AuthTest.app(), EditCarActivity_.class);
        if (car != null) intent.putExtra("edit_car_existing", car);
        screens.add(Robolectric.buildActivity(EditCarActivity_.class, intent).setup());
        Activity edit = screens.get(screens.size() - 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the fields a save needs with a fixed vehicle, writing the date as year-month-day,
     * which is the form the picker produces.
     */
    private static void fillCar(Activity edit, String numberPlate) {
        type(edit, R.id.activity_car_edit_editText_numberPlate, numberPlate);
        type(edit, R.id.activity_car_edit_editText_brand, "Fiat");
        type(edit, R.id.activity_car_edit_editText_model, "Ducato");
        type(edit, R.id.activity_car_edit_editText_firstRegistration, "2020-05-15");
    }

    @Test
    public void listShowsAndKeepsTheMembersCarsAndOpensTheEditor() {
        AuthTest.signIn("anna.muller@example.lu", "Garage2024!");
        Activity cars = Robolectric.buildActivity(CarsActivity_.class).setup().get();
        ListView list = cars.findViewById(R.id.activity_cars_listView);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        // The list is also kept in the signed-in store under cars, with as many entries as the
        // adapter shows.
        List<Car> kept = LoggedInStore.book().read("cars");
        assertEquals(list.getAdapter().getCount(), kept.size());

        // Builds row 0 afresh with no view to reuse, so the check does not depend on what is laid
        // out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Peugeot 208", ((TextView) row.findViewById(R.id.single_car_textView_model)).getText().toString());
        row.performClick();
        Intent open = shadowOf(cars).getNextStartedActivity();
        assertEquals(EditCarActivity_.class.getName(), open.getComponent().getClassName());
        // Tapping a row opens the editor with that car as the extra, while Add opens it with none.
        assertEquals("101", ((Car) open.getSerializableExtra("edit_car_existing")).id);

        cars.findViewById(R.id.activity_cars_button_add).performClick();
        open = shadowOf(cars).getNextStartedActivity();
        assertEquals(EditCarActivity_.class.getName(), open.getComponent().getClassName());
        assertNull(open.getSerializableExtra("edit_car_existing"));
    }

    @Test
    public void newCamperIsCheckedThenSavedAsTheDefaultCarAndAnErrorReplyIsShown() {
        AuthTest.signIn("anna.muller@example.lu", "Garage2024!");
        Activity edit = edit(null);
        View plate = edit.findViewById(R.id.activity_car_edit_editText_numberPlate);
        View pedelec = edit.findViewById(R.id.activity_car_edit_radio_pedelec);
        // A bicycle has no plate but has a pedelec choice; a camper shows the plate and its own
        // group instead.
        edit.findViewById(R.id.activity_car_edit_radio_bicycle).performClick();
        assertFalse(plate.isShown());
        assertTrue(pedelec.isShown());
        edit.findViewById(R.id.activity_car_edit_radio_camper).performClick();
        assertTrue(plate.isShown());
        assertFalse(pedelec.isShown());
        assertTrue(edit.findViewById(R.id.activity_car_edit_group_camper).isShown());

        fillCar(edit, "CP 2020");
        type(edit, R.id.activity_car_edit_editText_firstRegistration, "");
        long now = SystemClock.uptimeMillis();
        // A touch release on the cleared date field opens the date picker fragment.
        edit.findViewById(R.id.activity_car_edit_editText_firstRegistration)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ((AppCompatActivity) edit).getSupportFragmentManager().findFragmentByTag("datepicker");
        // The picker counts months from 0, so 4 is May and the field shows 2020-05-15.
        picker.getOnDateSetListener().onDateSet(picker, 2020, 4, 15);
        assertEquals("2020-05-15", ((EditText) edit.findViewById(R.id.activity_car_edit_editText_firstRegistration)).getText().toString());

        // A comma in the length is refused with invalid_data, while the same value with a dot is
        // accepted.
        type(edit, R.id.activity_car_edit_editText_length, "7,5");
        type(edit, R.id.activity_car_edit_editText_width, "2.3");
        type(edit, R.id.activity_car_edit_editText_height, "3.1");
        type(edit, R.id.activity_car_edit_editText_weight, "3500");
        // This VIN differs from the one accepted later only in two letters O standing where the
        // zeros are, and the save is refused on it.
        type(edit, R.id.activity_car_edit_editText_vinNumber, "ZFA25000OO1234567");
        View save = edit.findViewById(R.id.activity_car_edit_button_save);
        save.performClick();
        assertEquals(AuthTest.app().getString(R.string.invalid_data),
                String.valueOf(((EditText) edit.findViewById(R.id.activity_car_edit_editText_length)).getError()));
        type(edit, R.id.activity_car_edit_editText_length, "7.5");
        save.performClick();
        assertEquals(AuthTest.app().getString(R.string.vin_invalid_message),
                String.valueOf(((EditText) edit.findViewById(R.id.activity_car_edit_editText_vinNumber)).getError()));
        // Neither refused save reached the server.
        assertNull(serverCar("CP 2020"));

        type(edit, R.id.activity_car_edit_editText_vinNumber, "ZFA25000001234567");
        edit.findViewById(R.id.activity_car_edit_radio_diesel).performClick();
        // The default switch makes the saved car the selected one, kept as car_selected in Paper.
        edit.findViewById(R.id.activity_car_edit_switch_default).performClick();
        save.performClick();
        // A successful save closes the editor, so waiting for that means the server has the car.
        waitUntil(edit::isFinishing);

        Car saved = serverCar("CP 2020");
        assertEquals(VehicleType.CAMPER, saved.getVehicleType());
        assertEquals(EngineType.DIESEL, saved.getEngineType());
        assertEquals(7.5, saved.getLength(), 0.001);
        assertEquals(2.3, saved.getWidth(), 0.001);
        assertEquals("ZFA25000001234567", saved.vinNumber);
        assertEquals(saved.id, Paper.book().read("car_selected"));

        // A car the server no longer has: its reply (success 0) is shown in the error dialog.
        saved.id = "999";
        // Opened with the changed id, so the save targets a car the server lacks.
        Activity stale = edit(saved);
        stale.findViewById(R.id.activity_car_edit_button_save).performClick();
        assertEquals("No such car: 999", AuthTest.dialogText());
        assertFalse(stale.isFinishing());
    }

    @Test
    public void saveFollowsTheConnectionOnlyWhileTheFormIsShown() throws Exception {
        AuthTest.signIn("anna.muller@example.lu", "Garage2024!");
        View save = edit(null).findViewById(R.id.activity_car_edit_button_save);
        // The button is enabled once the editor has seen that the server is reachable.
        waitUntil(save::isEnabled);
        // Paused, the form no longer checks the connection; resumed, it checks it again.
        screens.get(0).pause();
        server.stop();
        try {
            // Real time passes with the server down. The wait must outlast the connection check
            // interval, or the still-enabled button proves nothing about the paused screen.
            Thread.sleep(3000);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(save.isEnabled());
            // Once resumed, the check runs again and disables the button.
            screens.get(0).resume();
            waitUntil(() -> !save.isEnabled());
        } finally {
            // Restarted in finally so later tests, which share the server, find it running.
            server = StubServer.start(StubServer.PORT);
        }
    }

    @Test
    public void deleteRemovesTheCarOnTheServerAndCloses() throws Exception {
        AuthTest.signIn("anna.muller@example.lu", "Garage2024!");
        // MC 77 must already be on the server, and this test removes it.
        Car car = serverCar("MC 77");
        Activity edit = edit(car);
        View delete = edit.findViewById(R.id.activity_car_edit_button_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        // The request goes out at once, and its reply is handled on the main thread: the screen
        // closes only once the main looper runs.
        for (long end = System.currentTimeMillis() + 5000; serverCar("MC 77") != null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertNull(serverCar("MC 77"));
        // Half a second more passes without running the main looper, so the reply is not handled
        // yet and the editor stays open.
        Thread.sleep(500);
        assertFalse(edit.isFinishing());
        waitUntil(edit::isFinishing);

        // Deleting it again: the server's message is shown and the screen stays.
        Activity stale = edit(car);
        stale.findViewById(R.id.activity_car_edit_button_delete).performClick();
        assertEquals("No such car", AuthTest.dialogText());
        assertFalse(stale.isFinishing());
    }

    /** Adds a car with the JPEG in the file, picked from the gallery; returns the photo the server got. */
    private BufferedImage saveWithGalleryPhoto(String numberPlate, File file) throws Exception {
        Activity edit = edit(null);
        edit.findViewById(R.id.activity_car_edit_image).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Camera, Photos]", choice.getItems().toString());
        // Granted before Photos is chosen, so the choice goes straight to the picker rather than
        // to a permission request.
        shadowOf(AuthTest.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Waits until the dialog has bound its second item, Photos.
        waitUntil(() -> choice.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
        choice.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        byte[] jpeg = Files.readAllBytes(file.toPath());
        // Each plate gets its own content address, so streams registered by separate calls do not
        // collide.
        Uri picked = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), numberPlate);
        // Each open gets a new stream over the same bytes, so the app can read the picked file
        // more than once.
        shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        fillCar(edit, numberPlate);
        edit.findViewById(R.id.activity_car_edit_radio_car).performClick();
        edit.findViewById(R.id.activity_car_edit_button_save).performClick();
        waitUntil(edit::isFinishing);
        // Downloads the photo the server stored and decodes it.
        return ImageIO.read(new URL(serverCar(numberPlate).photoUrl));
    }

    @Test
    public void galleryPhotoIsTurnedUprightScaledAndSentWithTheCar() throws Exception {
        AuthTest.signIn("anna.muller@example.lu", "Garage2024!");
        // A 200x100 JPEG whose EXIF says it is turned 90 degrees.
        File file = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        BufferedImage sent = saveWithGalleryPhoto("PH 16", file);
        // Turned by its EXIF tag, the 200x100 image stands as 100x200, and scaled to 750 wide it
        // becomes 750x1500, so smaller photos are scaled up, not only down.
        assertEquals(750, sent.getWidth());
        assertEquals(1500, sent.getHeight());

        // A photo already 750 pixels wide is sent as it is.
        ImageIO.write(new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB), "jpg", file);
        sent = saveWithGalleryPhoto("PH 17", file);
        assertEquals(750, sent.getWidth());
        assertEquals(300, sent.getHeight());
    }
}
