/*
 * Holds one fuel's name, price and offers, each with an empty default.
 */
package lu.zalrilin.app.api.model

/**
 * A fuel sold at a station, with its price and the offers that come with it.
 */
class FuelGroup {
    val name: String = ""
    val price: String = ""
    val offers: List<Offer> = listOf()
}
