/*
 * The tap behaviour of a menu entry, run with a Context.
 */
package lu.zalrilin.app.menu;

import android.content.Context;

public interface MenuAction {

    void perform(Context context);

}
