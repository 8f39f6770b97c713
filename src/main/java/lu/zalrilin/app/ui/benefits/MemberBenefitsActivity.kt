/*
 * Shows the member benefits web page and lets the user scan a partner's code to claim a benefit.
 * The scan button goes through the camera permission flow, which launches the scanner or explains
 * why it cannot. A scanned code goes to the view model, whose errorMessage and success LiveData
 * drive the next step. Success opens a confirmation screen, and an OK result from that screen
 * makes this activity return RESULT_OK and finish. Back presses walk the WebView history before
 * leaving.
 */
package lu.zalrilin.app.ui.benefits

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import lu.zalrilin.app.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById
import java.util.Locale

@EActivity(R.layout.activity_member_benefits)
open class MemberBenefitsActivity : AppCompatActivity() {

    /**
     * Scoped to this activity, so the view model and any request it has started survive
     * configuration changes.
     */
    private val viewModel: MemberBenefitsViewModel by viewModels()

    // Layout
    @ViewById
    lateinit var webView: WebView

    @ViewById
    lateinit var scanQrButton: Button

    @SuppressLint("SetJavaScriptEnabled")
    @AfterViews
    fun setupWebView() {
        viewModel.errorMessage.observe(this) { showToast(it) }
        viewModel.success.observe(this) { onSuccessChanged(it) }

        // The device language code, for example "fr" on a French locale, is sent as the lang query
        // parameter.
        val url = "https://benefits.example?lang=${Locale.getDefault().language}"
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(url)

        scanQrButton.setOnClickListener { onScanButtonClick(it) }
    }

    @OnActivityResult(value = 10)
    fun superOnBackPressed() {
        onBackPressed()
    }

    private fun onSuccessChanged(success: Boolean) {
        if (success) {
            // Spuštění nové aktivity s výsledkem
            val intent = Intent(this, MemberBenefitsSuccess_::class.java)
            successLauncher.launch(intent)
        }
    }

    /**
     * Result launchers must be registered before the activity is started, so they are created as
     * field initialisers and not on demand.
     */
    private val scanResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onScanResult(result) }

    /**
     * A cancelled scan or a result without a "code" extra is ignored; the key matches the one
     * CodeScannerActivity writes.
     */
    private fun onScanResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val url = result.data?.getStringExtra("code")
            url?.let { viewModel.handleScannedUrl(it) }
        }
    }

    private val successLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onSuccessResult(result) }

    /**
     * Only an OK result from the success screen is passed on; any other result leaves the user on
     * the benefits page.
     */
    private fun onSuccessResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    private fun onScanButtonClick(view: View) {
        requestCameraPermission()
    }

    private fun launchScanner() {
        val intent = Intent(this, MemberBenefitsCodeScannerActivity_::class.java)
        scanResultLauncher.launch(intent)
    }

    /**
     * Used both to request the permission and to recognise the answer in
     * onRequestPermissionsResult.
     */
    private val CAMERA_REQUEST_CODE = 1

    /**
     * Without permission there are three paths: a rationale dialog when the system asks for one, a
     * settings dialog once the app has already asked before, or a first direct request. With
     * permission it opens the scanner at once.
     */
    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {
                AlertDialog.Builder(this).apply {
                    setTitle(getString(R.string.camera_permission_needed))
                    setMessage(getString(R.string.this_app_needs_the_camera_permission_to_scan_partner_codes))
                    setPositiveButton(getString(R.string.ok)) { _, _ ->
                        ActivityCompat.requestPermissions(
                            this@MemberBenefitsActivity, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE
                        )
                    }
                    setNegativeButton(getString(R.string.cancel), null)
                    show()
                }
            } else {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after a permanent denial, and this stored flag tells those two cases apart.
                val sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                val isPermissionRequested = sharedPreferences.getBoolean("isPermissionRequested", false)

                if (isPermissionRequested) {
                    AlertDialog.Builder(this).apply {
                        setTitle(getString(R.string.camera_permission_needed))
                        setMessage(getString(R.string.this_app_needs_the_camera_permission_to_scan_partner_codes_please_enable_the_permission_in_the_app_settings))
                        setPositiveButton(getString(R.string.go_to_settings)) { _, _ ->
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", packageName, null)
                            }
                            startActivity(intent)
                        }
                        setNegativeButton("Cancel", null)
                        show()
                    }
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA),
                        CAMERA_REQUEST_CODE
                    )

                    // Stored right after asking, whatever the answer, so a later state with no
                    // rationale leads to the settings dialog.
                    sharedPreferences.edit().putBoolean("isPermissionRequested", true).apply()
                }
            }
        } else {
            launchScanner()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (requestCode == CAMERA_REQUEST_CODE) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                launchScanner()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.access_to_the_camera_was_denied),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The back key first moves through the page's history and only leaves the activity from the
     * first page.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
