/*
 * Thrown by ErrorInterceptor for the StationReservationException code, used as message.
 */
package lu.zalrilin.app.api

import java.io.IOException

class StationReservationException(message: String?) : IOException(message)
