/*
 * Request body pairing a numeric card number with a partner id.
 */
package lu.zalrilin.app.api

data class MemberBenefitsRequest(
    val cardNumber: Long,
    val partnerId: String
)
