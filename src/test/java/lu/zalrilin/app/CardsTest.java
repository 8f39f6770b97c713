/*
 * Drives the card list screen against the stub server after signing in. It waits for the server's
 * two cards, selects one, deletes both through the confirmation dialog, and then refreshes.
 * Selection is checked through the Paper keys the screen writes. Deletions are checked through the
 * adapter count and the no-card view. deleteRow asks the adapter for a row view, so it can only
 * run once the list has loaded.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.paperdb.Paper;

import lu.zalrilin.app.bindings.CardsBinding;
import lu.zalrilin.app.single_views.CarPayCardView;
import lu.zalrilin.app.ui.carpay.CardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CardsTest extends CarPayTestBase {

    /** The member's cards from the server; select one; delete both after confirming; "no card"; pull to refresh. */
    @Test
    public void cardsAreListedSelectedDeletedAndRefreshed() throws Exception {
        signIn();
        // setup() runs create, start and resume, so the fetch starts here; the load completes
        // later, which is why the count is polled rather than read once.
        CardsActivity activity = Robolectric.buildActivity(CardsActivity.class).setup().get();
        CardsBinding binding = activity.getBinding();
        ListAdapter adapter = binding.listView.getAdapter();
        waitUntil(() -> adapter.getCount() == 2);
        assertFalse(binding.swipeRefresh.isRefreshing());
        // Rows are fetched from the adapter again after every change, so each assertion reads a
        // view bound after that change.
        CarPayCardView first = (CarPayCardView) adapter.getView(0, null, binding.listView);
        assertEquals("**** 4242", first.getCardAlias().getText().toString());
        assertEquals("VISA", first.getCardType().getText().toString());
        assertEquals(View.GONE, first.getImageSelectedCard().getVisibility());

        first.performClick();
        assertEquals("card-71", Paper.book().read("selected_card_id"));
        assertEquals("VISA", Paper.book().read("selected_card_type"));
        assertEquals("**** 4242", Paper.book().read("selected_card_alias"));
        // Fetched again because the earlier row was bound before the click and would still show
        // the old, unselected state.
        CarPayCardView selected = (CarPayCardView) adapter.getView(0, null, binding.listView);
        assertEquals(View.VISIBLE, selected.getImageSelectedCard().getVisibility());

        // Deleting position 1 first leaves the selected card at position 0 for the check below.
        deleteRow(adapter, binding, 1);
        // Waiting for the spinner as well means the reload after the deletion has finished, not
        // just the row removal.
        waitUntil(() -> adapter.getCount() == 1 && !binding.swipeRefresh.isRefreshing());
        assertEquals("**** 4242", ((CarPayCardView) adapter.getView(0, null, binding.listView)).getCardAlias().getText().toString());
        deleteRow(adapter, binding, 0);
        // With the last card gone, the screen swaps the list out for the no-card view.
        waitUntil(() -> binding.noCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.listView.getVisibility());

        // Pulling down: the layout shows its spinner and calls the listener; the list comes back from the server.
        binding.swipeRefresh.setRefreshing(true);
        // The listener sits in a private field of SwipeRefreshLayout; reading it by reflection
        // fires the refresh without a real drag.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(binding.swipeRefresh, "mListener").onRefresh();
        waitUntil(() -> !binding.swipeRefresh.isRefreshing());
        // Both cards were deleted on the server, so the fetch returns none.
        assertEquals(0, adapter.getCount());
        assertEquals(View.VISIBLE, binding.noCard.getVisibility());
    }

    /**
     * Clicks a row's delete icon and confirms in the dialog it opens; the positive button is the
     * confirmation.
     */
    private static void deleteRow(ListAdapter adapter, CardsBinding binding, int position) {
        ((CarPayCardView) adapter.getView(position, null, binding.listView)).getImageDeleteCard().performClick();
        // ShadowDialog keeps the most recently shown dialog, which here is the confirmation just
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
