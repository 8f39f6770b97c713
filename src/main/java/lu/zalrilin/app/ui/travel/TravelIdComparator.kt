/*
 * Orders travels by ascending id, comparing their ids with compareValues.
 */
package lu.zalrilin.app.ui.travel

import lu.zalrilin.app.api.Travel

class TravelIdComparator : Comparator<Travel> {

    override fun compare(travel1: Travel, travel2: Travel): Int {
        return compareValues(travel1.id, travel2.id)
    }
}
