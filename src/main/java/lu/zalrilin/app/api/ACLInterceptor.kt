/*
 * Rewrites every outgoing request with the session and language headers before passing it on down
 * the OkHttp chain.
 */
package lu.zalrilin.app.api

import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.LoggedInStore
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored session token, when there is one, and the app's language.
 */
open class ACLInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Without a stored token no Authorization header is set at all.
        LoggedInStore.book().read<String>("token")?.let { builder.header("Authorization", "Bearer $it") }
        builder.header("Accept-Language", ACLApplication.getLocale().language)
        return chain.proceed(builder.build())
    }
}
