/*
 * Follows fuel transactions from payment to their end, using PumpPaymentTest helpers that open a
 * pump screen and produce the paying intent for the fueling screen. The first run polls until the
 * screen finishes on success, then checks the pump screen's outcome and its Close button. The
 * second run cancels while CREATED through the back dialog. The third recreates the screen and
 * checks its polling thread ends. The Paper key last_transaction_id links the two screens and is
 * cleared once the pump screen has shown an outcome.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import io.paperdb.Paper;

import java.util.LinkedHashSet;
import java.util.Set;

import lu.zalrilin.app.bindings.FillingBinding;
import lu.zalrilin.app.bindings.PumpBinding;
import lu.zalrilin.app.ui.pump.FuelingInfoActivity;
import lu.zalrilin.app.ui.pump.PumpInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FuelingTest extends CarPayTestBase {

    /** The timer follows the transaction to its end and closes, and the pump screen shows the outcome; Back while CREATED asks, then cancels; turned, the old screen stops polling. */
    @SuppressWarnings("unchecked")
    @Test
    public void fuelingIsFollowedToTheEndOrCancelled() throws Exception {
        signIn();
        // The stub server is told to authorise payments before any pay step runs.
        server.authorisePayments();
        // The selected card is written directly, under the key the cards screen writes on
        // selection.
        Paper.book().write("selected_card_id", "card-71");
        ActivityController<PumpInfoActivity> pump = PumpPaymentTest.pumpScreen(1);
        FuelingInfoActivity activity = Robolectric.buildActivity(FuelingInfoActivity.class, PumpPaymentTest.pay(pump.get())).setup().get();
        FillingBinding binding = activity.getBinding();
        // Records each distinct heading once, in the order seen; a short-lived status may fall
        // between samples, so presence is asserted, not order.
        Set<String> seen = new LinkedHashSet<>();
        // Samples the heading on every poll until the screen finishes itself at the end of the
        // transaction.
        waitUntil(() -> {
            seen.add(binding.pumpStatusHeading.getText().toString());
            return activity.isFinishing();
        });
        assertTrue(seen.toString(), seen.contains(activity.getString(R.string.transaction_status_ready_to_tank)));
        assertTrue(seen.toString(), seen.contains(activity.getString(R.string.transaction_status_fueling)));
        assertEquals(activity.getString(R.string.transaction_status_success), binding.pumpStatusHeading.getText().toString());
        assertEquals("Pump 1", binding.pumpStatusNumber.getText().toString());
        assertEquals("Total: 62 EUR", binding.pumpStatus.getText().toString());

        // Back on the pump screen: the outcome, its total and Close, which closes it
        pump.pause().resume();
        PumpBinding pumpBinding = pump.get().getBinding();
        waitUntil(() -> pumpBinding.pumpActionButton.getText().toString().equals(activity.getString(R.string.close)));
        assertEquals(activity.getString(R.string.transaction_status_success), pumpBinding.transactionHeader.getText().toString());
        assertEquals("Total: 62 EUR", pumpBinding.transactionTotalPrice.getText().toString());
        // The id is cleared once the pump screen has shown a final outcome.
        assertNull(Paper.book().read("last_transaction_id"));
        assertTrue(pumpBinding.pumpActionButton.isShown());
        pumpBinding.pumpActionButton.performClick();
        assertTrue(pump.get().isFinishing());

        FuelingInfoActivity second = Robolectric.buildActivity(FuelingInfoActivity.class, PumpPaymentTest.pay(PumpPaymentTest.pumpScreen(1).get())).setup().get();
        // Back is pressed only once the status reads CREATED, the state in which it asks before
        // cancelling.
        waitUntil(() -> second.getBinding().pumpStatusHeading.getText().toString().equals(second.getString(R.string.transaction_status_created)));
        second.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the cancellation.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(second::isFinishing);
        assertEquals(second.getString(R.string.transaction_status_canceled), second.getBinding().pumpStatusHeading.getText().toString());

        // Once the pump screen has shown the cancelled one, a new transaction; turned while it runs, the
        // first screen's polling ends
        PumpPaymentTest.pumpScreen(1);
        waitUntil(() -> Paper.book().read("last_transaction_id") == null);
        Intent third = PumpPaymentTest.pay(PumpPaymentTest.pumpScreen(1).get());
        // A one-element array lets the lambda hand the controller out.
        ActivityController<FuelingInfoActivity>[] turned = new ActivityController[1];
        Thread polling = timerStartedBy(() -> turned[0] = Robolectric.buildActivity(FuelingInfoActivity.class, third).setup());
        // Recreating destroys the first instance, and the thread captured at its setup must then
        // end.
        turned[0].recreate();
        waitUntil(() -> !polling.isAlive());
    }
}
