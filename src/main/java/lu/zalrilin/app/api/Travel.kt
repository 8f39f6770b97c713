/*
 * Plain data for one travel entry, with localized text fields and seasons.
 */
package lu.zalrilin.app.api

data class Travel(
  val id: Int,
  val categoryId: Int,
  val season: Array<String>,
  val date: LocalizedText,
  val link: LocalizedText,
  val description: LocalizedText,
  val name: LocalizedText,
  val imageUrl: String,
)
