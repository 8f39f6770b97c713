/*
 * Thrown by ErrorInterceptor for the PaymentPreAuthException code, used as message.
 */
package lu.zalrilin.app.api

import java.io.IOException

class PaymentPreAuthException(message: String?): IOException(message)
