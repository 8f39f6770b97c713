package lu.zalrilin.app.api.model

/**
 * A special offer of a fuel group; name is the offer image shown on the pump screen.
 */
class Offer(val name: String)
