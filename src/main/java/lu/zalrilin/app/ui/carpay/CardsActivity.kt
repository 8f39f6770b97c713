/*
 * Lists the user's saved cards, lets one be chosen and lets a card be deleted after a confirmation
 * dialog. The cards and cardDelete streams are observed in onCreate and drive the list contents,
 * the empty-state view and the swipe-refresh spinner. The chosen card's id, type and alias are
 * written to the default Paper book, and the adapter is seeded from the stored id when the screen
 * is created. Each onResume requests a fresh card list, so coming back from the add-card screen
 * reloads it.
 */
package lu.zalrilin.app.ui.carpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.paperdb.Paper
import lu.zalrilin.app.R
import lu.zalrilin.app.api.model.Card
import lu.zalrilin.app.bindings.CardsBinding
import lu.zalrilin.app.helper.CardsAdapter

class CardsActivity : AppCompatActivity(), CardsAdapter.Listener {
    lateinit var binding: CardsBinding
    private lateinit var cardsAdapter: CardsAdapter
    private val viewModel: CarPayViewModel by viewModels()
    private var shouldRefresh = true
    private var addCardLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            shouldRefresh = true
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            shouldRefresh = false
        }
    }

    override fun onSecondaryClick(position: Int, card: Card) {
        // A secondary action on a row opens a confirmation dialog rather than deleting at once.
        confirmDelete(position, card)
    }

    override fun onItemClick(position: Int, card: Card) {
        selectCard(position, card)
    }

    fun selectCard(position: Int, card: Card) {
        // The adapter is told the new selected id, and the id, type and alias are saved under
        // fixed keys; notifyDataSetChanged then rebinds every row against the new id.
        cardsAdapter.setSelectedId(card.id)
        Paper.book().write("selected_card_id", card.id)
        Paper.book().write("selected_card_type", card.cardType)
        Paper.book().write("selected_card_alias", card.alias)
        cardsAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CardsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBack.setOnClickListener { onBackPressed() }

        cardsAdapter = CardsAdapter(this, R.layout.list_item_card, ArrayList())
        // Falls back to an empty id when no selection has been saved yet.
        cardsAdapter.setSelectedId(Paper.book().read("selected_card_id", ""))
        cardsAdapter.setListener(this)

        viewModel.cards.observe(this) { result -> when (result) {
            is ResultWrapper.Success -> {
                binding.swipeRefresh.isRefreshing = false
                // The adapter is cleared before it is refilled, so cards from an earlier load
                // never remain. An empty list hides the list view and shows the no-card message
                // instead.
                cardsAdapter.clear()
                if (result.value.isEmpty()) {
                    binding.listView.visibility = View.GONE
                    binding.noCard.visibility = View.VISIBLE
                } else {
                    binding.listView.visibility = View.VISIBLE
                    binding.noCard.visibility = View.GONE
                    result.value.forEach { cardsAdapter.add(it) }
                    cardsAdapter.notifyDataSetChanged()
                }
            }
            is ResultWrapper.Error -> {
                binding.swipeRefresh.isRefreshing = false
                // On error the list is emptied, but the visibility of the list and the no-card
                // message is left as it was.
                cardsAdapter.clear()
            }
        } }

        viewModel.cardDelete.observe(this) { result -> when (result) {
            is ResultWrapper.Success -> binding.swipeRefresh.isRefreshing = false
            is ResultWrapper.Error -> {
                binding.swipeRefresh.isRefreshing = false
                Toast.makeText(
                    applicationContext,
                    result.message,
                    Toast.LENGTH_LONG
                ).show()
            }
        } }

        binding.listView.adapter = cardsAdapter

        binding.addNewCard.setOnClickListener {
            // The new-card screen is started directly, and when it closes, onResume reloads the
            // list.
            startActivity(Intent(applicationContext, AddCardActivity::class.java))
        }

        binding.swipeRefresh.setOnRefreshListener { viewModel.refreshCards() }
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after onCreate, so the first load shows the spinner until the cards
        // observer stops it.
        viewModel.refreshCards()
        binding.swipeRefresh.isRefreshing = true
    }

    fun confirmDelete(position: Int, card: Card) {
        AlertDialog.Builder(this, R.style.AclAlertDialog)
            .setTitle(getString(R.string.delete_card))
            .setMessage(R.string.would_delete_card)
            .setPositiveButton(R.string.yes) { _, _ ->
                binding.swipeRefresh.isRefreshing = true
                // The spinner is turned on just before this call and is turned off by the
                // cardDelete observer on either outcome.
                viewModel.deleteCard(card.id)
            }
            .setNegativeButton(R.string.cancel) {_, _ ->}
            .show()
    }
}
