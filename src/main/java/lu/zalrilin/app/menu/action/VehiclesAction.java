/*
 * Opens the vehicles screen for a signed-in user and otherwise shows a dialog that offers the
 * login screen or closes. Being signed in is judged only by whether LoggedInStore holds a "user"
 * entry.
 */
package lu.zalrilin.app.menu.action;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import lu.zalrilin.app.CarsActivity_;
import lu.zalrilin.app.LoggedInStore;
import lu.zalrilin.app.R;
import lu.zalrilin.app.menu.MenuAction;
import lu.zalrilin.app.ui.auth.LoginActivity;

public class VehiclesAction implements MenuAction {
    @Override
    public void perform(Context context) {
        // Only a null result counts as signed out; any stored value, whatever its content, opens
        // the vehicles screen.
        if (LoggedInStore.book().read("user") == null) {
            // Not logged in: offer to sign in instead of opening the vehicles screen
            new AlertDialog.Builder(context)
                    .setTitle(R.string.Reservemembre)
                    .setMessage(R.string.Feature)
                    .setPositiveButton(R.string.Connectezvous,
                            (dialogInterface, i) -> context.startActivity(new Intent(context, LoginActivity.class))
                    )
                    .setNegativeButton(R.string.Fermer, (dialogInterface, i) -> {

                    })
                    .show();
        } else {
            context.startActivity(new Intent(context, CarsActivity_.class));
        }
    }

}
