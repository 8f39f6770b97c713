/*
 * Walks the travel-info screen in French through the category list, a category's travels with
 * their pictures, the search field, the season filter dialog, a travel's web page with its own
 * history, and the Back button that unwinds them one level at a time. A second test repeats the
 * walk with an activity recreation on the list and on the page. A third stops the server to reach
 * the error dialog. The helpers act on whatever fragment was added last and read its ListView
 * through the views on screen.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lu.zalrilin.app.ui.travel.CategoryFragment;
import lu.zalrilin.app.ui.travel.TravelInfoActivity;
import lu.zalrilin.app.ui.travel.TravelListFragment;
import lu.zalrilin.app.ui.travel.TravelWebFragment;
import lu.zalrilin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Runs in French: names, dates and links come from each LocalizedText in the device language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class TravelTest extends AppTestBase {

    /**
     * This is the address the web fragment must load for Vienne, the first travel of the second
     * category.
     */
    private static final String LINK = "https://www.motorclub.example/travel/11/fr";

    /**
     * Kept so recreate() can rebuild the screen; activity is reassigned after each recreation
     * because the old instance is gone.
     */
    private ActivityController<TravelInfoActivity> controller;
    private TravelInfoActivity activity;

    /**
     * Treats the last added fragment as the visible one and returns null before any is added, so
     * the instanceof checks inside waitUntil fail instead of throwing.
     */
    private Fragment shown() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /**
     * Reads only the rows laid out as children of the ListView, so rows scrolled off screen are
     * not counted. It casts the fragment, so callers check the fragment type first.
     */
    private List<String> rows(int titleId) {
        ListView list = ((ListFragment) shown()).getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        return texts;
    }

    /** The first row shows the server's 3x2 picture, not the placeholder. */
    private boolean servedPicture(int imageId) {
        ListView list = ((ListFragment) shown()).getListView();
        Drawable image = ((ImageView) list.getChildAt(0).findViewById(imageId)).getDrawable();
        // Only row 0 is checked: a drawable that is not a bitmap, or a bitmap of another width,
        // counts as the placeholder.
        return image instanceof BitmapDrawable && ((BitmapDrawable) image).getBitmap().getWidth() == 3;
    }

    private void tapRow(int position) {
        ListView list = ((ListFragment) shown()).getListView();
        // Passes the position as the row id too, so a listener that reads ids rather than
        // positions gets the position.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private void back() {
        activity.findViewById(R.id.button_back).performClick();
        // Runs the fragment changes that Back posts before the caller checks which fragment is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("acllu://travel"));
        assertEquals(TravelInfoActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        controller = Robolectric.buildActivity(TravelInfoActivity.class, link).setup();
        activity = controller.get();
    }

    private void recreate() {
        controller.recreate();
        activity = controller.get();
        // After recreation the screen reloads, and waiting until the refresh spinner stops keeps
        // later row reads from seeing an empty list.
        waitUntil(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    /** Categories, a category's travels, search, seasons, the travel page, and Back. */
    @Test
    public void categoriesTravelsSearchSeasonsPageAndBack() {
        start();
        waitUntil(() -> shown() instanceof CategoryFragment && rows(R.id.categoryTitle).size() == 2);
        assertEquals(List.of("Sports d'hiver", "Villes"), rows(R.id.categoryTitle));
        waitUntil(() -> servedPicture(R.id.categoryImage));

        tapRow(1);
        waitUntil(() -> shown() instanceof TravelListFragment && rows(R.id.travelTitle).size() == 2);
        assertEquals(List.of("Vienne", "Lisbonne"), rows(R.id.travelTitle));
        // The month names are in French, as set by the qualifiers above.
        assertEquals(List.of("avril 2027", "juillet 2027"), rows(R.id.travelDate));
        waitUntil(() -> servedPicture(R.id.travelImage));

        EditText search = activity.findViewById(R.id.searchField);
        search.setText("lis");
        // The search ignores case: lis finds Lisbonne but not Vienne.
        waitUntil(() -> rows(R.id.travelTitle).equals(List.of("Lisbonne")));
        // Cleared so the season filter starts from both travels.
        search.setText("");

        activity.findViewById(R.id.button_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView seasons = dialog.findViewById(R.id.recycler);
        waitUntil(() -> seasons.getChildCount() == 4);
        // None turns every season off, so the list empties and the summer switch unchecks.
        dialog.findViewById(R.id.buttonNone).performClick();
        waitUntil(() -> rows(R.id.travelTitle).isEmpty() && !((Switch) seasons.getChildAt(1).findViewById(R.id.buttonSwitch)).isChecked());
        // Turning summer back on brings back only Lisbonne, in July, while Vienne, in April,
        // belongs to spring.
        seasons.getChildAt(1).performClick();
        waitUntil(() -> rows(R.id.travelTitle).equals(List.of("Lisbonne")));
        // Row 0 (spring, off) rebound to row 1 (summer, on), as after scrolling: no season changes.
        seasons.getAdapter().bindViewHolder(seasons.getChildViewHolder(seasons.getChildAt(0)), 1);
        // Gives any delayed update time to run; the list must still show only Lisbonne, so a
        // rebind must not fire the switch listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("Lisbonne"), rows(R.id.travelTitle));
        dialog.findViewById(R.id.buttonAll).performClick();
        waitUntil(() -> rows(R.id.travelTitle).size() == 2);
        dialog.dismiss();

        tapRow(0);
        waitUntil(() -> shown() instanceof TravelWebFragment);
        // The fragment's root view is the WebView itself.
        WebView page = (WebView) shown().getView();
        ShadowWebView web = shadowOf(page);
        assertEquals(LINK, web.getLastLoadedUrl());
        // Two history entries let the page go back once before Back leaves the page.
        web.pushEntryToHistory(LINK);
        web.pushEntryToHistory(LINK + "/programme");
        web.performSuccessfulPageLoadClientCallbacks();

        back();
        assertTrue(shown() instanceof TravelWebFragment);
        // The first Back steps the WebView back to LINK and stays on the page.
        assertEquals(LINK, page.getOriginalUrl());
        web.performSuccessfulPageLoadClientCallbacks();
        // With no history left, Back pops the page, and the next Back pops the travel list.
        back();
        assertTrue(shown() instanceof TravelListFragment);
        back();
        assertTrue(shown() instanceof CategoryFragment);
    }

    /** After a recreation (rotation) the list keeps its travels and the page its spinner callback, down to the categories. */
    @Test
    public void listAndPageWorkAfterARecreation() {
        start();
        waitUntil(() -> shown() instanceof CategoryFragment && rows(R.id.categoryTitle).size() == 2);
        tapRow(1);
        waitUntil(() -> shown() instanceof TravelListFragment && rows(R.id.travelTitle).size() == 2);

        // Recreated while the list is shown, it must come back with both travels and its filter
        // button.
        recreate();
        waitUntil(() -> rows(R.id.travelTitle).equals(List.of("Vienne", "Lisbonne")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_filter).getVisibility());
        tapRow(0);
        waitUntil(() -> shown() instanceof TravelWebFragment);

        // Recreated on the page, the new WebView's client must still stop the new activity's
        // spinner when a page finishes.
        recreate();
        WebView page = (WebView) shown().getView();
        shadowOf(page).pushEntryToHistory(LINK);
        shadowOf(page).pushEntryToHistory(LINK + "/programme");
        back();
        // Fired by hand after going back in history, as a real page load would fire it.
        shadowOf(page).getWebViewClient().onPageFinished(page, LINK);
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh)).isRefreshing());
        back();
        waitUntil(() -> shown() instanceof TravelListFragment && rows(R.id.travelTitle).size() == 2);
        back();
        waitUntil(() -> shown() instanceof CategoryFragment && rows(R.id.categoryTitle).size() == 2);
    }

    /** A load that fails (here: the server is down) shows the error dialog. */
    @Test
    public void aFailedLoadShowsTheErrorDialog() throws IOException {
        // The server is stopped so the first load fails, and it is restarted in finally so later
        // tests have a server even when an assertion fails here.
        server.stop();
        try {
            start();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            assertEquals("Error", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        } finally {
            server = StubServer.start(StubServer.PORT);
        }
    }
}
