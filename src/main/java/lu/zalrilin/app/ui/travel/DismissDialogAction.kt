/*
 * A callable action that dismisses its dialog, for listeners expecting a function.
 */
package lu.zalrilin.app.ui.travel

import android.app.Dialog

class DismissDialogAction(private val dialog: Dialog): () -> Unit {

    override fun invoke() {
        dismissDialog()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }
}
