/*
 * Two-factor result with token, member and password-change details; shouldChangePassword starts
 * false and is not a constructor field.
 */
package lu.zalrilin.app.api

data class TwoFactorResponse(
  val twoFactorId: String,
  val token: String,
  val member: User?,
  val passwordChangeRequired: Boolean?,
  val changePasswordId: String?,
  val changePasswordReason: String,
  val fieldErrors: FieldErrors?,
) {

  var shouldChangePassword: Boolean = false
}
