/*
 * Signs a member in from test code by blocking on the store's suspending login, then answering its
 * two-factor challenge with the stub server's latest code.
 */
package lu.zalrilin.app

import kotlinx.coroutines.runBlocking
import lu.zalrilin.stub.StubServer

/** Signs a member in as the login screen does: AuthManager.login, then the code the server issued. */
object Members {
    @JvmStatic
    fun signIn(server: StubServer, email: String, password: String) = runBlocking {
        val store = ACLApplication.getApplication().store
        val challenge = store.login(email, password)
        store.twoFactor(server.lastTwoFactorCode(), challenge.twoFactorId)
    }
}
