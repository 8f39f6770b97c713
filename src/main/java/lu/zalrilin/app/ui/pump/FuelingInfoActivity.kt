/*
 * Shows the live state of one pump transaction and polls for it until it ends. onCreate reads the
 * transaction id and pump number, observes the shared view model's transaction, and starts a timer
 * that asks for the status at once and then every 1500 ms. Each update fills the status texts, and
 * a finished status cancels the timer and closes the screen. While the status is CREATED, leaving
 * goes through a confirm dialog whose yes button asks the view model to cancel. The companion maps
 * statuses to texts and to running or finished states, and the pump screen uses the same helpers.
 */
package lu.zalrilin.app.ui.pump

import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import io.paperdb.Paper
import java.util.Timer
import java.util.TimerTask
import lu.zalrilin.app.R
import lu.zalrilin.app.api.model.TransactionStatus
import lu.zalrilin.app.api.model.TransactionStatusResponse
import lu.zalrilin.app.bindings.FillingBinding
import lu.zalrilin.app.ui.carpay.CarPayViewModel

class FuelingInfoActivity : AppCompatActivity() {
    private val viewModel: CarPayViewModel by viewModels()
    /**
     * A java.util.Timer cannot be scheduled again once cancelled, so polling runs only from
     * onCreate until the transaction ends or the activity is destroyed.
     */
    private val refreshTimer = Timer()

    private lateinit var transactionId : String
    lateinit var binding : FillingBinding
    /**
     * Last status seen; it stays null until the first update arrives.
     */
    private var status : TransactionStatus? = null
    private lateinit var pumpNumber : String

    /**
     * Called from the timer's own thread, not the main thread.
     */
    private fun onTimerTick() {
        pollTransaction()
    }

    private fun showCancelDialog() {
        val builder = AlertDialog.Builder(this, R.style.AclAlertDialog)
        builder.setTitle(R.string.cancel_transaction)
        builder.setMessage(R.string.cancel_transaction_ask)
        builder.setPositiveButton(R.string.yes) { dialog, which ->
            onCancelConfirmed(dialog, which)
        }
        builder.setNegativeButton(R.string.no) { dialog, which ->
            onDismissDialog(dialog, which)
        }
        builder.show()
    }

    /**
     * The spinner stays until the next update hides it; the screen stays open and polling goes on,
     * so a cancelled status arriving later closes it.
     */
    private fun onCancelConfirmed(dialog: DialogInterface, which: Int) {
        binding.fuelingProgress.visibility = View.VISIBLE
        viewModel.cancelTransactionRequest(transactionId)
    }

    private fun onDismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun pollTransaction() {
        viewModel.checkTransactionStatus(transactionId)
    }

    private fun onBackClick(it: View) {
        onBackPressed()
    }

    private fun onCancelClick(it: View) {
        showCancelDialog()
    }

    /**
     * Null updates are ignored. The total shows as amount and currency code, or as empty text when
     * the response has none.
     */
    private fun onTransactionUpdate(tx: TransactionStatusResponse?) {
        if (tx != null) {
            binding.fuelingProgress.visibility = View.GONE
            status = tx.status
            binding.pumpStatusNumber.text = getString(R.string.pump) + " " + pumpNumber
            binding.pumpStatusHeading.setText(statusText(tx.status))
            binding.pumpStatus.text =
                tx.totalPrice?.let { getString(R.string.transaction_total, it.amount, it.code) } ?: ""
            binding.pumpStatusHint.setText(if (isFinished(tx.status)) R.string.transaction_hint_done else R.string.transaction_hint_running)
            // A finished transaction stops the polling and closes this screen; the pump screen
            // shows its outcome and forgets it.
            if (isFinished(tx.status)) {
                refreshTimer.cancel()
                finish()
            }
        }
    }

    private fun startBackgroundAnimation() {
        // Posted to the view's queue, so the animation starts after onCreate has returned.
        binding.animatedImage.post {
            runBackgroundAnimation()
        }
    }

    private fun runBackgroundAnimation() {
        // The layout must give animatedImage an AnimationDrawable background, or this cast throws.
        val drawable = binding.animatedImage.background as AnimationDrawable
        if (!drawable.isRunning)
            drawable.start()
    }

    override fun onBackPressed() {
        // Only a CREATED transaction asks before leaving; any other status, including none yet,
        // leaves at once.
        if (status == TransactionStatus.CREATED) {
            showCancelDialog()
        } else
            finish()
    }

    override fun onDestroy() {
        // Stops polling when the screen goes away before the transaction has finished.
        refreshTimer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filling)

        binding = FillingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The caller must pass transactionId; without it this line throws.
        transactionId = intent.getStringExtra("transactionId")!!

        // A missing extra gives "0". Example: intent 3 with stored 5 shows pump 5, while stored 0
        // keeps 3.
        pumpNumber = intent.getIntExtra("pumpNumber", 0).toString()
        // A pump number stored with the last transaction overrides the intent value.
        val lastPumpNumber = Paper.book().read("last_transaction_pump", 0)!!
        if (lastPumpNumber > 0)
            pumpNumber = lastPumpNumber.toString()

        binding.backButton.setOnClickListener(::onBackClick)
        binding.cancelFueling.setOnClickListener(::onCancelClick)

        // Bound to this activity's lifecycle, so updates are no longer delivered once it is
        // destroyed.
        viewModel.transaction.observe(this, ::onTransactionUpdate)

        // A delay of 0 polls right away, then every 1500 ms at a fixed rate.
        refreshTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                onTimerTick()
            }
        }, 0, 1500)

        startBackgroundAnimation()
    }

    companion object {
        /**
         * The text shown for a transaction status.
         */
        fun statusText(status: TransactionStatus?): Int = when (status) {
            TransactionStatus.CREATED -> R.string.transaction_status_created
            TransactionStatus.PREAUTH_PENDING -> R.string.transaction_status_preauth_pending
            TransactionStatus.READY_TO_TANK -> R.string.transaction_status_ready_to_tank
            TransactionStatus.FUELING -> R.string.transaction_status_fueling
            TransactionStatus.SUCCESS -> R.string.transaction_status_success
            // Both cancel states share one text.
            TransactionStatus.CANCELED, TransactionStatus.TRANSACTION_CANCELED_BY_USER -> R.string.transaction_status_canceled
            // null is matched before else, so a missing status reads as unknown and any other
            // unlisted status reads as failed.
            null -> R.string.transaction_status_unknown
            else -> R.string.transaction_status_failed
        }

        /**
         * Still going: waiting for payment, pump unlocked or fuelling.
         */
        fun isRunning(status: TransactionStatus?): Boolean = when (status) {
            // Example: SUCCESS gives false here and so true in isFinished, while null gives false
            // in both.
            TransactionStatus.CREATED, TransactionStatus.PREAUTH_PENDING,
            TransactionStatus.READY_TO_TANK, TransactionStatus.FUELING -> true
            else -> false
        }

        /**
         * Over, whether fuelled, cancelled or failed. An unknown (null) status is neither.
         */
        fun isFinished(status: TransactionStatus?): Boolean = status != null && !isRunning(status)
    }
}
