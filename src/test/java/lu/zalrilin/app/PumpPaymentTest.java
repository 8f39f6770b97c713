/*
 * Tests paying at a pump. The helpers open the pump screen with the station screen's extras and
 * press the pay button. The test walks three outcomes: no stored card gives a toast, a refusal
 * from the stub provider shows an error dialog, and once payments are authorised the fuelling
 * screen opens with the transaction stored in Paper. It then checks that opening another pump
 * during the running transaction follows that transaction instead.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.paperdb.Paper;

import lu.zalrilin.app.ui.pump.FuelingInfoActivity;
import lu.zalrilin.app.ui.pump.PumpInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PumpPaymentTest extends CarPayTestBase {

    /** Opens the pump screen of station st-1 as the station screen does. */
    static ActivityController<PumpInfoActivity> pumpScreen(int number) {
        // The pump number gives both the id and the extra, so 2 gives pumpId "st-1-p2". An empty
        // offer means no offer image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PumpInfoActivity.class)
                .putExtra("pumpId", "st-1-p" + number).putExtra("pumpNumber", number).putExtra("pumpOffer", "");
        return Robolectric.buildActivity(PumpInfoActivity.class, intent).setup();
    }

    /** Pays at the pump screen with the stored card; gives the fuelling screen's intent. */
    static Intent pay(PumpInfoActivity activity) {
        // The button acts on whatever card id is stored, so callers must have written one first.
        activity.getBinding().pumpActionButton.performClick();
        return nextStarted(activity);
    }

    /** No stored card asks for one; the provider refusing the payment shows the error; once authorised the fuelling screen opens. */
    @Test
    public void payStartsTheTransactionOnceThePaymentIsAuthorised() throws Exception {
        signIn();
        PumpInfoActivity activity = pumpScreen(2).get();
        activity.getBinding().pumpActionButton.performClick();
        // With no "selected_card_id" in Paper, the button only shows this toast and starts
        // nothing.
        assertEquals(activity.getString(R.string.err_select_card_first), ShadowToast.getTextOfLatestToast());

        Paper.book().write("selected_card_id", "card-71");
        activity.getBinding().pumpActionButton.performClick();
        // The stub provider refuses by default, so the screen answers with an error dialog, which
        // is shown asynchronously.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.carpay_error_payment), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the dialog leaves the screen ready for a second attempt.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        server.authorisePayments();
        Intent fueling = pay(activity);
        assertEquals(FuelingInfoActivity.class.getName(), fueling.getComponent().getClassName());
        String transactionId = fueling.getStringExtra("transactionId");
        // The transaction id and the pump number are both saved in Paper. The pump is stored as an
        // Integer, hence the boxed comparison.
        assertEquals(transactionId, Paper.book().read("last_transaction_id"));
        assertEquals(Integer.valueOf(2), Paper.book().read("last_transaction_pump"));
        assertEquals(2, fueling.getIntExtra("pumpNumber", 0));
        assertEquals(activity.getString(R.string.transaction_status_created), activity.getBinding().transactionHeader.getText().toString());

        // Pump 1 opened while pump 2's transaction runs follows that transaction, at pump 2
        Intent followed = nextStarted(pumpScreen(1).get());
        assertEquals(transactionId, followed.getStringExtra("transactionId"));
        ActivityController<FuelingInfoActivity> following = Robolectric.buildActivity(FuelingInfoActivity.class, followed).setup();
        // Pump 2 here, not 1, shows the fuelling screen takes its pump from the stored
        // transaction.
        waitUntil(() -> following.get().getBinding().pumpStatusNumber.getText().toString().equals("Pump 2"));
        // The fuelling screen is torn down through its full lifecycle before the test ends.
        following.pause().stop().destroy();
    }
}
