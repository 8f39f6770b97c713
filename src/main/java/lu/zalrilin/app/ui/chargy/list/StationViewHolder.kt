/*
 * Fills one list row from a station: a status colour bar, the name, the address split onto lines,
 * the count of charging points and the distance from the given location. The click listener is set
 * apart from binding so that the adapter can attach a fresh one on each bind.
 */
package lu.zalrilin.app.ui.chargy.list

import android.location.Location
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import lu.zalrilin.app.api.chargy.ChargingStation
import lu.zalrilin.app.bindings.ChargingPointItemBinding
import lu.zalrilin.app.helper.DistanceFormatter

class StationViewHolder(
    private val binding: ChargingPointItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(station: ChargingStation, location: Location?) {
        val context = binding.root.context

        val color = ContextCompat.getColor(context, station.status.colorRes)
        binding.statusBar.setBackgroundColor(color)
        binding.title.text = station.name
        // An address such as "A, B" is shown as "A" and "B" on two lines.
        binding.address.text = station.address.replace(", ", "\n")
        binding.chargingPointsValue.text = station.chargingPoints.toString()

        // The station computes the distance from a nullable location, and turning it into text is
        // left to DistanceFormatter.
        val distance = station.getDistanceToLocationInKM(location)
        binding.distance.text = DistanceFormatter.format(distance)
    }

    fun setClickListener(onClick: View.OnClickListener) {
        // The listener goes on rootLayout, not on binding.root.
        binding.rootLayout.setOnClickListener(onClick)
    }
}
