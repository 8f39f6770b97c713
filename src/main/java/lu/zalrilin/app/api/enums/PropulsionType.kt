/*
 * Maps a propulsion label to its enum entry; getFromString throws NoSuchElementException when no
 * entry's string matches exactly.
 */
package lu.zalrilin.app.api.enums

enum class PropulsionType(val stringValue: String, val intValue: Int) {
    NON_PEDELEC("non-pedelec", 0),
    PEDELEC("pedelec", 1);

    companion object {
        @JvmStatic
        fun getFromString(search: String): PropulsionType {
            return values().first { it.stringValue == search }
        }
    }

}
