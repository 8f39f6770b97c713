/*
 * Body of a category filter dialog. It hosts a NewsFilterAdapter in a RecyclerView and adds All
 * and None buttons that check or uncheck every category. One change callback is shared: the
 * adapter fires it when a single switch toggles, and this view fires it after a bulk change.
 * setItems and getItems pass straight through to the adapter's list.
 */
package lu.zalrilin.app.ui.news

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lu.zalrilin.app.R

class FilterDialogView(context: Context) : FrameLayout(context) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var buttonAll: Button
    private lateinit var buttonNone: Button
    private lateinit var adapter: NewsFilterAdapter

    private var onChange : (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.dialog_filter, this)
        // The !! throws if dialog_filter lacks any of these ids, so the layout must provide all
        // three.
        recyclerView = findViewById(R.id.recycler)!!
        buttonAll = findViewById(R.id.buttonAll)!!
        buttonNone = findViewById(R.id.buttonNone)!!

        adapter = NewsFilterAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        buttonAll.setOnClickListener(::onAllClick)
        buttonNone.setOnClickListener(::onNoneClick)
    }

    fun setOnChange(listener: (() -> Unit)?) {
        // The callback goes to the adapter for single switch toggles; All and None call it here.
        adapter.setOnChange(listener)
        onChange = listener
    }

    fun getOnChange() = onChange

    private fun onAllClick(v: View) {
        // This changes the same NewsItemFilter objects that were passed to setItems, so the
        // caller's list sees the new flags too.
        adapter.setAllChecked(true)
        onChange?.invoke()
    }

    private fun onNoneClick(v: View) {
        adapter.setAllChecked(false)
        onChange?.invoke()
    }

    fun setItems(items: List<NewsItemFilter>) {
        adapter.setItems(items)
    }

    fun getItems() = adapter.getItems()

    fun setOnCloseListener(listener: () -> Unit) {
    }
}
