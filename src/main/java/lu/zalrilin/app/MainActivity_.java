package lu.zalrilin.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import i.a.a.c.a;
import i.a.a.c.b_2;
import i.a.a.c.c_2;

public final class MainActivity_ extends MainActivity implements a, b_2 {
    private final c_2 injector = new c_2();

    /**
     * Only c_2.b(this) runs here; this activity makes no X(1) call before super.onCreate.
     */
    private void initInjections(Bundle bundle) {
        c_2.b(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The injector is swapped in around super.onCreate only, and the previous value is
        // restored before the layout is set.
        c_2 previous = c_2.c(this.injector);
        initInjections(bundle);
        super.onCreate(bundle);
        c_2.c(previous);
        setContentView(R.layout.activity_main);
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
     * Only assigns view fields; no listeners are attached here, and a missing id leaves its field
     * null.
     */
    @Override
    public void v(a views) {
        this.fragmentContainer = (FrameLayout) views.r(R.id.fragment_container);
        this.rootLayout = (ConstraintLayout) views.r(R.id.activity_main_root);
        this.fragmentContainerOverlay = views.r(R.id.fragment_container_overlay);
        this.menuRecycler = (RecyclerView) views.r(R.id.activity_main_menu);
        this.versionText = (TextView) views.r(R.id.app_version);
    }

    /**
     * Like the other overloads, this runs injector.a(this) after the superclass has set the
     * content.
     */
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
