/*
 * Feeds the detail list from one untyped list that mixes charging points and connectors.
 * getItemViewType picks a view type from each item's class, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder casts both item and holder back, so the three must stay in step.
 */
package lu.zalrilin.app.ui.chargy.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lu.zalrilin.app.api.chargy.ChargingPoint
import lu.zalrilin.app.api.chargy.Connector

class DetailItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        const val VIEW_TYPE_CONNECTOR = 0
        const val VIEW_TYPE_CHARGING_POINT = 1
        /**
         * Given to any item that is neither type; both create and bind then throw.
         */
        const val VIEW_TYPE_UNKNOWN = -1
    }

    private var items = emptyList<Any>()

    fun setItems(items: List<Any>) {
        this.items = items
        // Every row is rebound, since old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Connector -> VIEW_TYPE_CONNECTOR
            is ChargingPoint -> VIEW_TYPE_CHARGING_POINT
            else -> VIEW_TYPE_UNKNOWN
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Switches on the holder's type, which was set from getItemViewType for this position, so
        // the casts below hold.
        when (holder.itemViewType) {
            VIEW_TYPE_CONNECTOR -> {
                val item = items[position] as Connector
                val connectorHolder = holder as ConnectorViewHolder
                connectorHolder.bind(item)
            }
            VIEW_TYPE_CHARGING_POINT -> {
                val item = items[position] as ChargingPoint
                val pointHolder = holder as ChargingPointViewHolder
                pointHolder.bind(item)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONNECTOR -> {
                ConnectorViewHolder.create(parent)
            }
            VIEW_TYPE_CHARGING_POINT -> {
                ChargingPointViewHolder.create(parent)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }
}
