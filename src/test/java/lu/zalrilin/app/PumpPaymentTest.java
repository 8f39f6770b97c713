package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PumpPaymentTest extends CarPayTestBase {

    /** Opens the pump screen (pump number 1) for the pump id as the station screen does and pays with the stored card; gives the fuelling screen's intent. */
    static Intent payAtPump(String pumpId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PumpInfoActivity.class)
                .putExtra("pumpId", pumpId).putExtra("pumpNumber", 1).putExtra("pumpOffer", "");
        PumpInfoActivity activity = Robolectric.buildActivity(PumpInfoActivity.class, intent).setup().get();
        activity.getBinding().pumpActionButton.performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** J32: no stored card asks for one; the provider refusing the payment shows the error; once authorised the fuelling screen opens. */
    @Test
    public void payStartsTheTransactionOnceThePaymentIsAuthorised() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PumpInfoActivity.class)
                .putExtra("pumpId", "st-1-p1").putExtra("pumpNumber", 1).putExtra("pumpOffer", "");
        PumpInfoActivity activity = Robolectric.buildActivity(PumpInfoActivity.class, intent).setup().get();
        activity.getBinding().pumpActionButton.performClick();
        assertEquals(activity.getString(R.string.err_select_card_first), ShadowToast.getTextOfLatestToast());

        Paper.book().write("selected_card_id", "card-71");
        activity.getBinding().pumpActionButton.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.carpay_error_payment), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        server.authorisePayments();
        activity.getBinding().pumpActionButton.performClick();
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(FuelingInfoActivity.class.getName(), next[0].getComponent().getClassName());
        String transactionId = next[0].getStringExtra("transactionId");
        assertEquals(transactionId, Paper.book().read("last_transaction_id"));
        assertEquals(Integer.valueOf(1), Paper.book().read("last_transaction_pump"));
        assertEquals(1, next[0].getIntExtra("pumpNumber", 0));
        assertEquals(activity.getString(R.string.transaction_status_created), activity.getBinding().transactionHeader.getText().toString());
    }
}
