package lu.zalrilin.app.api.model

/**
 * An empty type means the card could not be validated.
 */
class CardValidationResult {
    val type: String = ""
}
