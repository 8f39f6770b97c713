/*
 * Request body naming the login whose password reset is asked for.
 */
package lu.zalrilin.app.api

class ForgotPasswordRequest(val loginId:String)
