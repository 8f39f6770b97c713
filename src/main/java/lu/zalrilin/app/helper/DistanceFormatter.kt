/*
 * Turns a nullable distance in kilometres into display text.
 */
package lu.zalrilin.app.helper

object DistanceFormatter {

    fun format(distance: Double?) : String {
        // Null gives empty text; 0.4567 truncates to "456 m"; 2.5 gives "2.50 km", with the
        // decimal separator of the default locale.
        return if(distance == null) {
            ""
        } else if(distance < 1) {
            "${(distance * 1000).toInt()} m"
        } else {
            "${String.format("%.2f", distance)} km"
        }
    }

}
