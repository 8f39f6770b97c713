/*
 * Success carries the value; Error carries only text and is typed Nothing, so it fits any
 * ResultWrapper.
 */
package lu.zalrilin.app.ui.carpay

/**
 * The outcome of a CarPay request: its value, or a message to show to the user.
 */
sealed class ResultWrapper<out T> {
    data class Success<out T>(val value: T) : ResultWrapper<T>()
    data class Error(val message: String) : ResultWrapper<Nothing>()
}
