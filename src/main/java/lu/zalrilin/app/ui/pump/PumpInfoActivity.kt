/*
 * Shows one pump with its offer image and lets the user pay with the stored card, then follows the
 * resulting transaction. The pay button starts a transaction through the shared view model, and
 * transaction updates and error messages come back through its LiveData. A running transaction
 * opens the fuelling screen, while a finished one clears the stored transaction id and turns the
 * button into a close button. The last transaction id is kept in Paper, so each resume checks it
 * again and picks up the outcome reached on the fuelling screen.
 */
package lu.zalrilin.app.ui.pump

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.nostra13.universalimageloader.core.ImageLoader
import io.paperdb.Paper
import lu.zalrilin.app.R
import lu.zalrilin.app.api.model.TransactionStatusResponse
import lu.zalrilin.app.bindings.PumpBinding
import lu.zalrilin.app.ui.carpay.CarPayViewModel

class PumpInfoActivity : AppCompatActivity() {
    private val viewModel: CarPayViewModel by viewModels()
    private var pumpNumber = 0
    /**
     * Set once a transaction has ended; from then on the action button closes the screen instead
     * of paying.
     */
    private var finished = false
    private var pumpOffer = ""
    private lateinit var pumpId : String
    lateinit var binding : PumpBinding
    private lateinit var lastTransactionId : String

    private fun clearLastTransaction() {
        Paper.book().delete("last_transaction_id")
    }

    override fun onResume() {
        super.onResume()
        // An empty string means no transaction is stored.
        lastTransactionId = Paper.book().read("last_transaction_id", "")!!
        if (lastTransactionId.isNotEmpty()) {
            viewModel.checkTransactionStatus(lastTransactionId)
        } else {
            // With nothing stored, finished is reset, so the action button starts a payment again.
            finished = false
        }
    }

    private fun onBackClick(it: View) {
        onBackPressed()
    }

    private fun onPayClick(it: View) {
        if (finished) {
            finish()
            return
        }
        // An empty card id stops the payment with a toast, and no transaction is started.
        val cardId: String = Paper.book().read("selected_card_id", "")!!
        if (cardId.isEmpty()) {
            Toast.makeText(applicationContext, R.string.err_select_card_first, Toast.LENGTH_SHORT).show()
            return
        }
        // Loading stays visible until onTransactionUpdate or onPaymentFailed hides it.
        setLoading(true)
        viewModel.startTransaction(cardId, pumpId)
    }

    private fun onTransactionUpdate(tx: TransactionStatusResponse?) {
        if (tx != null) {
            setLoading(false)
            // Remembered so that a later resume checks this transaction again. The pump is stored
            // only for a transaction started here, not for a stored one checked again.
            if (tx.id != lastTransactionId)
                Paper.book().write("last_transaction_pump", pumpNumber)
            Paper.book().write("last_transaction_id", tx.id)
            binding.pumpInformation.visibility = View.GONE
            binding.transactionInformation.visibility = View.VISIBLE
            // Reuses the fuelling screen's status texts.
            binding.transactionHeader.setText(FuelingInfoActivity.statusText(tx.status))
            binding.transactionTotalPrice.text =
                tx.totalPrice?.let { getString(R.string.transaction_total, it.amount, it.code) } ?: ""
            binding.transactionProdDiscount.text =
                tx.discount?.let { getString(R.string.transaction_discount, it.amount, it.code) } ?: ""
            // Example: a running status such as FUELING opens the fuelling screen with this id and
            // pump; SUCCESS marks the screen finished; a null status matches neither branch and
            // only fills the texts.
            if (FuelingInfoActivity.isRunning(tx.status)) {
                startActivity(
                    Intent(this, FuelingInfoActivity::class.java)
                        .putExtra("transactionId", tx.id)
                        .putExtra("pumpNumber", pumpNumber)
                )
            } else if (FuelingInfoActivity.isFinished(tx.status)) {
                finished = true
                clearLastTransaction()
                binding.pumpActionButton.setText(R.string.close)
            }
        }
    }

    /**
     * Called with each message from the view model's error data.
     */
    private fun onPaymentFailed(errorMessage: String) {
        setLoading(false)
        showErrorDialog(errorMessage)
    }

    private fun setLoading(isLoading: Boolean) {
        binding.fuelingProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.authorizationText.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.loadingText.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showErrorDialog(errorMessage: String) {
        // Clearing the stored id means a later resume does not check the failed transaction again.
        clearLastTransaction()

        val builder = AlertDialog.Builder(this, R.style.AclAlertDialog)
        builder.setTitle(R.string.generic_error)
        builder.setMessage(errorMessage)
        // Not cancelable, so only the close button dismisses the dialog.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.close) { dialog, id ->
            onErrorDialogClose(dialog, id)
        }
        builder.show()
    }

    private fun onErrorDialogClose(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pump)

        binding = PumpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The caller must pass pumpId and pumpOffer; a missing extra throws.
        pumpId = intent.getStringExtra("pumpId")!!
        // A missing pump number becomes 0.
        pumpNumber = intent.getIntExtra("pumpNumber", 0)
        pumpOffer = intent.getStringExtra("pumpOffer")!!
        ImageLoader.getInstance().displayImage(pumpOffer, binding.offerImage)

        binding.backButton.setOnClickListener(::onBackClick)

        binding.pumpNumber.text = getString(R.string.pump) + " " + pumpNumber
        binding.pumpActionButton.setOnClickListener(::onPayClick)

        // Both observers follow this activity's lifecycle.
        viewModel.transaction.observe(this) { tx ->
            onTransactionUpdate(tx)
        }

        viewModel.error.observe(this) {
            onPaymentFailed(it)
        }
    }

    companion object {
    }
}
