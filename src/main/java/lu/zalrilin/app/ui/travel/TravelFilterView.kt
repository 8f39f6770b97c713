/*
 * Shows one switch row per TravelFilterItem, plus buttons that check or uncheck every row. Each
 * switch change is written straight into the checked flag of the items array passed in, so the
 * holder of that array reads the current selection from it. Single-row changes and the all/none
 * buttons both end in the onChange callback, which the view's setter hands to the adapter.
 */
package lu.zalrilin.app.ui.travel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lu.zalrilin.app.R

class TravelFilterView(context: Context, items: Array<TravelFilterItem>) : FrameLayout(context) {
    /**
     * checked is mutable and starts true, so an item counts as selected until a row or button
     * clears it.
     */
    data class TravelFilterItem(val season: String, @StringRes val displayId: Int, var checked: Boolean = true)
    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val root: View = itemView.findViewById(R.id.root)
        private val text: TextView = itemView.findViewById(R.id.text)
        private val buttonSwitch: Switch = itemView.findViewById(R.id.buttonSwitch)

        fun bind(item: TravelFilterItem) {
            // A recycled holder still has the listener of its previous position attached.
            buttonSwitch.setOnCheckedChangeListener(null)
            text.text = text.context.getString(item.displayId)
            // This is set while no listener is attached, so showing the stored state never counts
            // as a user change.
            buttonSwitch.isChecked = item.checked
            // Tapping anywhere on the row toggles the switch, which then fires the listener set by
            // setOnCheckedChange.
            root.setOnClickListener { buttonSwitch.toggle() }
        }

        fun setOnCheckedChange(onCheckedChange: (Boolean) -> Unit) {
            buttonSwitch.setOnCheckedChangeListener { _, isChecked -> onCheckedChange(isChecked) }
        }
    }

    class FilterAdapter(val items: Array<TravelFilterItem>) : RecyclerView.Adapter<FilterViewHolder>() {
        var onChange: (() -> Unit)? = null
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.single_news_filter, parent, false)
            return FilterViewHolder(view)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
            holder.bind(items[position])
            // The listener is attached only after bind has set the switch, so it sees only later
            // toggles. It captures position at bind time and writes into the same items array.
            holder.setOnCheckedChange {
                items[position].checked = it
                onChange?.invoke()
            }
        }

        fun setAllChecked(checked: Boolean) {
            items.forEach { it.checked = checked }
            // Rebinds every row so the switches show the new state; bind detaches the row
            // listeners first, so onChange is invoked here.
            notifyDataSetChanged()
            onChange?.invoke()
        }
    }

    /**
     * Setting this also replaces the adapter's callback, so both hold the same function.
     */
    var onChange: (() -> Unit)? = null
        set(value) {
            field = value
            adapter.onChange = value
        }
    fun setOnCloseListener(l: () -> Unit) {
        // Intentionally does nothing
    }
    private val recycler: RecyclerView
    private val buttonAll: Button
    private val buttonNone: Button
    private val adapter: FilterAdapter

    init {
        // Inflates dialog_filter with this FrameLayout as parent, so the lookups below search that
        // layout.
        inflate(context, R.layout.dialog_filter, this)
        recycler = findViewById(R.id.recycler)
        buttonAll = findViewById(R.id.buttonAll)
        buttonNone = findViewById(R.id.buttonNone)
        adapter = FilterAdapter(items)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        // These method references fit View.OnClickListener because each takes the clicked View,
        // which is ignored.
        buttonAll.setOnClickListener(::selectAll)
        buttonNone.setOnClickListener(::selectNone)
    }

    private fun selectAll(unused: View) {
        adapter.setAllChecked(true)
    }

    private fun selectNone(unused: View) {
        adapter.setAllChecked(false)
    }
}
