/*
 * Opens the contact screen with an ACTION_VIEW intent for a fixed custom-scheme URI and leaves the
 * system to resolve the handling activity.
 */
package lu.zalrilin.app.menu.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import lu.zalrilin.app.menu.MenuAction;

public class ContactAction implements MenuAction {

    public ContactAction() {

    }

    @Override
    public void perform(Context context) {
        context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("acllu://contact"))
        );
    }
}
