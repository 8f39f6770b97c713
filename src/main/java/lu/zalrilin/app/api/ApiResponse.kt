/*
 * Carries the parsed error body, with two helpers that read its password field errors and its
 * general errors.
 */
package lu.zalrilin.app.api

/**
 * The error body of a failed reply, as ErrorInterceptor parses it.
 */
class ApiResponse(
    val code: String?,
    val message: String?,
    val errors: List<String>?,
    val fieldErrors: FieldErrors?
) {
    /**
     * Only password errors count; null or empty lists give false.
     */
    fun hasFieldErrors(): Boolean = fieldErrors?.password?.isNotEmpty() == true

    /**
     * The listed errors joined line by line, or null when there are none.
     */
    fun allErrorsAsString(): String? = errors?.takeIf { it.isNotEmpty() }?.joinToString("\n")
}
