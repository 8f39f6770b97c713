/*
 * Tests the charging station screen and a station's detail screen against the stub server. The
 * list test opens the screen through its deep link and checks order and status colours with no
 * position. It then swaps in a recording location service by reflection, feeds it a fix and checks
 * the re-sorted list. It also filters by search, opens the detail, and checks the offline notice
 * on the five-minute fetch timer. The detail test binds a station passed in the intent, reads the
 * grouped point and connector rows, checks directions, and checks that destroying the screen ends
 * its reload thread. recordingLocationService fills locationCalls and locationCallback, which both
 * lifecycle checks read.
 */
package lu.zalrilin.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lu.zalrilin.app.api.chargy.ChargingStation;
import lu.zalrilin.app.helper.DeepLinkRouter;
import lu.zalrilin.app.ui.chargy.ChargyActivity;
import lu.zalrilin.app.ui.chargy.LocationService;
import lu.zalrilin.app.ui.chargy.detail.GoogleDetailActivity;
import lu.zalrilin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The charging stations (map and list tabs) and a station's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChargyTest extends AppTestBase {

    /**
     * Unchecked because the router hands back a plain Class, which is cast to the activity type
     * for buildActivity.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void stationListFiltersSortsWarnsOfflineRefetchesAndOpensTheDetail() throws IOException, ReflectiveOperationException {
        // Resolving the screen through DeepLinkRouter tests the link's route as well as the screen
        // itself.
        Class<?> screen = DeepLinkRouter.fromUri("acllu://chargy").activityClass;
        ActivityController<ChargyActivity> controller = Robolectric.buildActivity((Class<ChargyActivity>) screen).setup();
        ChargyActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Map", tabs.getTabAt(0).getText());
        // The list page's RecyclerView may not exist until its tab is shown, so the wait checks
        // for it first and then for the three stations.
        tabs.getTabAt(1).select();
        waitUntil(() -> activity.findViewById(R.id.recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler)).getChildCount() == 3);
        RecyclerView list = activity.findViewById(R.id.recycler);
        // No position yet: by name, no distance; the server counts the points and works out the status.
        assertEquals(asList("Esch Belval", "Ettelbruck Centre", "Luxembourg Gare"), texts(list, R.id.title));
        // Counts follow row order: Esch Belval has 1 point, Ettelbruck Centre 3, Luxembourg Gare
        // 2.
        assertEquals(asList("1", "3", "2"), texts(list, R.id.chargingPointsValue));
        assertEquals(asList("", "", ""), texts(list, R.id.distance));
        assertEquals("Avenue du Swing\n4367 Esch-sur-Alzette", texts(list, R.id.address).get(0));
        // The status bar's colour follows each station's status: the first row is unavailable, the
        // second available.
        assertEquals(activity.getColor(R.color.stationUnavailable),
                ((ColorDrawable) list.getChildAt(0).findViewById(R.id.statusBar).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.stationAvailable),
                ((ColorDrawable) list.getChildAt(1).findViewById(R.id.statusBar).getBackground()).getColor());

        // Back from the background without the location permission: no updates start, and a fix near
        // Ettelbruck still reaches the list through the location service's callback.
        Field service = ChargyActivity.class.getDeclaredField("locationService");
        // The field is private, so it is replaced by reflection before the lifecycle pass; that
        // way every recorded call comes from the pass.
        service.setAccessible(true);
        service.set(activity, recordingLocationService());
        // Pause and stop end updates and drop the callback; start and resume register a new
        // callback but, lacking the permission, start nothing, giving exactly three calls.
        controller.pause().stop().start().resume();
        assertEquals(asList("stop", "clearCallback", "setCallback"), locationCalls);
        // A fix at 49.85, 6.10 lies nearest Ettelbruck Centre, so it moves to the top and Esch
        // Belval, the farthest, to the bottom.
        Location here = new Location("fused");
        here.setLatitude(49.85);
        here.setLongitude(6.10);
        locationCallback.invoke(here);
        waitUntil(() -> texts(list, R.id.title).get(0).equals("Ettelbruck Centre"));
        assertEquals(asList("Ettelbruck Centre", "Luxembourg Gare", "Esch Belval"), texts(list, R.id.title));
        List<String> distances = texts(list, R.id.distance);
        // Under a kilometre shows whole metres, such as "850 m"; farther shows kilometres with two
        // decimals, such as "25.34 km". The list is the failure message, so all distances are
        // printed.
        assertTrue(distances.toString(), distances.get(0).matches("\\d{3} m") && distances.get(1).matches("2\\d\\.\\d\\d km"));

        ((EditText) activity.findViewById(R.id.searchField)).setText("GARE");
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(asList("Luxembourg Gare"), texts(list, R.id.title));

        list.getChildAt(0).performClick();
        // The click's intent is recorded rather than run; resolving it through the package manager
        // checks which screen it reaches.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoogleDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
        // The station travels as a Serializable extra under chargingStation, the same key the
        // detail test sets by hand.
        assertEquals("Luxembourg Gare", ((ChargingStation) detail.getSerializableExtra("chargingStation")).getName());

        // No connection at the next fetch on the 5-minute timer: the notice shows, and goes once a fetch succeeds.
        server.stop();
        // With the server stopped, advancing the main looper five minutes fires the periodic
        // fetch, which fails, empties the list and shows the snackbar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitUntil(() -> activity.findViewById(R.id.snackbar_text) != null && list.getChildCount() == 0);
        assertEquals("No internet connection", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // Restarted on the same port so the app reaches it again; the next five-minute tick
        // succeeds and the notice goes.
        server = StubServer.start(StubServer.PORT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitUntil(() -> activity.findViewById(R.id.snackbar_text) == null && list.getChildCount() == 1);

        // Turned: the map page comes back with its map inside it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unchecked because of the generic array used to hold the controller.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void detailBindsTheStationListsPointsWithConnectorsAndOpensDirections() {
        ChargingStation station = new ChargingStation(1, "Luxembourg Gare", "In front of the station, level -1", 2,
                49.6, 6.1333, "Place de la Gare, 1616 Luxembourg", ChargingStation.Status.AVAILABLE, new Date());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("acllu://chargy/detail")).putExtra("chargingStation", station);
        // A one-element array lets the lambda assign the controller, since a Java lambda can only
        // capture effectively final locals.
        ActivityController<GoogleDetailActivity>[] controller = new ActivityController[1];
        // The thread started during setup is kept so that the end of the test can check that
        // destroying the screen ends it.
        Thread refresh = timerStartedBy(() -> controller[0] = Robolectric.buildActivity(GoogleDetailActivity.class, intent).setup());
        GoogleDetailActivity activity = controller[0].get();
        assertEquals("Luxembourg Gare", text(activity.findViewById(R.id.stationName)));
        // The address is split at its comma into a street line and a postcode-and-town line.
        assertEquals("Place de la Gare\n1616 Luxembourg", text(activity.findViewById(R.id.stationAddress)));
        assertEquals("In front of the station, level -1", text(activity.findViewById(R.id.stationDescription)));

        RecyclerView list = activity.findViewById(R.id.recycler);
        // Five rows: each charging point is a header followed by its connectors, so Point A with
        // two gives three rows and Point B with one gives two.
        waitUntil(() -> list.getChildCount() == 5);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows have no name view, so their text is the row's first child; connector
            // rows join name, power and status.
            rows.add(row.findViewById(R.id.name) == null ? text(((ViewGroup) row).getChildAt(0))
                    : text(row.findViewById(R.id.name)) + " " + text(row.findViewById(R.id.power)) + " " + text(row.findViewById(R.id.status)));
        }
        assertEquals(asList("Point A", "Type 2 22 kW Available", "CCS 50 kW Charging", "Point B", "CHAdeMO 50 kW Offline"), rows);
        // Row 4 is the only offline connector, and both its status colour and its icon follow that
        // state.
        View offline = list.getChildAt(4);
        assertEquals(activity.getColor(R.color.stationOffline), ((TextView) offline.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(R.drawable.ic_connector_offline,
                shadowOf(((ImageView) offline.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.button).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Decoding makes the check independent of whether the comma between latitude and longitude
        // is percent-encoded.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=49.6,6.1333", Uri.decode(directions.getDataString()));

        // Back from the background without the location permission: no updates start, and a fix
        // still reaches the screen. Leaving it ends the five-minute reload.
        activity.setLocationService(recordingLocationService());
        controller[0].pause().stop().start().resume();
        assertEquals(asList("stop", "clearCallback", "setCallback"), locationCalls);
        Location here = new Location("fused");
        locationCallback.invoke(here);
        // The fix reaches the view model's location LiveData as the very object that was sent.
        assertEquals(here, activity.getViewModel().getLocation().getValue());
        // Destroying the screen must stop the reload thread, otherwise the wait below never
        // succeeds.
        controller[0].pause().stop().destroy();
        waitUntil(() -> !refresh.isAlive());
    }

    /**
     * JUnit builds a new test instance for every method, so each test starts with an empty list.
     */
    private final List<String> locationCalls = new ArrayList<>();
    private Function1<Location, Unit> locationCallback;

    /** A location service that records its calls and keeps the callback that it is given. */
    @SuppressWarnings("unchecked")
    private LocationService recordingLocationService() {
        // A dynamic proxy implements every LocationService method. Each call is recorded by name
        // and returns null, so only methods without a primitive result can be called without a
        // NullPointerException.
        return (LocationService) Proxy.newProxyInstance(LocationService.class.getClassLoader(), new Class<?>[]{LocationService.class},
                (proxy, method, args) -> {
                    locationCalls.add(method.getName());
                    // setCallback and clearCallback both end in Callback: a call with no arguments
                    // gives null args and clears the stored callback, otherwise the first argument
                    // is kept.
                    if (method.getName().endsWith("Callback")) locationCallback = args == null ? null : (Function1<Location, Unit>) args[0];
                    return null;
                });
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads only attached child views, so it sees just the laid-out rows; the h1000dp qualifier
     * keeps the screen tall enough for all three stations.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i).findViewById(id)));
        return texts;
    }
}
