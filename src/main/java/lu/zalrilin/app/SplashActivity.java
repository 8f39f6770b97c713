/*
 * First screen: it fetches the current terms version for the device language and decides whether
 * the user must accept it before reaching the main activity. onCreate sends the request, inflates
 * the splash layout and, after a short delay, animates from a start layout into the terms layout.
 * When the answer arrives, a version equal to the stored one opens the main activity at once, and
 * an older stored version switches to the updated-terms layout. A failed or empty answer also
 * opens the main activity. Ticking the checkbox enables the continue button, which stores the
 * accepted version and animates to a final layout before starting the main activity.
 */
package lu.zalrilin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import io.paperdb.Paper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import lu.zalrilin.app.api.ACLService;
import lu.zalrilin.app.api.Terms;
import org.koin.java.KoinJavaComponent;

public class SplashActivity extends AppCompatActivity {

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Resolved from Koin when the activity object is constructed.
     */
    private final ACLService aclService = KoinJavaComponent.get(ACLService.class);
    /**
     * Set only by onTermsLoaded, and only with a non-null version; onResume requests the terms
     * again while it is null.
     */
    private Terms terms;
    private ConstraintLayout rootLayout;
    private TextView termsTextView;
    private Button continueButton;
    private CheckBox termsCheckBox;
    /**
     * Set when a newer terms version replaces one accepted earlier; it selects the layout that
     * playSplashTransition animates to.
     */
    private boolean useUpdatedLayout = false;

    /**
     * Animates the root ConstraintLayout over 400 ms to the constraints cloned from the plain or
     * the updated terms layout; only constraints change, so the same views stay in place.
     */
    private void playSplashTransition() {
        ConstraintSet set = new ConstraintSet();
        set.clone(this, useUpdatedLayout ? R.layout.activity_splash_updated : R.layout.activity_splash);
        Transition t = new AutoTransition();
        t.setDuration(400L);
        TransitionManager.beginDelayedTransition(rootLayout, t);
        set.applyTo(rootLayout);
    }

    private void transitionToMain() {
        ConstraintSet set = new ConstraintSet();
        set.clone(this, R.layout.activity_splash_next);
        Transition t = new AutoTransition();
        t.setDuration(400L);
        // The main activity starts only when the 400 ms animation ends, so the final layout is
        // seen first.
        t.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                Intent intent = new Intent(SplashActivity.this, MainActivity_.class);
                startActivity(intent);
                finish();
            }
        });

        TransitionManager.beginDelayedTransition(rootLayout, t);
        set.applyTo(rootLayout);
    }

    private String detectLanguage() {
        String lang = Locale.getDefault().getLanguage();
        // Any other language falls back to English; for example, a device set to it requests the
        // en terms.
        List<String> supported = Arrays.asList("de", "fr", "en", "pt");
        return supported.contains(lang) ? lang : "en";
    }

    private CompoundButton.OnCheckedChangeListener termsCheckListener = this::onTermsCheckChanged;

    private void onTermsCheckChanged(CompoundButton button, boolean isChecked) {
        continueButton.setEnabled(isChecked);
    }

    private View.OnClickListener termsClickListener = this::openTerms;

    private void openTerms(View v) {
        if (terms != null && terms.url != null) {
            // Does nothing until loaded terms carry a URL; the PDF screen is given the URL under
            // PdfActivity's extra key.
            Intent intent = new Intent(this, PDFActivity_.class);
            intent.putExtra(PdfActivity.EXTRA_URL, terms.url);
            startActivity(intent);
        }
    }

    private void onContinueClicked(View v) {
        acceptTerms();
    }

    private void acceptTerms() {
        // Stores the accepted version only when the box is ticked and the terms are loaded; a
        // stored value equal to a later response's version skips the terms on later launches.
        if (termsCheckBox.isChecked() && terms != null) {
            Paper.book().write("terms_accepted", terms.version);
            transitionToMain();
        }

        // Continuing without loaded terms goes straight to the main activity without storing
        // anything.
        if (terms == null || terms.version == null) {
            openMainOnError(new RuntimeException("terms is null"));
        }
    }

    private void showStartScreen() {
        ConstraintSet set = new ConstraintSet();
        set.clone(this, R.layout.activity_splash_start);
        Transition t = new AutoTransition();
        // A 10 ms transition snaps to the start layout; 300 ms later the main splash animation
        // runs.
        t.setDuration(10);
        TransitionManager.beginDelayedTransition(rootLayout, t);
        set.applyTo(rootLayout);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::playSplashTransition, 300);
    }

    private void setupTermsText() {
        String part1 = getString(R.string.terms_1) + " ";
        String part2 = getString(R.string.terms_underlined);
        String part3 = " " + getString(R.string.terms_3);

        // Only the middle part is underlined: for a part1 of "Read " (5 chars) and a part2 of
        // "terms" (5 chars), the span runs from 5 to 10.
        SpannableString spannable = new SpannableString(part1 + part2 + part3);
        spannable.setSpan(
                new UnderlineSpan(),
                part1.length(),
                (part1 + part2).length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        termsTextView.setText(spannable);
    }

    /**
     * The throwable is not used; every failure sends the user to the main activity.
     */
    private void openMainOnError(Throwable t) {
        startActivity(new Intent(this, MainActivity_.class));
        finish();
    }

    private void onTermsLoaded(Terms response) {
        if (null == response || null == response.version) {
            openMainOnError(new RuntimeException("terms is null"));
            return;
        }

        terms = response;
        // Reads 0 when nothing was accepted. For example, a stored 3 against a response of 5 takes
        // the updated branch, while a stored 0 matches neither branch and leaves the plain terms
        // layout from showStartScreen.
        Integer savedVersion = Paper.book().read("terms_accepted", 0);

        if (savedVersion.equals(response.version)) {
            startActivity(new Intent(this, MainActivity_.class));
            finish();
        }

        // Terms were accepted before, but a newer version exists
        if (savedVersion != 0 && savedVersion < response.version) {
            useUpdatedLayout = true;
            playSplashTransition();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request goes out before the layout exists, but its result is delivered on the main
        // thread, so it cannot arrive before onCreate has set up the views.
        loadTerms();

        setupLayout();
        showStartScreen();
        setupTermsText();
    }

    private void setupLayout() {
        setContentView(R.layout.activity_splash);
        rootLayout = findViewById(R.id.splash_root);
        termsTextView = findViewById(R.id.splash_terms_text);
        continueButton = findViewById(R.id.splash_button);

        termsTextView.setOnClickListener(termsClickListener);
        continueButton.setOnClickListener(this::onContinueClicked);
        termsCheckBox = findViewById(R.id.splash_terms);
        termsCheckBox.setOnCheckedChangeListener(termsCheckListener);
        // Starts unticked with continue disabled; from then on the checkbox listener keeps the
        // button's enabled state equal to the tick.
        termsCheckBox.setChecked(false);
        continueButton.setEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume makes an empty container and sends the version request again if it had no answer.
        disposables.dispose();
        disposables = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only after a pause, because the field starts with a container, so the first resume
        // does not repeat the request from onCreate.
        if (disposables == null) {
            disposables = new CompositeDisposable();
            if (terms == null) {
                loadTerms();
            }
        }
    }

    private void loadTerms() {
        disposables.add(aclService.getVersion(detectLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTermsLoaded, this::openMainOnError)
        );
    }
}
