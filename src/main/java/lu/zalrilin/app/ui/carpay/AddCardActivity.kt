/*
 * Runs a card-registration flow in an embedded web view. It asks the view model for a
 * registration, loads the returned payout URL, and remembers the card id from that registration.
 * The confirm button asks the view model to validate that id. A failed or empty registration
 * closes the activity with RESULT_CANCELED, and a validation with a non-empty type closes it with
 * RESULT_OK.
 */
package lu.zalrilin.app.ui.carpay

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import lu.zalrilin.app.R
import lu.zalrilin.app.bindings.WebViewBinding

class AddCardActivity : AppCompatActivity() {

    lateinit var binding: WebViewBinding
    private val viewModel: CarPayViewModel by viewModels()
    /**
     * Set only after a registration succeeds with a non-empty payout URL; until then a confirm
     * press validates the empty initial value.
     */
    private var cardId = ""

    override fun onBackPressed() {
        // Both the system back action and the on-screen back button come through here, so the
        // caller always sees RESULT_CANCELED before the default handling closes the screen.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener { onBackPressed() }

        binding.stripeWebView.settings.javaScriptEnabled = true
        // JavaScript is turned on for the loaded page, and WebClient keeps its link and redirect
        // loads inside this view.
        binding.stripeWebView.webViewClient = WebClient()

        // The refresh is requested first, and its outcome reaches the registration observer below.
        viewModel.refreshRegistration()
        viewModel.registration.observe(this) { registrationResult ->
            when (registrationResult) {
                is ResultWrapper.Success -> {
                    val card = registrationResult.value
                    // A success that carries no card or an empty payout URL is handled like a
                    // failure: a short error toast, RESULT_CANCELED, and the activity finishes.
                    if (card == null || card.payoutUrl.isEmpty()) {
                        Toast.makeText(
                            applicationContext,
                            R.string.api_request_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    } else {
                        cardId = card.id
                        binding.stripeWebView.loadUrl(card.payoutUrl)
                    }
                }
                is ResultWrapper.Error -> {
                    Toast.makeText(
                        applicationContext,
                        registrationResult.message,
                        Toast.LENGTH_LONG
                    ).show()
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            }
        }

        binding.confirmNewCardButton.setOnClickListener { viewModel.validateCardReference(cardId) }
        viewModel.validation.observe(this) { result ->
            if (result.type.isEmpty()) {
                Toast.makeText(
                    applicationContext,
                    R.string.cannot_validate_card,
                    Toast.LENGTH_SHORT
                ).show()
                setResult(Activity.RESULT_CANCELED)
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    // Keeps every navigation inside the embedded web view
    private class WebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            // Returning true marks the URL as handled here, after it has been loaded into the same
            // view.
            return true
        }
    }
}
