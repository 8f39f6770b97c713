package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import io.paperdb.Paper;

import java.util.LinkedHashSet;
import java.util.Set;

import lu.zalrilin.app.bindings.FillingBinding;
import lu.zalrilin.app.ui.pump.FuelingInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FuelingTest extends CarPayTestBase {

    /** J33: the timer follows the transaction to its end and closes; Back while CREATED asks, then cancels. */
    @Test
    public void fuelingIsFollowedToTheEndOrCancelled() throws Exception {
        signIn();
        server.authorisePayments();
        Paper.book().write("selected_card_id", "card-71");
        FuelingInfoActivity activity = Robolectric.buildActivity(FuelingInfoActivity.class, PumpPaymentTest.payAtPump("st-1-p1")).setup().get();
        FillingBinding binding = activity.getBinding();
        Set<String> seen = new LinkedHashSet<>();
        waitUntil(() -> {
            seen.add(binding.pumpStatusHeading.getText().toString());
            return activity.isFinishing();
        });
        assertTrue(seen.toString(), seen.contains(activity.getString(R.string.transaction_status_ready_to_tank)));
        assertTrue(seen.toString(), seen.contains(activity.getString(R.string.transaction_status_fueling)));
        assertEquals(activity.getString(R.string.transaction_status_success), binding.pumpStatusHeading.getText().toString());
        assertEquals("Pump 1", binding.pumpStatusNumber.getText().toString());
        assertEquals("Total: 62 EUR", binding.pumpStatus.getText().toString());
        assertNull(Paper.book().read("last_transaction_id"));

        FuelingInfoActivity second = Robolectric.buildActivity(FuelingInfoActivity.class, PumpPaymentTest.payAtPump("st-1-p1")).setup().get();
        waitUntil(() -> second.getBinding().pumpStatusHeading.getText().toString().equals(second.getString(R.string.transaction_status_created)));
        second.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(second::isFinishing);
        assertEquals(second.getString(R.string.transaction_status_canceled), second.getBinding().pumpStatusHeading.getText().toString());
    }
}
