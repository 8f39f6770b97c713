/*
 * Tests the news screen with Robolectric. The first test seeds the Paper cache and checks that the
 * cache shows first and is then replaced by the server's three items. It also checks one row's
 * bound fields and that tapping the row starts the web screen. The second test drives the category
 * filter dialog's None, single-switch and All controls and checks the list after each.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lu.zalrilin.app.api.NewsItem;
import lu.zalrilin.app.ui.news.NewsActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestBase {

    /**
     * Reads a TextView inside a row by id. It throws ClassCastException if the id names another
     * view type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's items rather than the laid-out rows, so it also counts items that have
     * no row on screen yet.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) titles.add(((NewsItem) list.getItemAtPosition(i)).title);
        return titles;
    }

    /** The cached list shows at once; once the network is up the server's news replace it and the cache. */
    @Test
    public void cachedNewsShowFirstThenTheServersAndARowOpensItsPage() {
        // Makes sure the application exists before Paper's book is written below.
        RuntimeEnvironment.getApplication();
        NewsItem cached = new NewsItem();
        cached.category = "Club";
        cached.date = new Date();
        cached.title = "Cached from last time";
        // Stored under the same key the test reads back later, so the later read shows whether the
        // server's news overwrote this single cached item.
        Paper.book().write("acl-news", new ArrayList<>(List.of(cached)));

        // Started but not yet idle: the server's answer, if already back, waits in the main looper.
        ActivityController<NewsActivity_> controller = Robolectric.buildActivity(NewsActivity_.class).create().start();
        NewsActivity_ activity = controller.get();
        ListView list = activity.findViewById(R.id.activity_news_listView);
        // Only create and start have run, so the list can only hold the cached item here.
        assertEquals(List.of("Cached from last time"), titles(list));
        controller.resume().visible();

        // Waiting on the child count as well means the three rows are laid out, so getChildAt(0)
        // below returns a real row.
        waitUntil(() -> list.getCount() == 3 && list.getChildCount() == 3);
        assertEquals(List.of("Winter tyres", "General assembly", "Ski season"), titles(list));
        List<NewsItem> stored = Paper.book().read("acl-news");
        // The cache now holds the server's three items in place of the one seeded above.
        assertEquals(3, stored.size());

        View row = list.getChildAt(0);
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.single_news_imageView)).getDrawable());
        assertEquals("Mobility", text(row, R.id.single_news_textView_category));
        assertEquals("Dec 1, 2026", text(row, R.id.single_news_textView_date));
        assertEquals("Winter tyres", text(row, R.id.single_news_textView_title));
        assertEquals("Check your tyres before the first snow.", text(row, R.id.single_news_textView_description));

        // The row's click starts WebActivity_, and the item's page URL travels in the EXTRA_URL
        // extra.
        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.motorclub.example/news/winter-tyres", page.getStringExtra(WebActivity.EXTRA_URL));
    }

    /** One switch per category, with None and All; the list keeps only the chosen categories. */
    @Test
    public void filterDialogKeepsOnlyTheChosenCategories() {
        NewsActivity_ activity = Robolectric.buildActivity(NewsActivity_.class).setup().get();
        ListView list = activity.findViewById(R.id.activity_news_listView);
        // Filtering only makes sense once the server's three items are loaded.
        waitUntil(() -> list.getCount() == 3);

        activity.findViewById(R.id.activity_news_button_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView switches = dialog.findViewById(R.id.recycler);
        // The switches are bound asynchronously. With three children, index 1 is the Club
        // category.
        waitUntil(() -> switches.getChildCount() == 3);
        assertEquals("Club", text(switches.getChildAt(1), R.id.text));

        // None empties the list at once, without waiting for the switches to redraw.
        dialog.findViewById(R.id.buttonNone).performClick();
        assertEquals(0, list.getCount());
        // The switch's checked state is rebound later than the list changes, so the test waits for
        // it before tapping.
        waitUntil(() -> !((Switch) switches.getChildAt(1).findViewById(R.id.buttonSwitch)).isChecked());
        // Tapping the Club row turns that category back on, which leaves the server's single Club
        // item.
        switches.getChildAt(1).performClick();
        assertEquals(List.of("General assembly"), titles(list));
        dialog.findViewById(R.id.buttonAll).performClick();
        assertEquals(3, list.getCount());
    }
}
