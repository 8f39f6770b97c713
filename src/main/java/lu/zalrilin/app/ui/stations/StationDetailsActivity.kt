package lu.zalrilin.app.ui.stations

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import io.paperdb.Paper
import lu.zalrilin.app.R
import lu.zalrilin.app.api.model.FuelGroup
import lu.zalrilin.app.api.model.Pump
import lu.zalrilin.app.api.model.StationDetailsResponse
import lu.zalrilin.app.bindings.StationPumpsBinding
import lu.zalrilin.app.helper.DeepLinkRouter
import lu.zalrilin.app.helper.ItemListAdapter
import lu.zalrilin.app.ui.carpay.CarPayViewModel
import lu.zalrilin.app.ui.pump.PumpInfoActivity

/**
 * Shows the pumps of a station; selecting a pump opens [PumpInfoActivity].
 */
class StationDetailsActivity() : AppCompatActivity(), ItemListAdapter.ItemDeleteListener {
    /**
     * Instance of the application view model
     */
    private val viewModel: CarPayViewModel by viewModels()

    /**
     * Contains the id of the station based on which the offers are queried.
     */
    private lateinit var stationId: String

    /**
     * Fuel groups of the station; the name of the first offer is passed to the pump screen.
     */
    private var fuelGroups: List<FuelGroup> = emptyList()

    /**
     * Binding
     */
    lateinit var binding: StationPumpsBinding

    /**
     * Handles back button click event
     *
     * @param v The clicked view
     */
    private fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Change card button click
     *
     * @param view Clicked view
     */
    private fun onCardsClick(view: View) {
        openCards()
    }

    /**
     * Opens cards activity.
     */
    private fun openCards() {
        // A deep link known to the router opens its activity directly. Otherwise the system
        // resolves the URI.
        val match = DeepLinkRouter.fromUri("acllu://cards")
        if (match != null) {
            startActivity(Intent(this, match.activityClass))
        } else {
            val deeplink = Intent(Intent.ACTION_VIEW, Uri.parse("acllu://cards"))
            // The launch is skipped when no activity handles the URI, which avoids
            // ActivityNotFoundException.
            if (deeplink.resolveActivity(application.packageManager) != null) {
                startActivity(deeplink)
            }
        }
    }

    /**
     * Called when a pump is selected for filling.
     */
    override fun onPumpSelected(pump: Pump) {
        // Every pump gets the same offer name, taken from the first offer of the first fuel group.
        // It is empty when there are no groups or no offers.
        val offer =
            if ((fuelGroups.isNotEmpty()) && (fuelGroups[0].offers.isNotEmpty())) fuelGroups[0].offers[0].name else ""
        startActivity(
            Intent(applicationContext, PumpInfoActivity::class.java)
                .putExtra("pumpId", pump.id)
                .putExtra("pumpNumber", pump.number)
                .putExtra("pumpOffer", offer),
        )
    }

    /**
     * Called when the station details change: fills the grid with the pumps and shows the
     * station's name and fuel prices.
     */
    private fun onPumpsLoaded(
        adapter: ItemListAdapter,
        stationDetails: StationDetailsResponse?,
    ) {
        if (stationDetails != null) {
            fuelGroups = stationDetails.fuelGroups
            adapter.clear()
            adapter.addAll(stationDetails.pumps)
            adapter.notifyDataSetChanged()
            binding.stationName.text = stationDetails.name
            binding.fuelPricesText.text = fuelGroups.joinToString("\n") { "${it.name}: ${it.price}" }
        }
    }

    /**
     * Activity initialization.
     *
     * @param savedInstanceState A bundle containing stored instance data, or null if none exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * Inflate the layout
         */
        binding = StationPumpsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * Process intent arguments
         */
        val stationIdExtra = intent.getStringExtra("stationId")
        // Without the extra, stationId stays uninitialized and reading it below throws
        // UninitializedPropertyAccessException.
        if (stationIdExtra != null) {
            stationId = stationIdExtra
        }

        /**
         * Handle back button click
         */
        binding.backButton.setOnClickListener { onBackClick(it) }

        /**
         * Setup grid view adapter
         */
        val adapter = ItemListAdapter(this, R.layout.list_item_pump, ArrayList())
        // Pump clicks in the grid come back to onPumpSelected, which opens the pump.
        adapter.setListener(this)
        binding.pumpsGrid.setAdapter(adapter)

        // Each change of the station details is passed to onPumpsLoaded together with the grid's
        // adapter.
        viewModel.stationDetails.observe(this) { stationDetails ->
            onPumpsLoaded(adapter, stationDetails)
        }

        viewModel.loadStationDetails(stationId = stationId)

        /**
         * Change card
         */
        binding.changeCardButton.setOnClickListener { onCardsClick(it) }
    }

    /**
     * Resume activity.
     */
    override fun onResume() {
        super.onResume()

        /**
         * Restore selected card details
         */
        val selectedCardType = Paper.book().read("selected_card_type", "")
        // These values are read on every resume, so a card chosen on the cards screen is shown on
        // return. Both default to empty strings when nothing is stored.
        val selectedCardAlias = Paper.book().read("selected_card_alias", "")
        val txt = "${getString(R.string.pay_with)} $selectedCardType $selectedCardAlias"
        binding.selectedCardDetails.text = txt
    }

    companion object
}
