/*
 * Runs a multi-step login whose visible step follows the view model's state LiveData: the user
 * enters e-mail and password, then a code, and possibly a new password. The activity only checks
 * that inputs are filled and forwards them to view model calls. It reacts to the loading, error,
 * state and resetEmailSent observers by showing a progress dialog, reporting errors, switching
 * layouts, and finishing with RESULT_OK once the state reaches DONE. setupListeners registers
 * every listener and observer from onCreate, after the binding is inflated, because each one
 * refers to binding views.
 */
package lu.zalrilin.app.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Locale
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.R
import lu.zalrilin.app.WebActivity
import lu.zalrilin.app.WebActivity_
import lu.zalrilin.app.api.ApiException
import lu.zalrilin.app.bindings.LoginBinding
import lu.zalrilin.app.helper.checkPasswords
import lu.zalrilin.app.helper.requireFilled

/** Guides the user through e-mail/password login, code entry and a required password change. */
class LoginActivity : AppCompatActivity() {

    private val viewModel: LoginViewModel by viewModels()
    private lateinit var binding: LoginBinding
    /**
     * Holds the loading dialog currently on screen so that a false loading value or onPause can
     * dismiss it.
     */
    private var progressDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupListeners()
    }

    override fun onPause() {
        // Closes any open loading dialog when the activity leaves the foreground, so the dialog is
        // not left on a window that is going away.
        progressDialog?.dismiss()
        super.onPause()
    }


    private fun setupListeners() {
        // Sets the starting layout: the login form is shown and the change-password form is hidden
        // until the state observer reaches CHANGE_PASSWORD.
        binding.layoutChangePassword.visibility = View.GONE

        binding.toolbar.backButton.setOnClickListener {
            onBackPressed()
        }

        binding.layoutLogin.visibility = View.VISIBLE

        binding.buttonFusionRegister.setOnClickListener {
            val intent = Intent(this, WebActivity_::class.java)
            // The URL's locale part depends on the device language; see getRegistrationUrl.
            intent.putExtra(WebActivity.EXTRA_URL, getRegistrationUrl())
            startActivity(intent)
        }

        // Single button drives whichever step the user is currently on.
        binding.buttonLogin.setOnClickListener {
            // In CHANGE_PASSWORD, DONE or a null state, a tap does nothing, because the
            // change-password step has its own button.
            when (viewModel.state.value) {
                LoginStep.INITIAL -> submitLogin()
                LoginStep.ENTER_CODE -> submitCode()
                else -> Unit
            }
        }

        binding.buttonChangePassword.setOnClickListener { submitNewPassword() }

        viewModel.loading.observe(this) { loading ->
            if (loading == true) {
                progressDialog = MaterialDialog.Builder(this).title(R.string.loading).show()
            } else {
                progressDialog?.dismiss()
            }
        }

        viewModel.error.observe(this) { error ->
            if (error is ApiException) {
                // A 400 is shown as a password-rule rejection on the new-password field, a 404 as
                // a user-not-found warning, and any other status through the application's generic
                // error display.
                when (error.statusCode) {
                    400 -> {
                        val message = getPasswordErrorMessage(error.message!!)
                        binding.inputNewPassword.error = message
                    }
                    404 -> (application as ACLApplication).showWarningMessage(
                        getString(R.string.auth_fail_user_not_found), this
                    )
                    else -> (application as ACLApplication).showErrorMessage(error, this)
                }
                // Clearing the error after handling stops LiveData from replaying it to a newly
                // registered observer, for example after recreation. The null value that follows
                // matches neither branch.
                viewModel.error.value = null
            } else if (error != null) {
                (application as ACLApplication).showErrorMessage(error, this)
                viewModel.error.value = null
            }
        }

        viewModel.state.observe(this) { step ->
            when (step) {
                LoginStep.INITIAL -> {
                    binding.layoutEmail.visibility = View.VISIBLE
                    binding.layoutPassword.visibility = View.VISIBLE
                    binding.layoutCode.visibility = View.GONE
                    binding.layoutCodeHintText.visibility = View.GONE
                }
                LoginStep.ENTER_CODE -> {
                    binding.layoutEmail.visibility = View.GONE
                    binding.layoutPassword.visibility = View.GONE
                    binding.layoutCode.visibility = View.VISIBLE
                    binding.layoutCodeHintText.visibility = View.VISIBLE
                }
                LoginStep.CHANGE_PASSWORD -> {
                    // This hides the whole login layout rather than single fields, so the e-mail,
                    // password and code inputs all disappear together.
                    binding.layoutLogin.visibility = View.GONE
                    binding.layoutChangePassword.visibility = View.VISIBLE
                }
                LoginStep.DONE -> {
                    // RESULT_OK tells the calling screen that login finished; the activity then
                    // closes itself.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                else -> Unit
            }
        }

        binding.loginRegisterAccount.setOnClickListener {
            val intent = Intent(this, WebActivity_::class.java)
            intent.putExtra(WebActivity.EXTRA_URL, "https://www.motorists.example/Devenir-membre")
            startActivity(intent)
        }

        viewModel.resetEmailSent.observe(this) { sent ->
            if (sent == true) {
                Toast.makeText(
                    this,
                    getString(R.string.password_reset_message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        binding.forgotPassword.setOnClickListener {
            val email = binding.inputEmail.text
            // With an empty e-mail field, the user gets a field error and no reset request is
            // sent.
            if (email.isNullOrEmpty()) {
                binding.inputEmail.error = getString(R.string.forgot_password_enter_email)
            } else {
                viewModel.resetPassword(binding.inputEmail.text!!.toString())
            }

        }
    }

    private fun submitLogin() {
        // If requireFilled returns false, the method stops and no login request is sent.
        if (!requireFilled(binding.inputEmail, binding.inputPassword)) return
        viewModel.login(binding.inputEmail.text.toString(), binding.inputPassword.text.toString())
    }

    private fun submitCode() {
        if (!requireFilled(binding.inputCode)) return
        viewModel.verifyTwoFactor(binding.inputCode.text.toString())
    }

    private fun submitNewPassword() {
        if (!requireFilled(binding.inputNewPassword, binding.inputConfirmPassword)) return

        val newPassword = binding.inputNewPassword.text.toString()
        val confirm = binding.inputConfirmPassword.text.toString()

        // A false result from checkPasswords stops the method before the view model call; when it
        // passes, both the new password and its confirmation are sent.
        if (!checkPasswords(binding.inputNewPassword, binding.inputConfirmPassword))
            return

        viewModel.changePassword(newPassword, confirm)
    }

    /**
     * Turns the server's password-rule codes into localised text, for example "[tooShort]password"
     * becomes the passwordeset_tooShort string. Any unknown message is shown unchanged.
     */
    private fun getPasswordErrorMessage(errorMessage: String) = when (errorMessage) {
        "[singleCase]password" -> getString(R.string.passwordeset_singleCase)
        "[tooShort]password" -> getString(R.string.passwordeset_tooShort)
        "[requireNumber]password" -> getString(R.string.passwordeset_requireNumber)
        "[tooYoung]password" -> getString(R.string.passwordeset_tooYoung)
        "[previouslyUsed]password" -> getString(R.string.passwordeset_previouslyUsed)
        "[onlyAlpha]password" -> getString(R.string.passwordeset_onlyAlpha)
        "[tooLong]password" -> getString(R.string.passwordeset_tooLong)
        else -> errorMessage
    }

    /** Builds the registration URL localised to the current device language. */
    private fun getRegistrationUrl(): String {
        val current = Locale.getDefault().language
        // For example, "de" gives "de-lu", "pt" gives "fr-lu", and "it" falls through to "en-us".
        val urlLocale = if (current == "de") "de-lu"
                        else if (current == "fr" || current == "pt") "fr-lu"
                        else "en-us"

        return "https://my.motorists.example/$urlLocale/registeraclmember"
    }
}
