/*
 * Travel category data: an id, a localized name and an image address.
 */
package lu.zalrilin.app.api

data class TravelCategory(
  val id: Int,
  val name: LocalizedText,
  val imageUrl: String,
)
