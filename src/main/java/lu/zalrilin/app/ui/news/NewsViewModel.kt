/*
 * Holds the news items and the category filters chosen for them, and publishes only the items
 * whose category is checked. Items come first from the Paper cache under "acl-news", then from the
 * application's service once the connectivity subscription's success callback runs, and each
 * fetched batch is cached again before updateCategories handles it. Setting allNews or
 * categorySelections fires a forever-observer registered in init, and both observers recompute
 * filteredNews. onCleared releases the observers and subscriptions.
 */
package lu.zalrilin.app.ui.news

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import lu.zalrilin.app.helper.InternetCheck
import io.paperdb.Paper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.api.NewsItem
import lu.zalrilin.app.helper.LoadCallbacks

class NewsViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Collects the subscriptions from loadNews and fetchNews so that onCleared can dispose of them
     * together.
     */
    private val disposables =  CompositeDisposable()
    private val allNews = MutableLiveData<List<NewsItem>>()
    private val filteredNews = MutableLiveData<List<NewsItem>>()

    val filteredNewsData: LiveData<List<NewsItem>> = filteredNews

    private val categorySelections = MutableLiveData<List<NewsItemFilter>> ()
    /**
     * Exposed as the mutable holder itself, so a caller that sets a new filter list fires
     * categoryObserver and gets a new filtered list.
     */
    val categories : MutableLiveData<List<NewsItemFilter>> get() = categorySelections

    private val allNewsObserver = Observer<List<NewsItem>> {
        onAllNewsChanged(it)
    }

    private val categoryObserver = Observer<List<NewsItemFilter>> {
        onCategoriesChanged(it)
    }

    init {
        // observeForever needs no lifecycle owner, so both observers stay attached until onCleared
        // removes them.
        allNews.observeForever(allNewsObserver)
        categorySelections.observeForever(categoryObserver)
    }

    private fun onCategoriesChanged(filters: List<NewsItemFilter>?) {
        filteredNews.value = computeFilteredNews()
    }

    /**
     * Keeps the items whose category matches a checked filter, in their original order. Example:
     * filters A (checked) and B (unchecked) with items of category A, B, A give the two A items.
     * No news or no filters give an empty list.
     */
    private fun computeFilteredNews(): MutableList<NewsItem> {
        val all = allNews.value ?: listOf()
        val filtered = mutableListOf<NewsItem>()
        for (item in all) {
            if (categorySelections.value.orEmpty()
                    .filter { it.checked }
                    .map { it.category }
                    .contains(item.category)) {
                filtered.add(item)
            }
        }
        return filtered
    }

    private fun onAllNewsChanged(news: List<NewsItem>?) {
        filteredNews.value = computeFilteredNews()
    }

    private fun onSyncIdle() {
    }

    private fun onSyncSuccess() {
        fetchNews()
    }

    private fun onSyncFailure() {
        onSyncIdle()
    }

    /**
     * The call runs on the io scheduler and delivers on the main thread, where LiveData values may
     * be set; errors are only logged.
     */
    private fun fetchNews() {
        val disposable = getApplication<ACLApplication>()
            .aclService
            .news()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onNewsFetched(it) },
                {
                    logError(it)
                })
        disposables.add(disposable)
    }

    private fun onNewsFetched(newsItems: List<NewsItem>) {
        Paper.book().write("acl-news", newsItems)
        updateCategories(newsItems.toList())
    }

    private fun logError(error: Throwable?) {
        Log.e("NewsViewModel", "error loading news", error)
    }

    /**
     * Sets allNews first, which refilters with the old filters, then prepends a filter for each
     * new category and keeps existing filters and their checked state. Example: existing [A] and
     * items of category B, A, B give distinct categories [B, A], only B is new, so the filters
     * become [B, A].
     */
    private fun updateCategories(newsItems: List<NewsItem>) {
        newsItems.requireNoNulls()
        allNews.value = newsItems
        val categories = newsItems
            .map { it.category }
            .distinct()
        val filters = categories.map { NewsItemFilter(it) }.filter { !categorySelections.value.orEmpty().map { it.category }.contains(it.category) }
        categorySelections.value = filters + categorySelections.value.orEmpty()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        allNews.removeObserver(allNewsObserver)
        categorySelections.removeObserver(categoryObserver)
    }

    fun loadNews() {
        // An empty list is the default, so a first run publishes no items and no filters.
        val cached = Paper.book().read("acl-news",  mutableListOf<NewsItem>() )!!
        updateCategories(cached)
        // Fetch news once this call completes; a failure is ignored
        val disposable = ReactiveNetwork.observeInternetConnectivity(InternetCheck.settings(getApplication()))
            .subscribeOn(Schedulers.io())
            .subscribeWith( LoadCallbacks({ onSyncSuccess() }, { onSyncFailure() }) )
        disposables.add(disposable)
    }
}
