/*
 * Runs sign-in as a small state machine. A login either finishes at once, asks for a two-factor
 * code, or requires a new password, and each outcome is published through state. Ids returned by
 * one step are kept in private fields so a later step can send them back. This means
 * verifyTwoFactor needs a prior login, and changePassword needs a prior login or verifyTwoFactor.
 * Every action runs in viewModelScope, sets loading for its duration, and logs any exception and
 * reports it through error.
 */
package lu.zalrilin.app.ui.auth

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.api.ForgotPasswordRequest
import lu.zalrilin.app.manager.AuthManager
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

class LoginViewModel : ViewModel() {
    private val service: AuthManager by inject(AuthManager::class.java)

    val loading = MutableLiveData(false)
    val error: MutableLiveData<Exception?> = MutableLiveData(null)
    val loggedIn = MutableLiveData(false)
    val state = MutableLiveData(LoginStep.INITIAL)
    val resetEmailSent = MutableLiveData(false)

    /**
     * Set by login when the account needs a second factor, and read by verifyTwoFactor.
     */
    private var twoFactorId: String? = null
    /**
     * Set by whichever step reports shouldChangePassword, and read by changePassword.
     */
    private var changePasswordId: String? = null

    fun changePassword(password: String, passwordConfirmation: String) {
        viewModelScope.launch {
            try {
                loading.postValue(true)

                // If no earlier step stored an id, the !! throws, and the catch below reports that
                // through error.
                service.changePassword(changePasswordId!!, password, passwordConfirmation)
                state.postValue(LoginStep.DONE)
            } catch (e: Exception) {
                Timber.e(e)
                error.postValue(e)
            } finally {
                loading.postValue(false)
            }
        }
    }

    fun login(email: String, password: String) {
        viewModelScope.launch {
            try {
                loading.postValue(true)

                val response = service.login(email, password)

                // The password-change check comes first, so it takes precedence even when a member
                // is also returned.
                if (response.shouldChangePassword) {
                    changePasswordId = response.changePasswordId
                    state.postValue(LoginStep.CHANGE_PASSWORD)
                } else if (response.member != null) {
                    loggedIn.postValue(true)
                    state.postValue(LoginStep.DONE)
                } else {
                    twoFactorId = response.twoFactorId
                    state.postValue(LoginStep.ENTER_CODE)
                }
            } catch (e: Exception) {
                Timber.e(e)
                error.postValue(e)
            } finally {
                // Runs on success, failure or cancellation alike, so loading is cleared in every
                // case.
                loading.postValue(false)
            }
        }
    }

    fun resetPassword(email: String) {
        viewModelScope.launch {
            try {
                loading.postValue(true)

                // Calls the application's aclService directly rather than the injected
                // AuthManager.
                ACLApplication.instance.aclService.forgotPassword(ForgotPasswordRequest(email))

                resetEmailSent.postValue(true)
            } catch (e: Exception) {
                Timber.e(e)
                error.postValue(e)
            } finally {
                loading.postValue(false)
            }
        }
    }

    fun verifyTwoFactor(code: String) {
        viewModelScope.launch {
            try {
                loading.postValue(true)

                val response = service.twoFactor(code, twoFactorId!!)

                if (response.shouldChangePassword) {
                    changePasswordId = response.changePasswordId
                    state.postValue(LoginStep.CHANGE_PASSWORD)
                } else {
                    loggedIn.postValue(true)
                    state.postValue(LoginStep.DONE)
                }

            } catch (e: Exception) {
                Timber.e(e)
                error.postValue(e)
            } finally {
                loading.postValue(false)
            }
        }
    }
}
