/*
 * Fills MainActivity's view fields once the main layout is set. onCreate makes this activity's
 * notifier current around the superclass's onCreate, puts the previous notifier back, then sets
 * activity_main. Each setContentView overload notifies this activity's notifier, which calls
 * onViewChanged.
 */
package lu.zalrilin.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity implements HasViews, OnViewChangedListener {
    /**
     * Receives the registration made in initInjections and is notified after each content change.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Only the listener registration runs here; this activity requests no window feature before super.onCreate.
     */
    private void initInjections(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        initInjections(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews views) {
        // Only fields are assigned here: no click handlers are attached and no setup method is
        // called, so these fields are filled only once setContentView at the end of onCreate has
        // run.
        this.fragmentContainer = (FrameLayout) views.internalFindViewById(R.id.fragment_container);
        this.rootLayout = (ConstraintLayout) views.internalFindViewById(R.id.activity_main_root);
        // menuButton is a plain View, so any view class under fragment_container_overlay fits; the
        // other four lookups are cast and throw ClassCastException on a type mismatch.
        this.menuButton = views.internalFindViewById(R.id.fragment_container_overlay);
        this.menuList = (RecyclerView) views.internalFindViewById(R.id.activity_main_menu);
        this.versionLabel = (TextView) views.internalFindViewById(R.id.app_version);
    }

    /**
     * Like the other overloads, this notifies the injector after the superclass has set the
     * content.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }
}
