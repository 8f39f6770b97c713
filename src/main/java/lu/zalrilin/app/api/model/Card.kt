/*
 * Holds a card's id, alias and card type as read-only strings.
 */
package lu.zalrilin.app.api.model

class Card(val id: String, val alias: String, val cardType: String) {
}
