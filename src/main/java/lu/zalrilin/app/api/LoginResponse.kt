/*
 * Login result carrying token and member, plus optional password-change and error details.
 */
package lu.zalrilin.app.api

data class LoginResponse(
    val token: String,
    val member: User,
    val passwordChangeRequired:Boolean?,
    val changePasswordId:String?,
    val changePasswordReason:String,
    val fieldErrors: FieldErrors?,
    val error:String?
){
    /**
     * Declared in the body, so equals, copy and toString ignore it.
     */
    var shouldChangePassword:Boolean=false
}
