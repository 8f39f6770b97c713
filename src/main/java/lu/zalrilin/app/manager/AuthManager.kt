/*
 * Keeps the user's sign-in session and publishes it as a StateFlow. The flow starts from the
 * stored user, and when the stored type is FUSION the manager rechecks it against the server in
 * the background. Login, two-factor and password change each run a blocking network call on the IO
 * dispatcher and map the HTTP status code through toAuthState. On success they write the token,
 * user, type and password flag to LoggedInStore before returning the body. Logout clears that
 * store and signs the user out.
 */
package lu.zalrilin.app.manager

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lu.zalrilin.app.LoggedInStore
import lu.zalrilin.app.R
import lu.zalrilin.app.api.ACLService
import lu.zalrilin.app.api.ApiException
import lu.zalrilin.app.api.LoginRequest
import lu.zalrilin.app.api.LoginResponse
import lu.zalrilin.app.api.ResetPasswordRequest
import lu.zalrilin.app.api.TwoFactorRequest
import lu.zalrilin.app.api.TwoFactorResponse
import lu.zalrilin.app.api.User
import lu.zalrilin.app.api.enums.AuthType
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

class AuthManager {

    private val context: Context by inject(Context::class.java)

    private val aclService: ACLService by inject(ACLService::class.java)
    /**
     * Plain getter over the injected aclService, and every network call in this class goes through
     * it.
     */
    private val service: ACLService get() = aclService

    private val mutableState: MutableStateFlow<SessionState>
    private val state: StateFlow<SessionState>
    val stateFlow: StateFlow<SessionState> get() = state

    /**
     * Owns the background refresh coroutines, which run on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    init {
        mutableState = MutableStateFlow(SessionState.SignedOut)
        state = mutableState
        // Load session state
        mutableState.value = LoggedInStore.book().read<User>("user")?.let {
            SessionState.Authenticated(it)
        } ?: SessionState.SignedOut
        // Verify session state on launch
        if (isFusionAuth) {
            // The refresh result arrives asynchronously and may replace the Authenticated state
            // set just above.
            refresh()
        }
    }

    val isFusionAuth: Boolean get() {
        // Only a stored type equal to AuthType.FUSION counts, so any other value gives false.
        return LoggedInStore.book().read("type", AuthType.LEGACY) == AuthType.FUSION
    }

    /**
     * Repeats the launch-time verification on demand and does nothing for non-FUSION sessions.
     */
    fun restoreSession() {
        if (isFusionAuth) {
            refresh()
        }
    }

    /**
     * Returns at once, and the outcome is seen only through stateFlow.
     */
    private fun refresh() {
        scope.launch {
            try {
                val result = service.refresh()
                // update user
                LoggedInStore.book().write("passwordChangeRequired", result.passwordChangeRequired ?: false)
                // shouldChangePassword wins over the member, so a refresh never marks such a user
                // Authenticated.
                mutableState.value = if (result.shouldChangePassword) {
                    // Password change is required
                    SessionState.RequiresAttention(message = "Change Password")
                } else {
                    SessionState.Authenticated(result.member)
                }
                Timber.d("refreshed user: $result")
            } catch (e: Exception) {
                Timber.e(e, "refresh failed")
                // Any exception, including network errors, leaves the user in RequiresAttention
                // rather than SignedOut, with the exception message or a fallback text.
                mutableState.value = SessionState.RequiresAttention(message = e.message ?: "Unknown Error")
            }
        }
    }

    @Throws(ApiException::class)
    suspend fun login(username: String, password: String): TwoFactorResponse {
        val response = try {
            withContext(Dispatchers.IO) {
                service.login(LoginRequest(username, password)).execute()
            }
        } catch (error: ApiException) {
            // Only codes that map to Failure rethrow the original ApiException; a code mapping to
            // success or password change becomes IllegalStateException.
            return when (toAuthState(error.statusCode)) {
                is AuthState.Success,
                is AuthState.PasswordChangeRequired -> {
                    throw IllegalStateException("Internal Error")
                }
                is AuthState.Failure -> throw error
            }
        }
        // For example, 242 or 201 gives Success, 204 gives Failure, and 203 returns the body
        // flagged for a password change without storing anything.
        return when (val updatedState = toAuthState(response.code())) {
            is AuthState.Success -> {
                // The !! throws NullPointerException if a success response has no body.
                val result = response.body()!!
                // With no member in the body, nothing is stored and the state is unchanged, but
                // the response is still returned.
                result.member?.let { member ->
                    mutableState.value = SessionState.Authenticated(member)
                    LoggedInStore.book().write("token", result.token)
                    LoggedInStore.book().write("user", member)
                    LoggedInStore.book().write("type", AuthType.FUSION)
                    LoggedInStore.book().write("passwordChangeRequired", result.passwordChangeRequired ?: false)
                }
                result
            }
            is AuthState.Failure -> throw Exception(updatedState.reason)
            is AuthState.PasswordChangeRequired -> response.body()!!.apply { shouldChangePassword = true }
        }
    }

