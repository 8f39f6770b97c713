package lu.zalrilin.app.api.model

/**
 * Starts fuelling at a pump, paid with the given card.
 */
class TransactionRequest(val cardId: String, val pumpId: String)
