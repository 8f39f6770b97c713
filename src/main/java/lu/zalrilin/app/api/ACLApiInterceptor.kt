package lu.zalrilin.app.api

/**
 * The content API's interceptor: the same headers as the member API.
 */
class ACLApiInterceptor : ACLInterceptor()