    suspend fun twoFactor(code: String, token: String): LoginResponse {
        val response = try {
            withContext(Dispatchers.IO) {
                service.twoFactor(TwoFactorRequest(code, token)).execute()
            }
        } catch (error: ApiException) {
            return when (toAuthState(error.statusCode)) {
                is AuthState.Success,
                is AuthState.PasswordChangeRequired -> {
                    throw IllegalStateException("Internal Error")
                }
                is AuthState.Failure -> throw Exception((toAuthState(error.statusCode) as AuthState.Failure).reason)
            }
        }
        return when (val updatedState = toAuthState(response.code())) {
            is AuthState.Success -> {
                val result = response.body()!!
                // The member is stored without a null check here, unlike in login.
                mutableState.value = SessionState.Authenticated(result.member)
                LoggedInStore.book().write("token", result.token)
                LoggedInStore.book().write("user", result.member)
                LoggedInStore.book().write("type", AuthType.FUSION)
                LoggedInStore.book().write("passwordChangeRequired", result.passwordChangeRequired ?: false)
                response.body()!!
            }
            is AuthState.Failure -> throw Exception(updatedState.reason)
            is AuthState.PasswordChangeRequired -> response.body()!!.apply { shouldChangePassword = true }
        }
    }

    @Throws(ApiException::class)
    suspend fun changePassword(currentPassword: String, newPassword: String, repeatPassword: String): LoginResponse {
        val response = try {
            withContext(Dispatchers.IO) {
                service.changePassword(ResetPasswordRequest(currentPassword, newPassword, repeatPassword)).execute()
            }
        } catch (error: ApiException) {
            return when (toAuthState(error.statusCode)) {
                is AuthState.Success,
                is AuthState.PasswordChangeRequired -> {
                    throw IllegalStateException("Internal Error")
                }
                is AuthState.Failure -> throw ApiException(error.message, null, error.statusCode)
            }
        }
        return when (val updatedState = toAuthState(response.code())) {
            is AuthState.Success -> {
                val result = response.body()!!
                mutableState.value = SessionState.Authenticated(result.member)
                LoggedInStore.book().write("token", result.token)
                LoggedInStore.book().write("user", result.member)
                LoggedInStore.book().write("type", AuthType.FUSION)
                LoggedInStore.book().write("passwordChangeRequired", result.passwordChangeRequired ?: false)
                result
            }
            is AuthState.Failure -> throw Exception(updatedState.reason)
            is AuthState.PasswordChangeRequired -> response.body()!!
        }
    }

    /**
     * Specific codes are matched before the 2xx range, so 203 and 204 never fall into Success; 500
     * or any unlisted code gives the generic error.
     */
    private fun toAuthState(statusCode: Int): AuthState {
        return when (statusCode) {
            203 -> AuthState.PasswordChangeRequired
            204 -> AuthState.Failure(context.getString(R.string.auth_fail_verifying))
            242 -> AuthState.Success
            401 -> AuthState.Failure(context.getString(R.string.auth_fail_unauthorized))
            403 -> AuthState.Failure(context.getString(R.string.auth_fail_invalid_user))
            404 -> AuthState.Failure(context.getString(R.string.auth_fail_user_not_found))
            412 -> AuthState.Failure(context.getString(R.string.auth_fail_membership_number_missing))
            421 -> AuthState.Failure(context.getString(R.string.wrong_input))
            423 -> AuthState.Failure(context.getString(R.string.auth_fail_deactivated))
            in 200 until 300 -> AuthState.Success
            else -> AuthState.Failure(context.getString(R.string.generic_error))
        }
    }

    fun logout() {
        // The stored session is cleared first, then SignedOut is published to collectors.
        LoggedInStore.book().destroy()
        mutableState.value = SessionState.SignedOut
    }
}
