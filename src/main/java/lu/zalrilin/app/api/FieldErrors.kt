/*
 * Holds field errors; only the password field's list is carried.
 */
package lu.zalrilin.app.api

data class FieldErrors(
    val password: ArrayList<FieldError>
)
