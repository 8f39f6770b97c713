/*
 * Holds one changePasswordId; its default gives the class a no-argument constructor.
 */
package lu.zalrilin.app.api

class ForgotPasswordResponse(var changePasswordId: String = "")
