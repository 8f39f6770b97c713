/*
 * Tests the member-benefits screens reached through the benefits deep link. The first test covers
 * the web page, opened in the device language with its own back history. The second covers the
 * partner QR scan, which the server confirms or rejects. The scan helper plays the scanner screen
 * itself and hands its result back to the benefits screen, as Android would for an activity
 * started for a result.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.budiyev.android.codescanner.CodeScannerView;

import lu.zalrilin.app.helper.DeepLinkRouter;
import lu.zalrilin.app.ui.benefits.MemberBenefitsActivity_;
import lu.zalrilin.app.ui.benefits.MemberBenefitsCodeScannerActivity_;
import lu.zalrilin.app.ui.benefits.MemberBenefitsSuccess_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BenefitsTest extends AppTestBase {

    private static MemberBenefitsActivity_ open() {
        DeepLinkRouter route = DeepLinkRouter.fromUri("acllu://benefits");
        assertEquals(MemberBenefitsActivity_.class, route.activityClass);
        return Robolectric.buildActivity(MemberBenefitsActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), route.activityClass)).setup().get();
    }

    @Test
    @Config(qualifiers = "fr")
    public void benefitsPageInTheDeviceLanguageAndBackThroughItsHistory() {
        MemberBenefitsActivity_ benefits = open();
        ShadowWebView page = shadowOf(benefits.webView);
        // The fr qualifier makes the page URL carry lang=fr.
        assertEquals("https://benefits.example?lang=fr", page.getLastLoadedUrl());

        // While the page has history to go back in, the back button steps the page back instead of
        // closing the screen.
        page.setCanGoBack(true);
        benefits.findViewById(R.id.activity_member_benefits_button_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(benefits.isFinishing());
        page.setCanGoBack(false);
        // Once the page has no history, system back finishes the screen.
        benefits.onBackPressed();
        assertTrue(benefits.isFinishing());
    }

    /** Scans the code with the scanner screen the scan button opens and hands its result back. */
    private static void scan(MemberBenefitsActivity_ benefits, String code) {
        benefits.scanQrButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(benefits).getNextStartedActivityForResult();
        assertEquals(MemberBenefitsCodeScannerActivity_.class.getName(), started.intent.getComponent().getClassName());
        MemberBenefitsCodeScannerActivity_ scanner =
                Robolectric.buildActivity(MemberBenefitsCodeScannerActivity_.class, started.intent).setup().get();
        CodeScannerView camera = scanner.findViewById(R.id.activity_member_benefits_scanner_view);
        assertTrue(camera.onCodeRead(code));
        waitUntil(scanner::isFinishing);
        // receiveResult hands the scanner's result code and intent to the benefits screen, which
        // then has the code checked by the server.
        shadowOf(benefits).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void partnerCodeIsCheckedByTheServerThenSuccessOrFailure() throws Exception {
        ACLApplication app = (ACLApplication) RuntimeEnvironment.getApplication();
        Members.signIn(server, "anna.muller@example.lu", "Garage2024!");
        MemberBenefitsActivity_ benefits = open();

        // Without the camera permission the scan button asks for it
        benefits.scanQrButton.performClick();
        // The first click only requests CAMERA, since the permission has not been granted yet.
        assertEquals(Manifest.permission.CAMERA, shadowOf(benefits).getLastRequestedPermission().requestedPermissions[0]);
        // Granting CAMERA and then draining any started-for-result intents queued so far lets scan
        // read only the scanner intent that its own click starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        while (shadowOf(benefits).getNextStartedActivityForResult() != null) ;

        // The stub accepts partner 42, so the success screen is started.
        scan(benefits, "https://partners.example/scan?partnerId=42");
        ShadowActivity.IntentForResult[] success = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (success[0] = shadowOf(benefits).getNextStartedActivityForResult()) != null);
        assertEquals(MemberBenefitsSuccess_.class.getName(), success[0].intent.getComponent().getClassName());
        MemberBenefitsSuccess_ done = Robolectric.buildActivity(MemberBenefitsSuccess_.class, success[0].intent).setup().get();
        done.findViewById(R.id.activity_member_benefits_success_button_back).performClick();
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        // The success screen's back button returns home with CLEAR_TOP, so the screens above the
        // home screen are removed.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        String noPartner = app.getString(R.string.an_error_occurred_while_processing_this_request_did_you_scan_a_valid_partner_qr_code);
        // The server refuses partner 99, and a toast asks whether a valid partner code was
        // scanned.
        scan(benefits, "https://partners.example/scan?partnerId=99");
        waitUntil(() -> noPartner.equals(ShadowToast.getTextOfLatestToast()));
        // A URL with no partnerId is rejected with its own toast.
        scan(benefits, "https://partners.example/scan");
        waitUntil(() -> app.getString(R.string.this_code_doesnt_seem_to_contain_a_valid_partner_id).equals(ShadowToast.getTextOfLatestToast()));
    }
}
