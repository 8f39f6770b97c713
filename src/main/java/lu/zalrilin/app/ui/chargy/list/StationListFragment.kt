/*
 * Builds the station list screen from a search field, a list with dividers and a detail view that
 * opens on tap. Typing writes the field's text into searchString on the activity-scoped view
 * model, which is shared with other fragments of the activity, and then scrolls to the top. The
 * view model's filteredStations list is observed for the lifetime of the view. Each list it emits
 * goes to the adapter together with the location held at that moment.
 */
package lu.zalrilin.app.ui.chargy.list

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import lu.zalrilin.app.R
import lu.zalrilin.app.api.chargy.ChargingStation
import lu.zalrilin.app.bindings.SearchRecyclerBinding
import lu.zalrilin.app.helper.addDivider
import lu.zalrilin.app.ui.chargy.ChargyViewModel

class StationListFragment : Fragment() {

    private lateinit var binding: SearchRecyclerBinding

    private lateinit var adapter: StationAdapter

    private val viewModel: ChargyViewModel by activityViewModels()

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            charSequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // Every keystroke pushes the whole text of the field, not just the changed part.
            viewModel.searchString.value = charSequence.toString()
        }

        override fun afterTextChanged(editable: Editable?) {
            // Scrolling after each change makes new filter results start from their first row.
            scrollToTop()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chargy_list, container, false)

        adapter = StationAdapter()
        // The handler is set before the adapter is attached, so every bound row already forwards
        // taps.
        adapter.setOnItemClick { openDetailView(it) }

        binding.recycler.adapter = adapter;

        binding.recycler.addDivider(R.drawable.recycler_view_divider)

        binding.searchField.addTextChangedListener(textWatcher)

        // Tying the observer to viewLifecycleOwner stops updates when the view is destroyed, and a
        // recreated view gets a new observer.
        viewModel.filteredStations.observe(
            viewLifecycleOwner,
            ::showStations
        )

        return binding.root
    }

    private fun openDetailView(station: ChargingStation) {
        // The detail screen is reached through an implicit intent with a custom URI. The station
        // travels as the "chargingStation" extra, so it goes through one of Intent's Parcelable or
        // Serializable overloads.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("acllu://chargy/detail"))
        intent.putExtra("chargingStation", station)

        startActivity(intent)
    }

    private fun scrollToTop() {
        binding.recycler.scrollToPosition(0)
    }

    private fun showStations(stations: List<ChargingStation>) {
        // The location is read only when a station list arrives, so a change of location alone
        // does not redraw the rows.
        adapter.updateStations(stations, viewModel.location.value)
    }
}
