/*
 * Home screen fragment that shows a tile menu parsed from a raw resource, and a header that
 * switches between a login prompt and the signed-in member's name and card number. initialize is
 * called from onResume and from view binding in the subclass. It registers one observer on the
 * AuthManager state flow, which drives showSessionState, and only on its first run it builds the
 * menu and sets up the intro overlay. Tile clicks go through handleTileItem, which opens a
 * submenu, asks for login, follows a deep link or falls back to an external view intent. The
 * subclass assigns the view fields before it calls initialize, and showSessionState and showMenu
 * depend on them being bound.
 */
package lu.zalrilin.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.github.channguyen.rl.RectangleGridLayout;

import androidx.lifecycle.FlowLiveDataConversions;

import io.paperdb.Paper;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import lu.zalrilin.app.api.TileMenu;
import lu.zalrilin.app.api.TileMenuItem;
import lu.zalrilin.app.api.User;
import lu.zalrilin.app.helper.BaseFragment;
import lu.zalrilin.app.helper.DeepLinkRouter;
import lu.zalrilin.app.manager.AuthManager;
import lu.zalrilin.app.manager.SessionState;
import lu.zalrilin.app.single_views.BigButtonView;
import lu.zalrilin.app.single_views.TileMenuView;
import lu.zalrilin.app.ui.auth.LoginActivity;
import lu.zalrilin.app.ui.tilemenu.TileMenuActivity;

