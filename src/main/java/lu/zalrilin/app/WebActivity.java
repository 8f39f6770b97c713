/*
 * Shows a web page from the URL passed in EXTRA_URL inside a WebView, with a progress bar fed by
 * the page's load progress. loadPage closes the activity when the extra is missing or empty.
 */
package lu.zalrilin.app;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    static public final String EXTRA_URL = WebActivity.class.getCanonicalName() + "-URL";

    WebView webView;

    ProgressBar progressBar;

    void loadPage()
    {
        if(getIntent().getExtras() == null)
        {
            finish();
            return;
        }

        String url = getIntent().getExtras().getString(EXTRA_URL);

        if(url == null || url.length() == 0)
        {
            finish();
            return;
        }

        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                updateProgress(progress);
            }
        });

        webView.loadUrl(url);
    }

    void goBack()
    {
        onBackPressed();
    }

    void updateProgress(int progress)
    {
        progressBar.setProgress(progress);
        // Progress runs from 0 to 100 and the bar hides from 99 up, so 50 shows it and 99 or 100
        // hides it.
        progressBar.setVisibility(progress >= 99 ? View.GONE : View.VISIBLE);
    }
}
