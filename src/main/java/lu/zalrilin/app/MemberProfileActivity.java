/*
 * Shows the signed-in member's profile: card number, name, address, birth date, formatted mobile
 * number and a member card view. Each onResume makes a fresh disposable container, fills the views
 * through loadProfile, then asks the app's store to restore the session. loadProfile closes the
 * screen when nobody is logged in. The first loadProfile also observes the store's state flow, so
 * later session changes rebind the card through onSessionChanged. The view fields must be set
 * before the first onResume.
 */
package lu.zalrilin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.disposables.CompositeDisposable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import lu.zalrilin.app.api.User;
import lu.zalrilin.app.helper.CountryCodes;
import lu.zalrilin.app.helper.FlagEmoji;
import lu.zalrilin.app.manager.AuthManager;
import lu.zalrilin.app.manager.SessionState;
import lu.zalrilin.app.single_views.MemberCardView;

import org.koin.java.KoinJavaComponent;

public class MemberProfileActivity extends AppCompatActivity {

    private User user;
    /**
     * Disposed in onPause and replaced in onResume, because a disposed container disposes anything
     * added to it later.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private ACLApplication app;
    private LiveData<SessionState> session;

    TextView nameView;
    TextView cardNumberView;
    TextView addressView;
    TextView zipCityView;
    TextView birthDateView;
    TextView phoneView;
    TextView additionalAddressView;
    MemberCardView memberCardView;
    LinearLayout contentLayout;

    @SuppressLint("SetTextI18n")
    void loadProfile() {
        app = (ACLApplication) getApplication();

        if (!app.isLoggedIn()) {
            finish();
            return;
        }

        // Observed once: loadProfile runs again on every resume.
        if (session == null) {
            session = FlowLiveDataConversions.asLiveData(app.getStore().getStateFlow());
            session.observe(this, this::onSessionChanged);
        }

        user = app.getCurrentUser();


        cardNumberView.setText(String.valueOf(user.cardNumber));
        nameView.setText(user.getName());
        addressView.setText(user.address);
        // For example, zip code 1234 and city Foo produce the text "1234 Foo".
        zipCityView.setText(user.zipCode + " " + user.city);

        // Long date style in the device locale; when the birth date is null, the view keeps its
        // previous text.
        DateFormat date = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

        if (user.birthDate != null) {
            birthDateView.setText(date.format(user.birthDate));
        }

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // Numbers without a country prefix are read as Luxembourgish
            Phonenumber.PhoneNumber number = phoneUtil.parse(user.getMobilePhoneNumber(), "LU");

            // The parsed calling code keys the CountryCodes map, and the first region in its list
            // becomes the flag emoji shown before the international format.
            String countryCode = CountryCodes.getCodes().get(number.getCountryCode()).get(0);
            String unicodeFlag = FlagEmoji.flagEmoji(countryCode);

            String internationalPhone = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

            phoneView.setText(unicodeFlag + " " + internationalPhone);
        } catch (NumberParseException e) {
            // On a parse failure the raw stored number is shown, with no flag or formatting.
            e.printStackTrace();
            phoneView.setText(user.getMobilePhoneNumber());
        }

        additionalAddressView.setText(user.additionalAddress);

        memberCardView.bindUser(user);
    }

    /**
     * The card view is rebound only while a user is still present. On sign-out it keeps its last
     * content.
     */
    void onSessionChanged(SessionState sessionState) {
        // Reads the current user from the app again instead of taking it from the state value.
        user = app.getCurrentUser();

        if (user != null) {
            memberCardView.bindUser(user);
        }
    }

    void goBack() {
        onBackPressed();
    }

    void openCars() {
        startActivity(new Intent(this, CarsActivity_.class));
    }

    /**
     * Ends the session through the AuthManager from Koin, then closes this screen.
     */
    void logout() {
        KoinJavaComponent.get(AuthManager.class).logout();
        finish();
    }


    @Override
    protected void onPause() {
        disposables.dispose();

        super.onPause();
    }

    @Override
    protected void onResume() {
        disposables = new CompositeDisposable();

        super.onResume();

        loadProfile();

        // Runs after loadProfile, so the observer registered there receives any state this restore
        // emits.
        app.getStore().restoreSession();
    }


}
