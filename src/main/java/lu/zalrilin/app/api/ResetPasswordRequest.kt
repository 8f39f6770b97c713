/*
 * Sets a new password; the confirmation serializes under key password_confirmation.
 */
package lu.zalrilin.app.api

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    val changePasswordId:String,
    val password: String,
    @SerializedName("password_confirmation")
    val passwordConfirmation:String
)
