/*
 * Pairs a code string with an integer amount, defaulting to empty and zero.
 */
package lu.zalrilin.app.api.model

class AmountInfo {
    val code: String = ""
    val amount : Int = 0
}
