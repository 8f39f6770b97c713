/*
 * Drives the add-card screen end to end against the stub server. The screen loads the registration
 * page that the server hands out, and Confirm succeeds only once the server has recorded a card
 * under that registration's id.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import lu.zalrilin.app.ui.carpay.AddCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCardTest extends CarPayTestBase {

    /** The registration page from the server; Confirm fails until the provider registered the card, then closes with OK. */
    @Test
    public void cardIsValidatedOnceTheProviderRegisteredIt() throws Exception {
        signIn();
        AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        WebView page = activity.getBinding().stripeWebView;
        // The page URL arrives asynchronously after the registration request, so the test waits
        // for it before reading it.
        waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8089/kirepo/carpay/registrations/"));

        activity.getBinding().confirmNewCardButton.performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.cannot_validate_card), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The registration id is the URL's last path segment; the stub records a card for it, so
        // the next validation passes.
        server.registerCard(url.substring(url.lastIndexOf('/') + 1), "VISA", "4000056655665556");
        activity.getBinding().confirmNewCardButton.performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
