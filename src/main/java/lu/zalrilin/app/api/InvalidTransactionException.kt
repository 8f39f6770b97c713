/*
 * Thrown by ErrorInterceptor for the InvalidTransactionException code, used as message.
 */
package lu.zalrilin.app.api

import java.io.IOException

class InvalidTransactionException(message: String?): IOException(message)
