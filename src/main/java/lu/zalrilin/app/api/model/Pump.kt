package lu.zalrilin.app.api.model

/**
 * A pump of a station: its id starts the transaction, its number is shown to the user.
 */
class Pump(val id: String, val number: Int)
