/*
 * Contact screen base: it inflates a ContactBinding layout and hooks the back, navigation, call
 * and email buttons to intents that open a map link, the dialer or a mail app. Each launch is
 * wrapped in try/catch, so a device with no matching app shows a short toast instead of failing.
 * Subclasses add their own setup in onCreate and use the public binding after super.onCreate has
 * returned.
 */
package lu.zalrilin.app.ui.contact

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import lu.zalrilin.app.ACLApplication
import lu.zalrilin.app.bindings.ContactBinding
import java.util.Locale

abstract class ContactBaseActivity : AppCompatActivity() {
    lateinit var binding: ContactBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before any content view is set, so this runs ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        super.onCreate(savedInstanceState)

        binding = ContactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener(::onBackClick)
        binding.startNavigationButton.setOnClickListener(navigateClickListener)
        binding.callButton.setOnClickListener(callClickListener)
        binding.sendMailButton.setOnClickListener(emailClickListener)
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun openNavigation(v: View) {
        try {
            val uri = Uri.parse("https://maps.example/office");
            val intent = Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        catch(ex:Exception) {
            Toast.makeText(this, "Cannot open navigation", Toast.LENGTH_SHORT).show()
        }
    }

    private fun sendEmail(v: View) {
        // The locale is fixed to German so the %d values do not change with the device locale. The
        // result reads like "Member-App 1.8.1 (75) (manufacturer product; model, Android
        // release)".
        var subject = String.format(
            Locale.GERMAN,
            "Member-App %s (%d) (%s, Android %s)",
            "1.8.1",
            75,
            (Build.MANUFACTURER + " " + Build.PRODUCT + "; " + Build.MODEL),
            Build.VERSION.RELEASE
        )

        // The cast throws ClassCastException if the application object is not an ACLApplication.
        val app = application as ACLApplication
        val currentUser = app.getCurrentUser()
        // With no current user, the subject is sent without the member suffix.
        if (currentUser != null) {
            val member = String.format(
                Locale.GERMAN,
                " (Member %d)",
                currentUser.cardNumber
            )
            subject += member
        }

        try {
            // ACTION_SENDTO with a mailto: URI resolves only to mail apps. If none is installed,
            // startActivity throws, and the catch below shows the toast.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.setData(Uri.parse("mailto:members@company.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            startActivity(intent)
        }
        catch(ex: java.lang.Exception) {
            Toast.makeText(this, "No email app installed", Toast.LENGTH_SHORT).show()
        }
    }

    private fun callOffice(v: View) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself. A device without a dialer, such as a tablet, gets a toast instead.
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+15555550100"))
            startActivity(intent)
        }
        catch(ex: Exception) {
            Toast.makeText(this, "No phone app installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * These property initializers run when the activity is constructed, which is before onCreate.
     * The listeners therefore already exist when onCreate attaches them.
     */
    private val navigateClickListener: View.OnClickListener = View.OnClickListener { v ->
        openNavigation(v)
    }

    private val emailClickListener: View.OnClickListener = View.OnClickListener { v ->
        sendEmail(v)
    }

    private val callClickListener: View.OnClickListener = View.OnClickListener {v ->
        callOffice(v)
    }
}
