/*
 * Shows the given categories in a list and reports a tapped category through onCategorySelected;
 * categories must be set before the view is created.
 */
package lu.zalrilin.app.ui.travel

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.ListFragment
import lu.zalrilin.app.api.TravelCategory

class CategoryFragment : ListFragment() {
    /**
     * Read only when the adapter is built in onViewCreated, so later assignments do not reach a list already
     * shown.
     */
    var categories: List<TravelCategory> = listOf()
    var onCategorySelected: ((TravelCategory) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter: CategoryAdapter = CategoryAdapter()
        adapter.setCategories(categories)
        listAdapter = adapter

        // Stretches the fragment's root to fill its container; this assumes the view already
        // carries layout params.
        val layoutParams = view.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = layoutParams
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        super.onListItemClick(l, v, position, id)

        // The clicked row's category comes back from the adapter; any other item ends the click
        // silently.
        val selected: TravelCategory = (listAdapter?.getItem(position) as? TravelCategory)
            ?: return

        // Copied to a local so the null check holds for the call; with no listener the click does
        // nothing.
        val selectionListener = onCategorySelected
        if (selectionListener != null) {
            selectionListener(selected)
        }
    }
}
