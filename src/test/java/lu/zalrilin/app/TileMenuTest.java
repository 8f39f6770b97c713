/*
 * Tests the tile menu screen built from the raw main menu's sub-menu with serial 1007. The helpers
 * idle the main looper so pending fragment work is done, then find a tile in the current grid by
 * its text. The test covers grid shape, the login prompt when signed out, and pushing a sub-menu
 * once signed in. It also checks that the back stack survives a recreate, that back pops and then
 * finishes, and that a disabled tile ignores taps.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.channguyen.rl.RectangleGridLayout;

import lu.zalrilin.app.api.TileMenu;
import lu.zalrilin.app.api.TileMenuItem;
import lu.zalrilin.app.single_views.TileMenuView;
import lu.zalrilin.app.ui.auth.LoginActivity;
import lu.zalrilin.app.ui.carpay.CardsActivity;
import lu.zalrilin.app.ui.tilemenu.TileMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TileMenuTest extends AppTestBase {

    /**
     * Idles the main looper first so pending fragment transactions are committed. The grid is then
     * the container's first child.
     */
    private static RectangleGridLayout grid(TileMenuActivity menu) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RectangleGridLayout) ((ViewGroup) menu.findViewById(R.id.fragmentContainer)).getChildAt(0);
    }

    /**
     * Grid children without a single_big_button are skipped. If no tile's text matches, it throws
     * AssertionError naming the title.
     */
    private static View tile(TileMenuActivity menu, String title) {
        RectangleGridLayout grid = grid(menu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i).findViewById(R.id.single_big_button);
            if (tile != null && title.equals(((TextView) tile.findViewById(R.id.single_big_button_text)).getText().toString())) {
                return tile;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    @Test
    public void subMenusStackUpAndMembersTilesAskForALogin() throws Exception {
        TileMenu home = new TileMenu(R.raw.main_menu);
        // get() throws NoSuchElementException if the raw menu has no item with serial 1007.
        TileMenuItem services = home.stream().filter(item -> item.serial.equals("1007")).findFirst().get();
        Intent intent = new Intent(ACLApplication.getApplication(), TileMenuActivity.class)
                .putExtra(TileMenuActivity.EXTRA_MENU_PARCELABLE, (Parcelable) services.subMenu);
        ActivityController<TileMenuActivity> controller = Robolectric.buildActivity(TileMenuActivity.class, intent).setup();
        TileMenuActivity menu = controller.get();

        RectangleGridLayout grid = grid(menu);
        assertEquals(2, grid.getColumn());
        assertEquals(6, grid.getChildCount());
        assertTrue(grid.getChildAt(0) instanceof TileMenuView);
        // Index 3 holds some other view, which the tile lookup skips.
        assertFalse(grid.getChildAt(3) instanceof TileMenuView);
        assertEquals(R.drawable.button_gray, shadowOf(tile(menu, "My vehicles").getBackground()).getCreatedFromResId());

        // CarPay (3042) signed out: the login dialog, whose Log in opens the login screen
        tile(menu, "CarPay").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Log in on the dialog posts the navigation, hence the idle before checking the started
        // activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Signed in with a FUSION session: CarPay pushes its sub-menu, whose leaf follows its route
        Members.signIn(server, "anna.muller@example.lu", "Garage2024!");
        tile(menu, "CarPay").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sub-menu is pushed as a second back-stack entry on top of the first menu.
        assertEquals(2, menu.getSupportFragmentManager().getBackStackEntryCount());
        // Recreated, the screen keeps its stack, and the restored menus' tiles still answer
        menu = controller.recreate().get();
        assertEquals(2, menu.getSupportFragmentManager().getBackStackEntryCount());
        tile(menu, "Payment cards").performClick();
        assertEquals(CardsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // Back pops the sub-menu, then leaves
        menu.binding.backButton.performClick();
        // Called only to idle the looper, so the pop completes before the count is checked.
        grid(menu);
        assertEquals(1, menu.getSupportFragmentManager().getBackStackEntryCount());
        tile(menu, "Member card").performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity() != null);

        // A disabled tile takes no tap
        View memberCard = tile(menu, "Member card");
        ((TileMenuView) memberCard.getParent()).setEnabled(false);
        // A down and an up at (5, 5), 50 ms apart, make a tap that reaches the tile's touch
        // handling.
        memberCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        memberCard.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        // With a single entry left the screen is at its root menu, so back finishes the activity.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
