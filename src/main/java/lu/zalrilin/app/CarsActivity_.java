package lu.zalrilin.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import i.a.a.c.a;
import i.a.a.c.b_2;
import i.a.a.c.c_2;

public final class CarsActivity_ extends CarsActivity implements a, b_2 {
    private final c_2 injector = new c_2();

    /**
     * Runs before super.onCreate, so whatever c_2.b and X(1) set up is already in place when the
     * superclass's onCreate runs.
     */
    private void initInjections(Bundle bundle) {
        c_2.b(this);
        X(1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The value c_2.c returns is handed back to c_2.c once super.onCreate has finished, so
        // this injector is installed only around the superclass call.
        c_2 previous = c_2.c(this.injector);
        initInjections(bundle);
        super.onCreate(bundle);
        c_2.c(previous);
        // The layout is set after that restore, and setContentView then runs injector.a(this).
        setContentView(R.layout.activity_cars);
    }

    @Override
    public <T extends View> T r(int i) {
        return findViewById(i);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injector.a(this);
    }

    /**
     * Both buttons may be absent from the layout, so listeners are attached only when found.
     * setup() runs last, once listView and the listeners are in place.
     */
    @Override
    public void v(a views) {
        this.listView = (ListView) views.r(R.id.activity_cars_listView);
        View backButton = views.r(R.id.activity_cars_button_back);
        View addButton = views.r(R.id.activity_cars_button_add);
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
        CarsActivity_.this.setup();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.a(this);
    }
}
