/*
 * Checks that the package's launch intent points at SplashActivity_ and that this activity starts
 * inside ACLApplication with its splash views inflated. Koin's global context is stopped after
 * each test.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @After
    public void stopKoin() {
        // Koin keeps one global context per process, so it is cleared here and the next test
        // starts without the previous one.
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void launcherActivityStartsWithItsLayoutUnderTheApplication() throws Exception {
        ACLApplication app = (ACLApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity_.class.getName(), launch.getComponent().getClassName());

        // setup() drives create, start, postCreate, resume and visible, so the layout is inflated
        // before the views are looked up.
        Activity activity = Robolectric.buildActivity(SplashActivity_.class, launch).setup().get();

        assertTrue(activity.getApplication() instanceof ACLApplication);
        assertNotNull(activity.findViewById(R.id.splash_root));
        assertNotNull(activity.findViewById(R.id.splash_terms));
    }
}
