package lu.zalrilin.app.api.model

/**
 * The state of a pump transaction; the amounts stay null until the fuelling is settled.
 */
class TransactionStatusResponse {
    val id: String = ""
    val status: TransactionStatus? = null
    val totalPrice: AmountInfo? = null
    val discount: AmountInfo? = null
}
