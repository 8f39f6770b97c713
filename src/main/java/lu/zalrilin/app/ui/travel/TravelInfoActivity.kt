/*
 * Runs the travel browser: on every resume it fetches categories and then travels. It shows them
 * in one fragment container that moves from the category list to a category's travel list and on
 * to a travel's web page, with the last two on the back stack. The swipe-refresh spinner serves
 * only as a busy indicator and blocks all touches while shown. Season flags and search text are
 * kept here and pushed into the current travel list by applyFilters. Every back stack change
 * rewires fragments left without their data or callbacks.
 */
package lu.zalrilin.app.ui.travel

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.R
import lu.zalrilin.app.api.Travel
import lu.zalrilin.app.api.TravelCategory
import lu.zalrilin.app.bindings.TravelInfoBinding

class TravelInfoActivity : AppCompatActivity() {
    private lateinit var binding: TravelInfoBinding
    /**
     * Created anew in each onResume and cleared in onPause, so a request still running when the
     * activity pauses never delivers its result.
     */
    private lateinit var disposables: CompositeDisposable

    /**
     * Shared filter state: the filter dialog toggles these same objects, applyFilters reads their
     * checked flags and resetFilters checks them all.
     */
    private val seasons: Array<TravelFilterView.TravelFilterItem> = arrayOf(
        TravelFilterView.TravelFilterItem("SPRING", R.string.spring),
        TravelFilterView.TravelFilterItem("SUMMER", R.string.summer),
        TravelFilterView.TravelFilterItem("AUTUMN", R.string.autumn),
        TravelFilterView.TravelFilterItem("WINTER", R.string.winter)
    )

    private var categories: List<TravelCategory> = listOf()
    /**
     * Empty until the first travels load in this instance; onTravelsLoaded uses that to spot a
     * restored screen.
     */
    private var travels: List<Travel> = listOf()

    override fun onBackPressed() {
        // A web page gets the first chance to step back in its own history; if it did, the spinner
        // is shown until onPageLoaded hides it.
        if (currentFragment is TravelWebFragment) {
            val travelWebFragment: TravelWebFragment = currentFragment as TravelWebFragment
            if (travelWebFragment.goBackIfPossible()) {
                showRefreshing()
                return
            }
        }
        // Otherwise pops a list or page; with nothing stacked, the category list is the root and
        // the activity closes.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TravelInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()
        binding.backButton.setOnClickListener {
            onBackClicked(it)
        }

        binding.swipeRefresh.setColorSchemeColors(ResourcesCompat.getColor(resources, R.color.colorPrimary, null), ResourcesCompat.getColor(resources, R.color.colorAccent, null))
        // Pull-to-refresh is off; the widget only shows the loading spinner.
        binding.swipeRefresh.isEnabled = false
        // Hidden until a travel list is shown; INVISIBLE keeps the button's space, while the
        // search field is removed from layout with GONE.
        binding.filterButton.visibility = View.INVISIBLE
        binding.filterButton.setOnClickListener {
            onFilterClicked(it)
        }

        binding.searchField.visibility = View.GONE
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                applyFilters()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        supportFragmentManager.addOnBackStackChangedListener {
            onBackStackChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        disposables = CompositeDisposable()

        loadCategories()
    }

    override fun onPause() {
        super.onPause()
        // Drops the spinner as well, since the cleared requests will never hide it and touches
        // would stay blocked.
        hideRefreshing()
        disposables.clear()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Swallow all touches while a refresh is in progress
        if (binding.swipeRefresh.isRefreshing) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    private val currentFragment: Fragment?
        get() = supportFragmentManager.fragments.lastOrNull()

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onFilterClicked(view: View) {
        showFilterDialog()
    }

    private fun onBackStackChanged() {
        // Runs first, so a restored travel list has its travels again before applyFilters filters
        // them.
        refillCurrentFragment()
        val listSelected = currentFragment is TravelListFragment
        if (listSelected) {
            binding.filterButton.visibility = View.VISIBLE
            binding.searchField.visibility = View.VISIBLE
            applyFilters()
        } else {
            binding.filterButton.visibility = View.INVISIBLE
            binding.searchField.visibility = View.GONE
        }

        if (currentFragment is CategoryFragment) {
            // Going back to the categories clears season and search filters, so the next category
            // starts unfiltered.
            resetFilters()
        }
    }

    private fun loadCategories() {
        showRefreshing()

        // Categories load first; the spinner stays on through the travels load that
        // onCategoriesLoaded starts, until that succeeds or either call fails.
        disposables.add(ACLApplication.instance.apiService.travelCategories
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                onCategoriesLoaded(data)
            }, { error ->
                onCategoriesError(error)
            })
        )
    }

