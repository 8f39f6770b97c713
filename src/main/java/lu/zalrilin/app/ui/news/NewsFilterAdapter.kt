/*
 * RecyclerView adapter showing one row per news category, with a switch for its checked flag. It
 * keeps references to the given NewsItemFilter objects. Single toggles and setAllChecked change
 * those objects in place and then call the optional onChange. Binding a row first clears the
 * holder's old listener, then sets the text and switch state, then attaches a listener for the new
 * position.
 */
package lu.zalrilin.app.ui.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lu.zalrilin.app.R

class NewsFilterAdapter : RecyclerView.Adapter<NewsFilterAdapter.FilterViewHolder>() {
    private val items = ArrayList<NewsItemFilter>()
    private var onChange: (() -> Unit)? = null

    fun setOnChange(listener: (() -> Unit)?) {
        onChange = listener
    }

    fun getOnChange() = onChange

    fun setItems(list: List<NewsItemFilter>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the internal ArrayList itself, not a copy, so callers see later toggles.
     */
    fun getItems(): List<NewsItemFilter> = items

    fun setAllChecked(value: Boolean) {
        items.forEach {
            it.checked = value
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.single_news_filter, parent, false)
        return FilterViewHolder(view)
    }

    /**
     * bind clears the recycled holder's listener before setting isChecked. This keeps the state
     * change from firing the previous row's callback. setOnToggle then attaches this row's
     * listener.
     */
    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(items[position])
        holder.setOnToggle {
            // position is the value captured when the row was bound. For example, a toggle on the
            // third row writes to items[2].
            items[position].checked = it
            onChange?.invoke()
        }
    }

    override fun getItemCount() = items.size

    class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView: View = itemView.findViewById(R.id.root)!!
        private val textView: TextView = itemView.findViewById(R.id.text)!!
        private val switch: Switch = itemView.findViewById(R.id.buttonSwitch)!!

        fun bind(newsItemFilter: NewsItemFilter) {
            // A recycled holder still has the listener of its previous position attached
            switch.setOnCheckedChangeListener(null)
            textView.text = newsItemFilter.category
            switch.isChecked = newsItemFilter.checked

            rootView.setOnClickListener(::onRootClick)
        }

        fun setOnToggle(l: (Boolean) -> Unit) {
            switch.setOnCheckedChangeListener { buttonView, isChecked ->
                l(isChecked)
            }
        }

        private fun onRootClick(v: View) {
            // Setting isChecked fires the checked-change listener, so tapping the row follows the
            // same path as tapping the switch.
            switch.isChecked = !switch.isChecked
        }
    }
}
