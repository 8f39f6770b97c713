/*
 * Wraps a single read-only name string that defaults to empty.
 */
package lu.zalrilin.app.api.model

class StationName {
    val name : String = ""
}
