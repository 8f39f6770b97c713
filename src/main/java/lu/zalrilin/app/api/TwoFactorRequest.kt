/*
 * Pairs a two-factor code with the id of its challenge.
 */
package lu.zalrilin.app.api

data class TwoFactorRequest(
  val code: String,
  val twoFactorId: String,
)
