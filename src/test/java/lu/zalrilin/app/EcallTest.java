/*
 * Tests the breakdown report screen with the platform geocoder replaced by a shadow that returns
 * one address and notes the thread it ran on. The signed-in test checks the prefilled phone, the
 * vehicles, the geocoded place, and the refusal without a vehicle. It also checks the report
 * posted to the stub server, the hotline call that follows, and the SMS fallback when the server
 * is down. The signed-out test checks that the call needs no location fix, and how a stored number
 * is split into prefix and subscriber part.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import lu.zalrilin.app.bindings.EcallBinding;
import lu.zalrilin.app.ui.traffic.GoogleEcallActivity;
import lu.zalrilin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow is registered for every test in the class, so none of them reaches the real geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EcallTest.LuxembourgGeocoder.class)
public class EcallTest extends AppTestBase {

    /** The device's geocoder, with one address for any position; it notes whether it ran on the main thread. */
    @Implements(Geocoder.class)
    public static class LuxembourgGeocoder {
        /**
         * Volatile because a worker thread writes it and the test thread reads it; boxed, so if
         * the geocoder never ran the unboxing in assertFalse throws and the test fails.
         */
        static volatile Boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.FRANCE);
            // The part before the comma becomes the report's streetname; locality and country name
            // fill city and country.
            address.setAddressLine(0, "12 Rue de Hollerich, 1741 Luxembourg");
            address.setLocality("Luxembourg");
            address.setCountryName("Luxembourg");
            return List.of(address);
        }
    }

    @Test
    public void breakdownIsReportedThenTheHotlineDialledOrElseSentBySms() throws Exception {
        ACLApplication app = (ACLApplication) RuntimeEnvironment.getApplication();
        Members.signIn(server, "anna.muller@example.lu", "Garage2024!");
        // With CALL_PHONE granted the screen places the call itself with ACTION_CALL rather than
        // opening the dialler.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("acllu://ecall"));
        assertEquals(GoogleEcallActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        GoogleEcallActivity ecall = Robolectric.buildActivity(GoogleEcallActivity.class, link).setup().get();
        EcallBinding form = ecall.binding;
        // The location request is recorded, not answered, so no permission result arrives during
        // this test.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(ecall).getLastRequestedPermission().requestedPermissions[0]);
        while (shadowOf(ecall).getNextStartedActivity() != null) ;
        assertEquals("352", form.phonePrefix.getText().toString());
        assertEquals("621123456", form.phoneNumber.getText().toString());
        waitUntil(() -> form.vehiclesContainer.getChildCount() == 2);
        Location fix = new Location("gps");
        fix.setLatitude(49.61);
        fix.setLongitude(6.13);
        // The fix is set directly on the screen's LiveData, which sets off geocoding off the main
        // thread.
        ecall.getLocationLiveData().setValue(fix);
        waitUntil(() -> form.locationCity.getText().length() > 0);
        assertFalse(LuxembourgGeocoder.onMainThread);

        // No vehicle chosen and "no vehicle" off: refused, nothing sent
        form.buttonEcall.performClick();
        assertEquals(app.getString(R.string.Pleasecar), ShadowToast.getTextOfLatestToast());
        assertTrue(server.ecalls().isEmpty());

        // Chooses the first vehicle, which the report sends as carId 101.
        form.vehiclesContainer.getChildAt(0).performClick();
        form.mileage.setText("84000");
        form.comment.setText("Flat tyre");
        form.buttonEcall.performClick();
        waitUntil(() -> server.ecalls().size() == 1);
        JsonObject report = server.ecalls().get(0);
        assertEquals(101, report.get("carId").getAsLong());
        // Prefix and number are joined as a plus, the prefix, a space and the number.
        assertEquals("+352 621123456", report.get("mobilePhoneNumber").getAsString());
        assertEquals("84000", report.get("actualKm").getAsString());
        assertEquals("Flat tyre", report.get("comment").getAsString());
        assertEquals(49.61, report.get("latitude").getAsDouble(), 1e-9);
        assertEquals("12 Rue de Hollerich", report.get("streetname").getAsString());
        assertEquals("Luxembourg", report.get("city").getAsString());
        assertEquals("Luxembourg", report.get("country").getAsString());
        // The hotline call comes only after the report has reached the server.
        Intent call = nextStarted(ecall);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15555550101", call.getDataString());

        // The server can't be reached: the SMS app gets the report, and on return the hotline is dialled
        server.stop();
        // The server is restarted in finally even if an assertion fails, so later tests still
        // reach it.
        try {
            form.buttonEcall.performClick();
            Intent sms = nextStarted(ecall);
            assertEquals("sms:+15555550103", sms.getDataString());
            // The body packs the report into '#'-separated fields, among them the phone as shown
            // on screen, the car id, mileage and the fix's coordinates.
            assertEquals("4711001#L-1234#+352 621123456#101#84000#49.61#6.13", sms.getStringExtra("sms_body"));
            // Simulates returning from the SMS app, after which the screen dials the hotline.
            shadowOf(ecall).receiveResult(sms, Activity.RESULT_OK, null);
            assertEquals("tel:+15555550101", nextStarted(ecall).getDataString());
        } finally {
            server = StubServer.start(StubServer.PORT);
        }
    }

    @Test
    public void signedOutCallNeedsNoFixAndAStoredNumberLosesOnlyItsPrefix() {
        ACLApplication app = (ACLApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        GoogleEcallActivity ecall = Robolectric.buildActivity(GoogleEcallActivity.class).setup().get();
        // The denial is delivered straight to the screen; the button must still be enabled without
        // a fix.
        ecall.onRequestPermissionsResult(301, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ecall.binding.buttonEcall.isEnabled());
        while (shadowOf(ecall).getNextStartedActivity() != null) ;
        ecall.binding.phoneNumber.setText("621999888");
        ecall.binding.buttonEcall.performClick();
        // Signed out, the call goes to a different number from the signed-in hotline.
        assertEquals("tel:+15555550102", nextStarted(ecall).getDataString());

        // The member's number is stored without a space, and its subscriber part holds 352 again.
        Members.signIn(server, "marie.klein@example.lu", "Rallye-77");
        // Only the leading 352 becomes the prefix; the 352 later in the stored number stays in the
        // subscriber part.
        EcallBinding form = Robolectric.buildActivity(GoogleEcallActivity.class).setup().get().binding;
        assertEquals("352", form.phonePrefix.getText().toString());
        assertEquals("691352111", form.phoneNumber.getText().toString());
    }
}
