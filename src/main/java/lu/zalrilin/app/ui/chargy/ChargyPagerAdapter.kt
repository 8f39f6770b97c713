/*
 * Supplies the two pages of the charging-station screen: position 0 builds a MapFragment and
 * position 1 a StationListFragment. Any other position throws, so getItemCount must stay 2 and
 * match the tab titles in ChargyActivity.
 */
package lu.zalrilin.app.ui.chargy

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import lu.zalrilin.app.ui.chargy.list.StationListFragment
import lu.zalrilin.app.ui.chargy.map.MapFragment

public class ChargyPagerAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> MapFragment()
            1 -> StationListFragment()
            else -> throw IllegalArgumentException("Wrong Index")
        }
    }
}
