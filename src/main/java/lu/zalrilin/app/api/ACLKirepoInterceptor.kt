package lu.zalrilin.app.api

/**
 * The Kirepo API's interceptor (charging stations and CarPay, which are per member): the same
 * headers as the member API.
 */
class ACLKirepoInterceptor : ACLInterceptor()
