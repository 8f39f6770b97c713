/*
 * Lists the menu entries in display order, each with a title resource, an optional subtitle
 * resource and the action run on tap.
 */
package lu.zalrilin.app.menu;

import lu.zalrilin.app.R;
import lu.zalrilin.app.menu.action.ContactAction;
import lu.zalrilin.app.menu.action.TermsAction;
import lu.zalrilin.app.menu.action.VehiclesAction;

public enum MenuItem {

    MY_VEHICLES(R.string.my_vehicles, new VehiclesAction()),
    TERMS_OF_USE(R.string.terms, R.string.terms_sub, new TermsAction()),
    CONTACT(R.string.contact, new ContactAction());

    /**
     * Boxed so that null can mean no subtitle; the two-argument constructor stores null and the
     * view holder then hides the subtitle view.
     */
    public final Integer subtitleRes;
    public final Integer titleRes;
    public final MenuAction action;

    MenuItem(int titleRes, int subtitleRes, MenuAction action) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.action = action;
    }

    MenuItem(int titleRes, MenuAction action) {
        this.titleRes = titleRes;
        this.subtitleRes = null;
        this.action = action;
    }

}
