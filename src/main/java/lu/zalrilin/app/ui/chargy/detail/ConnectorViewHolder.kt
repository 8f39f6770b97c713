/*
 * Shows one connector as a list row: its name, its power from a format string, and a status text,
 * color and icon. bind fills every view on each call, so a reused row never keeps values from a
 * connector it showed before.
 */
package lu.zalrilin.app.ui.chargy.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import lu.zalrilin.app.R
import lu.zalrilin.app.api.chargy.Connector
import lu.zalrilin.app.bindings.ItemConnectorBinding

class ConnectorViewHolder(private val binding: ItemConnectorBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private val context = binding.root.context

    /**
     * The when has no else branch, so it must cover every status; a new status has to be added
     * here and in updateStatus. A charging connector takes the unavailable icon.
     */
    private fun getStatusIcon(status: Connector.Status): Int {
        return when (status) {
            Connector.Status.AVAILABLE -> R.drawable.ic_connector_available
            Connector.Status.CHARGING -> R.drawable.ic_connector_unavailable
            Connector.Status.OFFLINE -> R.drawable.ic_connector_offline
        }
    }

    private fun updateStatus(status: Connector.Status) {
        val res = context.resources
        // The color comes from the status itself, while the label is chosen below.
        val color = ResourcesCompat.getColor(res, status.colorRes, null)
        val text = when (status) {
            Connector.Status.AVAILABLE -> res.getString(R.string.available)
            Connector.Status.CHARGING -> res.getString(R.string.charging)
            Connector.Status.OFFLINE -> res.getString(R.string.offline)
        }

        binding.statusText.apply {
            this.text = text
            setTextColor(color)
        }
    }

    fun bind(connector: Connector): ItemConnectorBinding {
        binding.nameText.text = connector.name
        // The speed fills the placeholder of the connector_power string.
        binding.powerText.text = context.resources.getString(R.string.connector_power, connector.speed)
        updateStatus(connector.status)

        binding.imageView.apply {
            val imageResId = getStatusIcon(connector.status)

            setImageResource(imageResId)
        }

        return binding
    }

    companion object {

        fun create(parent: ViewGroup): ConnectorViewHolder {
            val binding = ItemConnectorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return ConnectorViewHolder(binding)
        }
    }
}
