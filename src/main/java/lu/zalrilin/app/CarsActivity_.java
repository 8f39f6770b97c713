/*
 * Binds the car list screen's views and clicks onto CarListActivity's fields and methods. onCreate
 * makes this activity's notifier current while the superclass is created, then sets activity_cars.
 * Each setContentView overload afterwards calls the notifier, which calls back onViewChanged.
 * onViewChanged looks up the list and both buttons through internalFindViewById, attaches the
 * click handlers and ends with setup(), so listView is already assigned when setup runs.
 */
package lu.zalrilin.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CarsActivity_ extends CarListActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds the listener registered in initInjections; the three setContentView overloads notify
     * it after every content change.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Runs before super.onCreate, so whatever registerOnViewChangedListener and
     * supportRequestWindowFeature(Window.FEATURE_NO_TITLE) set up is already in place when the
     * superclass's onCreate runs.
     */
    private void initInjections(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The value replaceNotifier returns is handed back to replaceNotifier once super.onCreate has finished, so
        // this injector is installed only around the superclass call.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.injector);
        initInjections(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set after that restore, and setContentView then runs injector.notifyViewChanged(this).
        setContentView(R.layout.activity_cars);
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
        // A layout without this id leaves listView null, and a view of another class throws
        // ClassCastException here.
        this.listView = (ListView) views.internalFindViewById(R.id.activity_cars_listView);
        View backButton = views.internalFindViewById(R.id.activity_cars_button_back);
        View addButton = views.internalFindViewById(R.id.activity_cars_button_add);
        // Each listener is attached only if its button exists in the current layout, so a layout
        // without it skips that wiring instead of failing.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarsActivity_.this.goBack();
                }
            });
        }
        if (addButton != null) {
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarsActivity_.this.openEditCar();
                }
            });
        }
        // setup runs on every content change, not once: any later setContentView call runs this
        // whole method again and re-attaches both listeners.
        CarsActivity_.this.setup();
    }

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