import org.json.JSONException;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class MainFragment extends BaseFragment {

    /**
     * Grid that showMenu clears and refills with one tile view per menu item.
     */
    RectangleGridLayout mainMenuContainer;

    ProgressBar progressBar;

    Button button_login;

    LinearLayout linearLayout_joinAcl;

    TextView textView_userName;

    TextView textView_userCardNumber;

    /**
     * Shown only for a signed-in user whose stored passwordChangeRequired flag is true; clicking
     * it shows the password warning.
     */
    ImageView dangerIcon;

    ImageView membercardIcon;

    ImageView fragment_main_logo;

    /**
     * Controls the intro overlay's visibility; it stays visible until dismissIntro hides it.
     */
    Group fragment_main_overlayGroup;

    View fragment_main_overlay;

    private ACLApplication app;
    /**
     * Resolved from Koin on every initialize; its state flow feeds showSessionState.
     */
    private AuthManager sessionStore;


    /**
     * Empty hook called at the start of showMenu; the subclass overrides it to run on the UI
     * thread.
     */
    void onMenuReady() {

    }

    void openLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    void openMembershipPage() {
        Intent intent = new Intent(getActivity(), WebActivity_.class);
        intent.putExtra(WebActivity.EXTRA_URL, "https://www.motorclub.example/Devenir-membre");
        startActivity(intent);
    }

    /**
     * Flips to true on the first initialize and stays true, so the observer, the menu and the
     * overlay are each set up once per fragment instance.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);

    // Called whenever the fragment resumes
    @Override
    public void onResume() {
        super.onResume();
        initialize();
    }

    /**
     * Runs on every call, from onResume and from the view binding in MainFragmentImpl. The application
     * and the session store are set up again each time. The state observer, the menu and the intro
     * overlay are gated by started.
     */
    void initialize() {
        app = (ACLApplication) getActivity().getApplication();


        sessionStore = KoinJavaComponent.inject(AuthManager.class).getValue();
        // The one observer gets the latest state each time the fragment starts again.
        if (!started.get())
            FlowLiveDataConversions.asLiveData(sessionStore.getStateFlow())
                    .observe(this, this::showSessionState);

        // Menu and intro overlay are only set up once
        if (started.getAndSet(true)) return;

        // loadMenu reads the login state through app, so app must be assigned first, as it is
        // above.
        loadMenu();


        setupIntroOverlay();
    }

    /**
     * Only Authenticated and SignedOut change views; any other state leaves the header as it was.
     * Authenticated hides the login button and the join row and shows the name, card number and
     * card icon; SignedOut reverses each of these and also hides the warning icon.
     */
    private void showSessionState(SessionState sessionState) {
        if (sessionState instanceof SessionState.Authenticated) {
            User user = ((SessionState.Authenticated) sessionState).getUser();
            button_login.setVisibility(View.GONE);
            linearLayout_joinAcl.setVisibility(View.GONE);
            textView_userName.setText(user.getName());
            textView_userName.setVisibility(View.VISIBLE);
            textView_userCardNumber.setText(String.valueOf(user.cardNumber));
            textView_userCardNumber.setVisibility(View.VISIBLE);
            membercardIcon.setVisibility(View.VISIBLE);

            // Reads false when the key was never written, so the warning icon stays hidden.
            boolean shouldChangePassword = LoggedInStore.book().read("passwordChangeRequired", false);
            dangerIcon.setVisibility(shouldChangePassword ? View.VISIBLE : View.GONE);
        } else if (sessionState instanceof SessionState.SignedOut) {
            button_login.setVisibility(View.VISIBLE);
            linearLayout_joinAcl.setVisibility(View.VISIBLE);
            textView_userName.setVisibility(View.GONE);
            textView_userCardNumber.setVisibility(View.GONE);
            membercardIcon.setVisibility(View.GONE);
            dangerIcon.setVisibility(View.GONE);
        }
    }

    void openMemberCard () {
        startActivity(new Intent(getActivity(), MemberCardActivity_.class));
    }

    void showPasswordWarning() {
        app.showWarningMessage(getString(R.string.warning_password_change), requireContext());
    }

    /**
     * Builds the menu synchronously from the raw resource; a parse or read error is rethrown
     * unchecked and stops the app. The car list fetch starts only for a logged-in user.
     */
    void loadMenu() {
        try {
            showMenu(new TileMenu(R.raw.main_menu));
        } catch (JSONException | IOException e) {
            throw new RuntimeException(e);
        }

        if (app.isLoggedIn()) {

            // Runs on the io scheduler with no observeOn, so the success callback writes the list
            // to storage off the main thread; the subscription is added to the inherited
            // disposables.
            disposables.add(
                    app.getAclService().getCars()
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    carList -> LoggedInStore.book().write("cars", carList),
                                    // loading errors are ignored
                                    t -> {
                                    }
                            )
            );
        }


    }

    private void setupIntroOverlay() {
        // A missing key reads as false, so the overlay shows on first launch and on each later
        // launch until the user taps it once.
        boolean viewed = Paper.book().read("intro_viewed", false).booleanValue();

        if (!viewed) {
            fragment_main_overlayGroup.setVisibility(View.VISIBLE);
            updateStatusBar(true);
        }

        // The listeners are set whether or not the overlay shows; the logo toggles the host's menu
        // only when the host is a MainActivity.
        fragment_main_logo.setOnClickListener(this::onLogoClicked);
        fragment_main_overlay.setOnClickListener(this::dismissIntro);

    }

    private void onTileClicked(TileMenuItem item, View view) {
        handleTileItem(item);
    }

    private void onLogoClicked(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).toggleMenu();
        }
    }

    /**
     * Persists the flag so later setupIntroOverlay calls keep the overlay hidden, then restores
     * the normal status bar color.
     */
    private void dismissIntro(View view) {
        fragment_main_overlayGroup.setVisibility(View.GONE);
        Paper.book().write("intro_viewed", true);
        updateStatusBar(false);
    }

    private void openLoginFromDialog(DialogInterface dialog, int which) {
        Activity context = getActivity();

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The intro uses a fixed RGB color and every other case uses colorPrimaryDark; below API 21
     * the status bar is left unchanged.
     */
    private void updateStatusBar(boolean isIntro) {
        int color = isIntro
                ? Color.rgb(73, 61, 9)
                : ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(color);
        }
    }


    /**
     * The checks run in order. A submenu wins even for a loggedInOnly item while signed out, the
     * login dialog comes next, and only then is the link resolved. For example, an item with no
     * submenu, loggedInOnly true and no session shows the dialog and never reads link.
     */
    private void handleTileItem(TileMenuItem item) {

        Activity context = getActivity();

        if (item.subMenu != null) {
            // SubMenu
            Intent intent = new Intent(context, TileMenuActivity.class)
                    .putExtra("EXTRA_MENU", (Parcelable) item.subMenu);
            startActivity(intent);
        } else if (item.loggedInOnly && !app.isLoggedIn()) {
            // Needs login
            new AlertDialog.Builder(getActivity(), R.style.AclAlertDialog)
                    .setTitle(R.string.Reservemembre)
                    .setMessage(R.string.Feature)
                    .setPositiveButton(R.string.Connectezvous, this::openLoginFromDialog)
                    .setNegativeButton(R.string.Fermer, (dialog, which) -> {})
                    .show();
        } else {
            // Deep link
            DeepLinkRouter route = DeepLinkRouter.fromUri(item.link);
            // A null route means the link maps to no in-app screen, so it is handed to the system
            // as a view intent.
            if (route != null) {
                Intent intent = new Intent(context, route.activityClass);
                startActivity(intent);
            } else {
                // External link fallback
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(item.link));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the URI, the error is logged and a short toast names
                    // the link.
                    Timber.w(e);
                    Toast.makeText(context, "No activity mapped to " + item.link, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Clearing first keeps repeated calls from stacking duplicate tiles. The background is chosen
     * when the tile is built: gray for a loggedInOnly item while signed out, the normal button
     * otherwise. Clicks on a gray tile still reach handleTileItem, which shows the login dialog.
     */
    void showMenu(TileMenu menu) {
        onMenuReady();

        mainMenuContainer.removeAllViews();

        for (final TileMenuItem item : menu) {
            TileMenuView view = BigButtonView.create(getActivity());
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            view.bind(item);
            view.setOnClickListener(v -> onTileClicked(item, v));


            if (item.loggedInOnly && !app.isLoggedIn()) {
                view.setBackgroundResource(R.drawable.button_gray);
            } else {
                view.setBackgroundResource(R.drawable.button);
            }

            mainMenuContainer.addView(view);

        }

    }
}