    private fun loadTravels() {
        showRefreshing()

        disposables.add(ACLApplication.instance.apiService.travels
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                onTravelsLoaded(data)
            }, { error ->
                onTravelsError(error)
            })
        )
    }

    private fun onCategoriesLoaded(cats: List<TravelCategory>) {
        categories = cats
        loadTravels()
    }

    private fun onCategoriesError(error: Throwable) {
        hideRefreshing()
        ACLApplication.instance.showErrorMessage(error, this)
    }

    private fun onTravelsLoaded(result: List<Travel>) {
        hideRefreshing()

        // Only the first load after a recreation finds no travels; a list or page shown then was
        // restored without its travels and callbacks, and is set up as after a back stack change.
        val restored = travels.isEmpty()
        travels = result
        // On first launch nothing is shown yet, so the category list is built from the fresh
        // categories. A category list already shown is replaced too, so it gets the new data.
        if (currentFragment == null || currentFragment is CategoryFragment) {
            showCategoryList()
        } else if (restored) {
            onBackStackChanged()
        }
    }

    /**
     * Fragments restored after a recreation come back without the travels and callbacks they were
     * shown with. A list gets them again from its category id; a restored category list has no
     * selection callback and is replaced.
     */
    private fun refillCurrentFragment() {
        when (val fragment = currentFragment) {
            is CategoryFragment -> if (fragment.onCategorySelected == null) showCategoryList()
            is TravelListFragment -> {
                // The id stored by showTravelsForCategory; requireArguments throws if the fragment
                // has none.
                val categoryId = fragment.requireArguments().getInt("PARAM_CATEGORY")
                fragment.travels = travelsInCategory(categoryId)
                fragment.onTravelSelected = { showTravelDetail(it) }
            }
            is TravelWebFragment -> fragment.onPageLoaded = { hideRefreshing() }
        }
    }

    private fun onTravelsError(error: Throwable) {
        hideRefreshing()
        ACLApplication.instance.showErrorMessage(error, this)
    }

    private fun showCategoryList() {
        val categoryFragment: CategoryFragment = CategoryFragment()
        // Takes the categories cached at this moment; the fragment reads them once, when its view
        // is created.
        categoryFragment.categories = categories
        categoryFragment.onCategorySelected = {
            showTravelsForCategory(it)
        }

        // Replaced without a back stack entry, so this list is the root that back finally leaves.
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, categoryFragment)
            .commit()
    }

    /** The travels of one category, sorted by ascending id, so the order does not depend on the order received. */
    private fun travelsInCategory(categoryId: Int): List<Travel> =
        travels.filter { it.categoryId == categoryId }.sortedWith(TravelIdComparator())

    private fun showTravelsForCategory(cat: TravelCategory) {
        val listFragment: TravelListFragment = TravelListFragment()
        listFragment.travels = travelsInCategory(cat.id)
        listFragment.onTravelSelected = {
            showTravelDetail(it)
        }

        // The category id survives recreation in the arguments, where refillCurrentFragment reads
        // it to restore travels and callback.
        val args = Bundle()
        args.putInt("PARAM_CATEGORY", cat.id)
        listFragment.arguments = args

        // The back stack entry triggers onBackStackChanged, which shows the filter controls and
        // applies the current filters.
        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, listFragment)
            .addToBackStack(null)
            .commit()
    }

    private fun showTravelDetail(travel: Travel) {
        val travelWebFragment: TravelWebFragment = TravelWebFragment()
        // The spinner, and with it the touch block, stays until the page reports it has loaded.
        showRefreshing()

        val args = Bundle()
        args.putString("PARAM_URL", travel.link.toString())
        travelWebFragment.arguments = args

        travelWebFragment.onPageLoaded = {
            hideRefreshing()
        }

        supportFragmentManager.beginTransaction()
            .replace(binding.fragmentContainer.id, travelWebFragment)
            .addToBackStack(null)
            .commit()
    }

    private fun applyFilters() {
        val currentFragment = currentFragment
        if (currentFragment is TravelListFragment) {
            // Example: with SPRING and WINTER checked and search text ski, the list gets [SPRING,
            // WINTER] and ski.
            val selectedSeasons = seasons.filter {
                it.checked
            }
            currentFragment.filterTravels(selectedSeasons.map { season -> season.season }, binding.searchField.text.toString())
        }
    }

    private fun showFilterDialog() {
        val filterDialog = Dialog(this)
        val filterView = TravelFilterView(this, seasons)
        // The close control dismisses the dialog; each change in the view refilters straight away,
        // since the view edits the shared seasons.
        filterView.setOnCloseListener(DismissDialogAction(filterDialog))
        filterView.onChange = {
            applyFilters()
        }

        filterDialog.setContentView(filterView)
        filterDialog.show()
    }

    private fun resetFilters() {
        for (season in seasons) {
            season.checked = true
        }

        // Fires the search watcher, whose applyFilters does nothing while the category list is
        // current.
        binding.searchField.setText("")
    }


    private fun showRefreshing() {
        binding.swipeRefresh.setRefreshing(true)
    }

    private fun hideRefreshing() {
        binding.swipeRefresh.setRefreshing(false)
    }

}
