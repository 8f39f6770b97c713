/*
 * Exercises the sign-in flows through the real screens and view models against the stub server,
 * checking what ends up in LoggedInStore and in the application's session state. The helpers type
 * into fields, wait for views or dialogs to appear, and sign in without the UI by driving
 * LoginViewModel through its steps with the code the server last issued. Each test starts signed
 * out, since the base class empties the stores after every test.
 */
package lu.zalrilin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import lu.zalrilin.app.api.User;
import lu.zalrilin.app.api.enums.AuthType;
import lu.zalrilin.app.manager.AuthManager;
import lu.zalrilin.app.manager.SessionState;
import lu.zalrilin.app.ui.auth.LoginActivity;
import lu.zalrilin.app.ui.auth.LoginStep;
import lu.zalrilin.app.ui.auth.LoginViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login with the two-factor code, password change, forgot password, session check and logout. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest extends AppTestBase {

    /**
     * Robolectric's current Application, cast so the tests can reach the app's own store.
     */
    static ACLApplication app() {
        return (ACLApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs a member in as the login screen does, through its view model and the server's code. */
    static void signIn(String email, String password) {
        // login moves the state to ENTER_CODE once the server accepts the password; the code is
        // then read from the stub.
        LoginViewModel login = new LoginViewModel();
        login.login(email, password);
        waitUntil(() -> login.getState().getValue() == LoginStep.ENTER_CODE);
        login.verifyTwoFactor(server.lastTwoFactorCode());
        waitUntil(() -> login.getState().getValue() == LoginStep.DONE);
    }

    /** The text of the dialog shown last, once one with text is showing. */
    static String dialogText() {
        // Waits for a MaterialDialog that is showing and already has text; reading earlier would
        // give an empty string.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().length() > 0);
        String text = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        // Dismissing it makes the next call wait for a fresh dialog instead of reading this one
        // again.
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    private static EditText type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        return field;
    }

    private static View shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Waits because the view is revealed only after an asynchronous step, such as the password
        // check.
        waitUntil(view::isShown);
        return view;
    }

    @Test
    public void loginWithTwoFactorCodeStoresTheSessionAndShowsFailuresByStatus() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.button_login);

        // Clicking with both fields empty puts error_required on each of them.
        button.performClick();
        assertEquals(app().getString(R.string.error_required), String.valueOf(((EditText) login.findViewById(R.id.input_email)).getError()));
        assertEquals(app().getString(R.string.error_required), String.valueOf(((EditText) login.findViewById(R.id.input_password)).getError()));

        type(login, R.id.input_email, "anna.muller@example.lu");
        type(login, R.id.input_password, "wrong");
        button.performClick();
        // With a wrong password, the stub's failing reply is shown as auth_fail_user_not_found in
        // a dialog.
        assertEquals(app().getString(R.string.auth_fail_user_not_found), dialogText());

        type(login, R.id.input_password, "Garage2024!");
        button.performClick();
        shown(login, R.id.input_code);
        // A code with an extra leading character is refused with wrong_input, and the screen stays
        // open.
        type(login, R.id.input_code, "x" + server.lastTwoFactorCode());
        button.performClick();
        assertEquals(app().getString(R.string.wrong_input), dialogText());

        assertFalse(login.isFinishing());
        type(login, R.id.input_code, server.lastTwoFactorCode());
        button.performClick();
        waitUntil(login::isFinishing);

        // The session is stored in LoggedInStore: a token, the user with card number 4711001,
        // FUSION as the auth type and no pending password change, and the store's state is
        // Authenticated.
        assertNotNull(LoggedInStore.book().read("token"));
        assertEquals(4711001L, ((User) LoggedInStore.book().read("user")).cardNumber);
        assertEquals(AuthType.FUSION, LoggedInStore.book().read("type"));
        assertEquals(false, LoggedInStore.book().read("passwordChangeRequired"));
        assertTrue(app().getStore().getStateFlow().getValue() instanceof SessionState.Authenticated);

        // The home screen reads the stored user and shows the member's name.
        Activity home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        TextView name = home.findViewById(R.id.activity_main_textView_userName);
        waitUntil(name::isShown);
        assertEquals("Anna Muller", name.getText().toString());
    }

    @Test
    public void status203AsksForANewPasswordThenStoresTheSession() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_email, "luc.weber@example.lu");
        type(login, R.id.input_password, "Temp-1234");
        login.findViewById(R.id.button_login).performClick();
        shown(login, R.id.input_code);
        type(login, R.id.input_code, server.lastTwoFactorCode());
        login.findViewById(R.id.button_login).performClick();
        // This member's login is answered with status 203, so after the code the screen swaps the
        // login layout for the change-password form.
        View change = shown(login, R.id.button_change_password);
        assertFalse(login.findViewById(R.id.layout_login).isShown());

        type(login, R.id.input_new_password, "Longer-5678");
        // The confirmation differs by one character, which the screen catches itself with
        // password_doesnt_match.
        EditText confirm = type(login, R.id.input_confirm_password, "Longer-567");
        change.performClick();
        assertEquals(app().getString(R.string.password_doesnt_match), String.valueOf(confirm.getError()));

        // The server's rule (at least 8 characters) comes back on the new-password field.
        EditText password = type(login, R.id.input_new_password, "Sh0rt");
        type(login, R.id.input_confirm_password, "Sh0rt");
        change.performClick();
        // The error appears only after the server's reply, hence the wait.
        waitUntil(() -> password.getError() != null);
        assertEquals(app().getString(R.string.passwordeset_tooShort), String.valueOf(password.getError()));

        type(login, R.id.input_new_password, "Longer-5678");
        type(login, R.id.input_confirm_password, "Longer-5678");
        // With matching valid passwords the new session is stored just as after a normal login,
        // here with card number 4711002.
        change.performClick();
        waitUntil(login::isFinishing);
        assertEquals(4711002L, ((User) LoggedInStore.book().read("user")).cardNumber);
        assertEquals(AuthType.FUSION, LoggedInStore.book().read("type"));
        assertTrue(app().getStore().getStateFlow().getValue() instanceof SessionState.Authenticated);
    }

    @Test
    public void forgotPasswordSendsTheTypedEmail() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without an email, the link only marks the email field with forgot_password_enter_email.
        login.findViewById(R.id.forgot_password).performClick();
        assertEquals(app().getString(R.string.forgot_password_enter_email), String.valueOf(((EditText) login.findViewById(R.id.input_email)).getError()));

        type(login, R.id.input_email, "anna.muller@example.lu");
        login.findViewById(R.id.forgot_password).performClick();
        // Success is shown as a toast, and the stub records each email it was asked to reset.
        waitUntil(() -> app().getString(R.string.password_reset_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.passwordResets().contains("anna.muller@example.lu"));
    }

    @Test
    public void storedSessionIsCheckedOnLaunchAndLogoutFromProfileSignsOut() {
        signIn("anna.muller@example.lu", "Garage2024!");

        // On launch the AuthManager reads the stored session, then replaces it with the server's.
        AuthManager launched = new AuthManager();
        // The state is already Authenticated at construction, from the stored session alone.
        SessionState stored = launched.getStateFlow().getValue();
        assertTrue(stored instanceof SessionState.Authenticated);
        // Waiting for a different object proves that the server's reply replaced the stored state;
        // it carries the same card number.
        waitUntil(() -> launched.getStateFlow().getValue() != stored);
        assertEquals(4711001L, ((SessionState.Authenticated) launched.getStateFlow().getValue()).getUser().cardNumber);

        // After the stub ends all sessions, a fresh AuthManager's check must end in
        // RequiresAttention rather than SignedOut.
        server.endSessions();
        AuthManager refused = new AuthManager();
        waitUntil(() -> refused.getStateFlow().getValue() instanceof SessionState.RequiresAttention);

        // Signs in again so that the profile screen has a session to log out of.
        signIn("anna.muller@example.lu", "Garage2024!");
        Activity profile = Robolectric.buildActivity(MemberCardActivity_.class).setup().get();
        profile.findViewById(R.id.activity_membercard_button_logout).performClick();
        // Logout finishes the screen at once, clears the stored token and user, and sets the state
        // to SignedOut.
        assertTrue(profile.isFinishing());
        assertNull(LoggedInStore.book().read("token"));
        assertNull(LoggedInStore.book().read("user"));
        assertEquals(SessionState.SignedOut.INSTANCE, app().getStore().getStateFlow().getValue());
    }
}
