/*
 * Thrown by ErrorInterceptor for the InvalidCustomerCardException code, used as message.
 */
package lu.zalrilin.app.api

import java.io.IOException

class InvalidCustomerCardException(message: String?): IOException(message)
