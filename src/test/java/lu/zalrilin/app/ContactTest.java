/*
 * Signs in, runs the side menu's contact action from a bare activity, and follows the started
 * intent to the contact screen. Each of its three buttons is then checked by the intent it starts.
 * Navigation opens a map link and calling opens the dialler, or shows a toast when none exists.
 * The mail carries the app version and the member number in its subject.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import lu.zalrilin.app.menu.action.ContactAction;
import lu.zalrilin.app.ui.contact.GoogleContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest extends AppTestBase {

    @Test
    public void contactFromTheSideMenuNavigatesCallsAndWritesToTheClub() throws Exception {
        ACLApplication app = (ACLApplication) RuntimeEnvironment.getApplication();
        Members.signIn(server, "anna.muller@example.lu", "Garage2024!");
        // A plain Activity hosts the action, so the test does not depend on the home screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new ContactAction().perform(home);
        Intent link = shadowOf(home).getNextStartedActivity();
        // Resolved through the package manager, so the check covers the intent filter that maps
        // the link to the contact screen.
        assertEquals(GoogleContactActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        GoogleContactActivity contact = Robolectric.buildActivity(GoogleContactActivity.class, link).setup().get();

        contact.binding.startNavigationButton.performClick();
        Intent navigate = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals("https://maps.example/office", navigate.getDataString());

        contact.binding.callButton.performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+15555550100", call.getDataString());
        // A tablet without a dialer: a toast, no crash.
        shadowOf(app).checkActivities(true);
        contact.binding.callButton.performClick();
        assertEquals("No phone app installed", ShadowToast.getTextOfLatestToast());
        // Turned off again so later starts are recorded without needing a resolving activity.
        shadowOf(app).checkActivities(false);

        contact.binding.sendMailButton.performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:members@company.example", mail.getDataString());
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        // Only the start and end of the subject are fixed; the part between them is not checked.
        assertTrue(subject, subject.startsWith("Member-App 1.8.1 (75) (") && subject.endsWith(" (Member 4711001)"));
    }
}
