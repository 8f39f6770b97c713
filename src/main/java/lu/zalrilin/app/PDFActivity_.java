/*
 * Binds the PDF screen's viewer, progress bar and back button onto the inherited PDF activity,
 * then starts loading the document. The notifier swap in onCreate registers this instance for view
 * changes. Setting the layout then triggers onViewChanged, which ends in loadPdf. hideProgress and
 * showError are rerouted so their base versions run on the UI thread.
 */
package lu.zalrilin.app;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PDFActivity_ extends PdfActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The previous notifier is restored right after, so the swap only covers registration
        // during init_ and the base onCreate.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_pdf);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pdfView = ((PDFView) hasViews.internalFindViewById(R.id.activity_pdf_pdfView));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.activity_pdf_progressBar));
        View view_back = hasViews.internalFindViewById(R.id.activity_pdf_button_back);
        if (view_back!= null) {
            view_back.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    PDFActivity_.this.goBack();
                }

            }
            );
        }
        // Called after pdfView and progressBar are assigned, so the load can use them; the back
        // button is wired only if the layout has it.
        loadPdf();
    }

    @Override
    void hideProgress() {
        // The base hideProgress runs inside a task handed to the UI thread with no delay, so this
        // override may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PDFActivity_.super.hideProgress();
            }
        }, 0L);
    }

    @Override
    void showError(final String message) {
        // message is final so the task can capture it; the base showError then runs on the UI
        // thread with that same text.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PDFActivity_.super.showError(message);
            }
        }, 0L);
    }

}
