/*
 * Downloads a PDF from the URL passed in EXTRA_URL and displays it in a PDFView, with a spinner
 * until it loads. loadPdf opens the URL stream on the io scheduler and hands it to showStream on
 * the main thread. Download and render errors both go to onLoadError, which hides the spinner,
 * reports to Bugsnag and shows a toast. onPause disposes and drops the container; onResume
 * restarts the download while the spinner is still visible and no container exists.
 */
package lu.zalrilin.app;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bugsnag.android.Bugsnag;
import com.github.barteksc.pdfviewer.PDFView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;

public class PdfActivity extends AppCompatActivity {

    /**
     * Null before the first resume and after each pause; onResume takes null as the sign that a
     * download may need restarting.
     */
    private CompositeDisposable disposables;

    /**
     * The key is the canonical class name plus a suffix: "lu.zalrilin.app.PdfActivity-URL".
     */
    static public final String EXTRA_URL = PdfActivity.class.getCanonicalName() + "-URL";

    PDFView pdfView;

    ProgressBar progressBar;

    void loadPdf()
    {
        // A missing extra or an empty URL closes the activity without creating a container.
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

        // Only the stream is opened in the background; the PDFView reads it after it reaches the
        // main thread. A dispose that reaches the chain runs onLoadAborted, which shows a toast
        // but leaves the spinner visible, so the next onResume starts the download again.
        disposables = new CompositeDisposable();
        // Download the PDF off the main thread
        disposables.add(
                                        Single.fromCallable(() -> new URL(url).openStream()).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .doOnDispose(()->onLoadAborted())
                                                .subscribe(stream -> showStream(stream)
                                            , error -> onLoadError(error))
        );
    }

    void goBack()
    {
        onBackPressed();
    }

    /**
     * Hides the spinner once the document has loaded.
     */
    private void onLoadComplete(int pageCount)
    {
        hideProgress();
    }

    private void onLoadError(Throwable t)
    {
        hideProgress();
        Bugsnag.notify(t);
        showError("Error loading PDF");
    }

    private void onLoadAborted()
    {
        showError("Loading aborted");
    }

    void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
    }

    void showError(String message)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * onLoad and onError both hide the spinner, so it goes away whichever way the render ends.
     */
    private void showStream(InputStream stream)
    {
        pdfView.fromStream(stream)
                .onLoad((pageCount) -> onLoadComplete(pageCount))
                .onError((error)->onLoadError(error))
                .load();
    }

    @Override
    protected void onPause() {
        // Cleared and set to null on pause. onResume starts an unfinished download again.
        super.onPause();
        if(disposables != null)
            disposables.dispose();
        disposables = null;
    }

    @Override
    protected void onResume() {
        // The spinner still shows while the PDF has neither loaded nor failed.
        if(disposables == null && progressBar.getVisibility() == View.VISIBLE)
            loadPdf();
        // Makes sure a container exists after resume, even when loadPdf was skipped.
        if(disposables == null)
            disposables = new CompositeDisposable();

        super.onResume();
    }
}
