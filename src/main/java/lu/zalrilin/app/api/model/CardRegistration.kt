package lu.zalrilin.app.api.model

/**
 * A started card registration: the card id to validate afterwards and the hosted page on which
 * the user enters the card.
 */
class CardRegistration(val id: String, val payoutUrl: String)
