/*
 * Thrown by ErrorInterceptor for the GatewayTimeout code, used as its message.
 */
package lu.zalrilin.app.api

import java.io.IOException

class GateWayTimeoutException(message: String?): IOException(message)
