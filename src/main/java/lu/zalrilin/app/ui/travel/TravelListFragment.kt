/*
 * Lists Travel entries, passes a tapped one to onTravelSelected, and can narrow the list by season
 * and name.
 */
package lu.zalrilin.app.ui.travel

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.ListFragment
import lu.zalrilin.app.api.Travel

class TravelListFragment : ListFragment() {
    var travels = listOf<Travel>()
    var onTravelSelected: ((Travel) -> Unit)? = null

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)
        (listAdapter?.getItem(position) as? Travel)?.let { onTravelSelected?.invoke(it) }
    }

    /**
     * Keeps a travel only if some element of its season is in seasons, so an empty seasons list
     * shows nothing. Then, unless text is empty, its name must contain text ignoring case, e.g.
     * "ski" matches "Alpine Ski".
     */
    fun filterTravels(seasons: List<String>, text: String) {
        val travelAdapter = TravelAdapter()
        travelAdapter.setTravels(travels.filter { it.season.any(seasons::contains) }.filter {text.isEmpty() || it.name.toString().contains(text, true) })
        listAdapter = travelAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val travelAdapter = TravelAdapter()
        travelAdapter.setTravels(travels)
        listAdapter = travelAdapter
        view.layoutParams = view.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }
}
