/*
 * Login id and password sent as login credentials.
 */
package lu.zalrilin.app.api

data class LoginRequest(
        val loginId: String,
        val password: String
)
