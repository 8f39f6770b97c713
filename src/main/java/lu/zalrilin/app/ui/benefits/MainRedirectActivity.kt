/*
 * Replaces the default back press: CLEAR_TOP with SINGLE_TOP brings the existing main screen
 * forward and removes the activities above it instead of creating a new instance.
 */
package lu.zalrilin.app.ui.benefits

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import lu.zalrilin.app.MainActivity_
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OnActivityResult

@EActivity
open class MainRedirectActivity : AppCompatActivity() {
    @OnActivityResult(value = 10)
    fun superOnBackPressed() {
        onBackPressed()
    }

    override fun onBackPressed() {
        val intent = Intent(this, MainActivity_::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)
    }
}
