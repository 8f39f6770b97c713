/*
 * Turns every unsuccessful HTTP response into a thrown exception, so callers only receive
 * successful responses. The error body is parsed as ApiResponse, and its code picks a specific
 * IOException subtype; otherwise a 400 with field errors or the final fallback throws
 * ApiException. A 401 first logs out through AuthManager before throwing.
 */
package lu.zalrilin.app.api

import com.google.gson.Gson
import lu.zalrilin.app.manager.AuthManager
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber
import java.io.IOException

/**
 * Basically somewhere to throw nicer exceptions
 */
class ErrorInterceptor : Interceptor {

    /**
     * Resolved from Koin on first use, which is only on a 401 response.
     */
    private val authService by inject(AuthManager::class.java)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!response.isSuccessful) {

            var apiResponse: ApiResponse? = null
            try {
                // Reading the body consumes it; a failed read or parse is logged and leaves
                // apiResponse null.
                apiResponse = Gson().fromJson(response.body!!.string(), ApiResponse::class.java)

            } catch (e: Exception) {
                Timber.e(e, "json not parsable")
            }

            val code = apiResponse?.code

            // The Kotlin equals on a nullable String gives false for a null code, so an unparsed
            // body skips all these checks.
            if (code.equals("StationReservationException")) {
                throw StationReservationException(code)
            }

            if (code.equals("PaymentPreAuthException")) {
                throw PaymentPreAuthException(code)
            }

            if (code.equals("InvalidCustomerCardException")) {
                throw InvalidCustomerCardException(code)
            }

            if (code.equals("InvalidTransactionException")) {
                throw InvalidTransactionException(code)
            }

            if (code.equals("GatewayTimeout")) {
                throw GateWayTimeoutException(code)
            }

            if (response.code == 400) {
                if (apiResponse != null && apiResponse.hasFieldErrors()) {
                    // The first password field error's code becomes the exception message.
                    val errorCode = apiResponse.fieldErrors!!.password.get(0).code
                    throw ApiException(errorCode, apiResponse, response.code)
                }

            } else if (response.code == 401) {
                authService.logout()
            }

            // Falls back from the joined errors to the body message, then to the HTTP reason
            // phrase.
            val errorMessage = apiResponse?.allErrorsAsString() ?: apiResponse?.message
            ?: response.message

            throw ApiException(errorMessage, apiResponse, response.code)
        }
        return response
    }
}
