/*
 * Binds one charging point to an inflated item layout so the detail list can show it as a row
 * above its connectors. The adapter calls create once per new row and bind on each reuse, and bind
 * hands the data to the generated binding.
 */
package lu.zalrilin.app.ui.chargy.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lu.zalrilin.app.api.chargy.ChargingPoint
import lu.zalrilin.app.bindings.ItemChargingPointBinding

class ChargingPointViewHolder(private val binding: ItemChargingPointBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context

    fun bind(chargingPoint: ChargingPoint): ItemChargingPointBinding {
        binding.setChargingPoint(chargingPoint)
        return binding
    }

    companion object {

        fun create(parent: ViewGroup): ChargingPointViewHolder {
            val binding = ItemChargingPointBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return ChargingPointViewHolder(binding)
        }
    }
}
