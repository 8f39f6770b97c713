/*
 * Holds one field error: its readable text and its code.
 */
package lu.zalrilin.app.api

data class FieldError(
    val message: String,
    val code: String
)
