/*
 * Shows the main content in a fragment container beside a side menu that slides in and out by
 * switching the root layout between two constraint sets. The menu button toggles the menu, a
 * rightward fling starting near the left edge opens it, and back closes it before leaving the
 * screen. menuExpanded records which layout is applied, so toggleMenu, onBackPressed and the fling
 * all act on the same state.
 */
package lu.zalrilin.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.GestureDetectorCompat;
import androidx.transition.TransitionManager;

import lu.zalrilin.app.menu.MenuAdapter;

/**
 * Hosts the main fragment and a side menu that can be expanded and collapsed
 * by the menu button or by a fling from the left edge.
 */

public class MainActivity extends AppCompatActivity {

    /**
     * Built in onResume and given every touch the activity itself receives in onTouchEvent.
     */
    private GestureDetectorCompat gestureDetector;

    ConstraintLayout rootLayout;
    View menuButton;
    RecyclerView menuList;
    FrameLayout fragmentContainer;
    TextView versionLabel;

    public void toggleMenu() {
        if (menuExpanded)
            collapseMenu();
        else
            expandMenu();
    }

    /**
     * Tracks which constraint set is on the root layout; only collapseMenu and expandMenu change
     * it.
     */
    private boolean menuExpanded = false;

    private void collapseMenu() {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the collapsed layout resource and applying it inside a delayed transition
        // animates every view from the expanded positions back to those of activity_main.
        constraintSet.clone(this, R.layout.activity_main);
        TransitionManager.beginDelayedTransition(rootLayout);
        constraintSet.applyTo(rootLayout);

        // The container starts at 0.8, the scale expandMenu leaves it at, and grows back to full size.
        fragmentContainer.setScaleX(0.8f);
        fragmentContainer.setScaleY(0.8f);
        fragmentContainer.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new AccelerateInterpolator()).start();

        menuExpanded = false;
    }

    private void expandMenu() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this, R.layout.activity_main_expanded);
        TransitionManager.beginDelayedTransition(rootLayout);
        constraintSet.applyTo(rootLayout);

        // Shrinking to 0.8 leaves the fragment visible beside the menu; collapseMenu starts from
        // this same value.
        fragmentContainer.animate().scaleX(0.8f).scaleY(0.8f).setInterpolator(new DecelerateInterpolator()).start();

        menuExpanded = true;
    }

    private void onMenuButtonClick(View view) {
        toggleMenu();
    }

    private GestureDetector.OnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            if (event1 != null && event2 != null) {
                // Only a fling whose first touch lies between 0 and 150 pixels from the left edge
                // and moves right opens the menu, e.g. a start at x = 40 opens it, one at x = 200
                // does not.
                if (event1.getX() > 0 && event1.getX() < 150 && velocityX > 0) {
                    expandMenu();
                    return true;
                }
            }
            return super.onFling(event1, event2, velocityX, velocityY);
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes an open menu and leaves the activity only when the menu is already
        // closed.
        if (menuExpanded) {
            collapseMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so the fragment, adapter and gesture detector are rebuilt each
        // time the activity returns. The divider is added once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MainFragmentImpl.newBuilder().build()).commit();

        menuButton.setOnClickListener(view -> onMenuButtonClick(view));

        menuList.setAdapter(new MenuAdapter());
        menuList.setLayoutManager(new LinearLayoutManager(this));
        if (menuList.getItemDecorationCount() == 0) {
            DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.side_menu_divider));
            menuList.addItemDecoration(divider);
        }

        gestureDetector = new GestureDetectorCompat(this, flingListener);
        versionLabel.setText("1.8.1 (75)");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each touch first; anything it does not consume goes to the default
        // handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
