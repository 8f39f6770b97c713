/*
 * News list screen with a category filter. NewsViewModel holds the filtered news and the category
 * list as observable data. setupViews attaches the ListView adapter and buttons, starts loading,
 * and observes both values: news updates refill the adapter, and category updates enable or
 * disable the filter button. The filter dialog writes changed categories back into the view model.
 * Nothing here assigns the three public view fields, so they must be set before setupViews is
 * called.
 */
package lu.zalrilin.app.ui.news

import android.app.Dialog
import android.view.View
import android.widget.ImageButton
import android.widget.ListView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import lu.zalrilin.app.R
import lu.zalrilin.app.api.NewsItem
import lu.zalrilin.app.helper.NewsAdapter

@SuppressWarnings("WeakerAccess")
open class NewsActivity : AppCompatActivity() {
    /**
     * viewModels() gives an instance scoped to this activity, which survives configuration
     * changes.
     */
    private val viewModel: NewsViewModel by viewModels()

    private lateinit var adapter: NewsAdapter

    lateinit var listViewNews: ListView
    lateinit var buttonFilter: ImageButton
    lateinit var buttonBack: ImageButton

    // region ViewModel data
    private fun updateNews(list: List<NewsItem>) {
        // The adapter's contents are replaced entirely, not merged, on each update.
        adapter.clear()
        adapter.addAll(list)
        adapter.notifyDataSetChanged()
    }
    // endregion
    // region UI callbacks
    private fun showFilterDialog() {
        // No dialog is shown until categories have been loaded.
        val list = viewModel.categories.value ?: return

        val filterView = FilterDialogView(this)
        filterView.setItems(list)
        Dialog(this).apply {
            setContentView(filterView)
            show()
            // The items are changed in place, and assigning the list back to categories notifies
            // its observers of the change.
            filterView.setOnChange {
                viewModel.categories.value = filterView.getItems()
            }
        }
    }

    // Checks exactly the categories whose indices were selected in a multi-choice dialog
    private val filterDialogCallback = { _: com.afollestad.materialdialogs.MaterialDialog, which: Array<Int>, _: Array<CharSequence> ->
        val list = viewModel.categories.value ?: emptyList()
        viewModel.categories.value = list.mapIndexed { i, item -> item.checked = which.contains(i); item}
        true
    }

    private fun onFilterClick(v: View) {
        showFilterDialog()
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }
    // endregion
    // region Events
    private fun onNewsChanged(list: List<NewsItem>) {
        updateNews(list)
    }

    private fun onFilterListChanged(list: List<NewsItemFilter>) {
        // The filter button is disabled when the category list is empty.
        buttonFilter.isEnabled = !list.isNullOrEmpty()
    }
    // endregion
    // region Setup Activity
    fun setupViews() {
        adapter = NewsAdapter(this, R.layout.single_news, ArrayList())

        listViewNews.adapter = adapter

        buttonFilter.setOnClickListener(::onFilterClick)
        buttonBack.setOnClickListener(::onBackClick)

        viewModel.loadNews()
        // Both observers are bound to this activity's lifecycle and stop when it is destroyed.
        viewModel.filteredNewsData.observe(this) {
            onNewsChanged(it)
        }
        viewModel.categories.observe(this) {
            onFilterListChanged(it)
        }
    }
    // endregion
}
