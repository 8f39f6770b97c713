/*
 * Models the session as signed out, authenticated with a user, or needing attention with a
 * message.
 */
package lu.zalrilin.app.manager

import lu.zalrilin.app.api.User

sealed class SessionState {
    object SignedOut : SessionState()
    data class Authenticated(val user: User) : SessionState()
    data class RequiresAttention(val message: String) : SessionState()
}
