package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ToggleButton;

import io.paperdb.Paper;

import java.util.List;
import java.util.stream.Collectors;

import lu.zalrilin.app.api.TrafficEvent;
import lu.zalrilin.app.api.TrafficEvent.EventType;
import lu.zalrilin.app.helper.TrafficVisibility;
import lu.zalrilin.app.ui.traffic.GoogleTrafficActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest extends AppTestBase {

    @Test
    public void trafficTileLoadsTheEventsKeepsTheFiltersAndFollowsTheUser() {
        ACLApplication app = (ACLApplication) RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("acllu://traffic"));
        // buildActivity below starts the class directly, so this separate lookup is what proves
        // the manifest routes the link to this screen.
        assertEquals(GoogleTrafficActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        ActivityController<GoogleTrafficActivity> controller = Robolectric.buildActivity(GoogleTrafficActivity.class, link).setup();
        GoogleTrafficActivity traffic = controller.get();
        // The events load asynchronously, and the value stays null until they arrive, so reading
        // it any earlier would fail.
        waitUntil(() -> traffic.getTrafficEvents().getValue() != null);
        List<TrafficEvent> events = traffic.getTrafficEvents().getValue();
        // The list is compared in order, so any change in how the screen sorts or filters the
        // served events breaks this check.
        assertEquals(List.of(EventType.ACCIDENT, EventType.RADAR, EventType.ROADWORKS, EventType.CAMERA),
                events.stream().map(TrafficEvent::getEventType).collect(Collectors.toList()));
        assertEquals("Accident on the A1 towards Trier", events.get(0).getTxt());

        // A camera's picture, fetched over https as a marker tap does, shows in the modal
        traffic.loadImage(events.get(3).getUrl().replace("http:", "https:"));
        // The modal becomes visible only once the image load has finished.
        waitUntil(() -> traffic.findViewById(R.id.modalImage).getVisibility() == View.VISIBLE);

        // Radar off: the toggle, the filter and the kept setting follow; the next visit restores it
        ((ToggleButton) traffic.findViewById(R.id.activity_traffic_button_radar)).performClick();
        assertFalse(((ToggleButton) traffic.findViewById(R.id.activity_traffic_button_radar)).isChecked());
        // The key must be the one the activity writes, because the second launch below reads the
        // same saved setting.
        TrafficVisibility kept = Paper.book().read("traffic_visibility");
        assertFalse(kept.isRadar());
        assertTrue(kept.isAccident() && kept.isRoadworks() && kept.isTraffic());
        // Destroying the first screen leaves the saved setting as the only way the radar state can
        // reach the second one.
        controller.pause().stop().destroy();
        GoogleTrafficActivity again = Robolectric.buildActivity(GoogleTrafficActivity.class, link).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.activity_traffic_button_radar)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.activity_traffic_button_accidents)).isChecked());

        // My location asks for the permission, then follows the user once it is granted
        again.findViewById(R.id.activity_traffic_button_myLocation).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the grant is set on the application
        // and the result is delivered by hand with request code 520.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        again.onRequestPermissionsResult(520, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(again.getLocationEnabled().getValue());
    }
}
