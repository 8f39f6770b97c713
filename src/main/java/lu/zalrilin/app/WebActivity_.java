/*
 * Binds the web screen's WebView, progress bar and back button onto the inherited web activity,
 * then loads the page. onCreate registers this instance with its own notifier around the base
 * onCreate. Setting the layout triggers onViewChanged, which ends in loadPage. updateProgress is
 * rerouted so the base version runs on the UI thread.
 */
package lu.zalrilin.app;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebActivity_ extends WebActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here is what fires onViewChanged, so views are bound and the page is
        // loaded only after the base onCreate finishes.
        setContentView(R.layout.activity_web);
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
        webView = ((WebView) hasViews.internalFindViewById(R.id.activity_web_webView));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.activity_web_progressBar));
        View view_back = hasViews.internalFindViewById(R.id.activity_web_button_back);
        // The back button is optional in the layout; without it no listener is set, but the page
        // still loads.
        if (view_back!= null) {
            view_back.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebActivity_.this.goBack();
                }

            }
            );
        }
        loadPage();
    }

    @Override
    void updateProgress(final int progress) {
        // progress is final so the task can capture it; each call, for example with 40, is posted
        // to the UI thread with no delay, and the base updateProgress receives that same 40.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                WebActivity_.super.updateProgress(progress);
            }
        }, 0L);
    }

}
