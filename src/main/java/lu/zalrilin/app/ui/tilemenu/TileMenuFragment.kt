/*
 * Builds one level of the tile menu as a two-column grid of buttons, one per item of the TileMenu
 * read from the fragment arguments, padded with blank views up to six cells. Clicks go to a
 * listener kept only in a field, so the host must set it on every new instance, including ones the
 * system recreates. The button lambda reads that field at click time, so a listener set after the
 * view exists still works.
 */
package lu.zalrilin.app.ui.tilemenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.github.channguyen.rl.RectangleGridLayout
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.R
import lu.zalrilin.app.api.TileMenu
import lu.zalrilin.app.api.TileMenuItem
import lu.zalrilin.app.single_views.BigButtonView

class TileMenuFragment : Fragment() {
    private var onItemClick: ((TileMenuItem) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = RectangleGridLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setColumn(2)
        }
        val menu = requireArguments().getParcelable<TileMenu>(ARG_MENU)!!
        menu.forEach { item ->
            val button = BigButtonView.create(requireContext())
            button.bind(item)
            // Members-only items are greyed out while logged out but stay clickable; the host
            // decides what a click then does.
            if (item.loggedInOnly && !ACLApplication.instance.isLoggedIn()) {
                button.setBackgroundResource(R.drawable.button_gray)
            } else {
                button.setBackgroundResource(R.drawable.button)
            }
            button.setOnClickListener { onItemClick?.invoke(item) }
            grid.addView(button)
        }
        
        // Pad the grid with empty views when there are fewer than six tiles
        val totalSlots = 6
        if (grid.childCount < totalSlots) {
            // The range end is computed once, before any blank is added: with 4 tiles it is 0
            // until 2, so two blanks are added; with 6 or more tiles none are.
            for (i in 0 until (totalSlots - grid.childCount)) {
                val dummy = View(requireContext())
                grid.addView(dummy)
            }
        }
        
        return grid
    }

    fun setOnItemClickListener(listener: ((TileMenuItem) -> Unit)?) {
        onItemClick = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Makes every grid child fill its cell; children without layout params are skipped.
        val grid = view as? RectangleGridLayout ?: return
        for (child in grid.children) {
            val lp = child.layoutParams ?: continue
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            child.layoutParams = lp
        }
    }

    companion object {
        const val ARG_MENU = "menu"
    }
}
