/*
 * Tests the member card and the web screen. The member card finishes at once when signed out. Once
 * signed in, it shows the member's fields, and its barcode bitmap is decoded back with ZXing to
 * prove it encodes the card number. The web test drives the chrome client's progress callbacks and
 * checks the progress bar and the back button.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.text.DateFormat;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Member profile and card; web page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /**
     * Reads a TextView's text by id from the activity's layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void memberCardShowsTheMemberWithFlaggedPhoneAndBarcodeAndOpensVehicles() throws Exception {
        // Nobody is signed in yet, so the card screen finishes itself straight away.
        assertTrue(Robolectric.buildActivity(MemberCardActivity_.class).setup().get().isFinishing());

        AuthTest.signIn("anna.muller@example.lu", "Garage2024!");
        Activity card = Robolectric.buildActivity(MemberCardActivity_.class).setup().get();
        assertEquals("Anna Muller", text(card, R.id.activity_membercard_textView_name));
        assertEquals("4711001", text(card, R.id.activity_membercard_textView_cardNumber));
        assertEquals("12 rue du Fort", text(card, R.id.activity_membercard_textView_address));
        assertEquals("L-1234 Luxembourg", text(card, R.id.activity_membercard_textView_zipCity));
        // GregorianCalendar months start at 0, so 3 is April. The expected date uses the default
        // locale's long format, so the check holds in any locale.
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new GregorianCalendar(1985, 3, 12).getTime()),
                text(card, R.id.activity_membercard_textView_birthDay));
        assertEquals("\uD83C\uDDF1\uD83C\uDDFA +352 621 123 456", text(card, R.id.phone_number));
        assertEquals("Anna Muller", text(card, R.id.member_card_name));

        // The rendered barcode is read back pixel by pixel into ARGB ints, so ZXing can decode
        // exactly what the screen shows.
        Bitmap barcode = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.member_card_barcode)).getDrawable()).getBitmap();
        int w = barcode.getWidth(), h = barcode.getHeight();
        int[] pixels = new int[w * h];
        barcode.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns the luminance into black and white before MultiFormatReader tries
        // every format. decode throws NotFoundException if no code is found.
        Result read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
        assertEquals(BarcodeFormat.CODE_128, read.getBarcodeFormat());
        assertEquals("4711001", read.getText());

        card.findViewById(R.id.button_vehicles).performClick();
        assertEquals(CarsActivity_.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageLoadsItsUrlWithProgressAndBack() {
        String url = "http://127.0.0.1:8089/page";
        Activity web = Robolectric.buildActivity(WebActivity_.class,
                new Intent().putExtra(WebActivity.EXTRA_URL, url)).setup().get();
        WebView view = web.findViewById(R.id.activity_web_webView);
        ProgressBar bar = web.findViewById(R.id.activity_web_progressBar);
        // The WebView shadow records the URL passed to loadUrl.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // The chrome client is called directly, and the main looper is idled because the screen
        // applies progress in posted work.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // At 100 the bar is hidden rather than left full.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());

        web.findViewById(R.id.activity_web_button_back).performClick();
        assertTrue(web.isFinishing());
    }
}
