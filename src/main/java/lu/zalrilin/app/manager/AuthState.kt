/*
 * Outcome of mapping an authentication status code, with the failure reason.
 */
package lu.zalrilin.app.manager

sealed class AuthState {

    object Success: AuthState()
    object PasswordChangeRequired: AuthState()

    data class Failure(val reason: String): AuthState()
}
