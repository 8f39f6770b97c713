package lu.zalrilin.app.ui.chargy.list

import androidx.recyclerview.widget.DiffUtil

import lu.zalrilin.app.api.chargy.ChargingStation

object StationDiffCallback : DiffUtil.ItemCallback<ChargingStation>() {
    override fun areItemsTheSame(oldItem: ChargingStation, newItem: ChargingStation): Boolean {
        // Same id means the same row, whatever else about the station has changed.
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ChargingStation, newItem: ChargingStation): Boolean {
        // Relies on ChargingStation's equals to decide whether a row needs rebinding.
        return oldItem == newItem
    }
}
