/*
 * Shows charging stations in a RecyclerView, drawing rows from its own list rather than from the
 * ListAdapter differ. updateStations swaps in the list and the location together and then redraws
 * every row. Each bound row passes taps on to the handler given to setOnItemClick.
 */
package lu.zalrilin.app.ui.chargy.list

import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import lu.zalrilin.app.api.chargy.ChargingStation
import lu.zalrilin.app.bindings.ChargingPointItemBinding

class StationAdapter :
    ListAdapter<ChargingStation, StationViewHolder>(StationDiffCallback) {

    private val stations: MutableList<ChargingStation> = mutableListOf()
    private var location: Location? = null

    /**
     * Stays null until setOnItemClick is called, and until then taps do nothing because of the
     * safe call.
     */
    private var onItemClick: ((ChargingStation) -> Unit)? = null

    override fun getItemId(position: Int): Long {
        // The id is the position, so row 3 has id 3 whatever station it holds.
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return stations.size
    }

    // Items come from the local list, not from the differ
    override fun getItem(position: Int): ChargingStation {
        return stations[position]
    }

    override fun onBindViewHolder(holder: StationViewHolder, position: Int) {
        val station = getItem(position)

        holder.bind(station, location);
        // The lambda captures this row's station, and rebinding the holder replaces it.
        holder.setClickListener {
            onItemClick?.invoke(station)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StationViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding = ChargingPointItemBinding.inflate(inflater, parent, false)
        return StationViewHolder(binding)
    }

    fun setOnItemClick(onItemClick: (ChargingStation) -> Unit) {
        this.onItemClick = onItemClick
    }

    fun updateStations(stations: List<ChargingStation>, location: Location?) {
        // The location is stored before the redraw so that the rows show distances from it.
        this.location = location

        // The elements are copied, so changes the caller makes to its list show only after the
        // next update.
        this.stations.clear()
        this.stations.addAll(stations)
        notifyDataSetChanged()
    }
}
