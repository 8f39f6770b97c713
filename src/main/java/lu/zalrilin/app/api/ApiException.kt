package lu.zalrilin.app.api

import java.io.IOException

/**
 * Thrown by ErrorInterceptor for an error reply, with the parsed body (if any) and the HTTP status;
 * an IOException so OkHttp propagates it.
 */
class ApiException(message: String?, val apiResponse: ApiResponse?, val statusCode: Int) : IOException(message)
