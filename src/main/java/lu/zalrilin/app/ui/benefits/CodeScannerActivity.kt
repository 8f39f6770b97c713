/*
 * Runs a back-camera barcode scanner and hands the first decoded code back to the activity that
 * launched it. After the views are injected, setupScanner builds the CodeScanner and wires its
 * callbacks, so it must run before onResume and onPause touch codeScanner. A decode returns the
 * text under the "code" extra with RESULT_OK and finishes, while a camera error only shows a toast
 * and keeps the screen open.
 */
package lu.zalrilin.app.ui.benefits

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.google.zxing.Result
import lu.zalrilin.app.R
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.OnActivityResult
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.benefits_activity_code_scanner)
open class CodeScannerActivity : AppCompatActivity() {
    private lateinit var codeScanner: CodeScanner

    // Layout
    @ViewById
    lateinit var scannerView: CodeScannerView

    @AfterViews
    fun setupScanner() {
        // Parameters
        codeScanner = CodeScanner(this, scannerView)

        codeScanner.camera = CodeScanner.CAMERA_BACK
        codeScanner.formats = CodeScanner.ALL_FORMATS
        codeScanner.autoFocusMode = AutoFocusMode.SAFE
        // SINGLE mode stops decoding after the first code, so each scan yields one result; tapping
        // the view restarts the preview.
        codeScanner.scanMode = ScanMode.SINGLE
        codeScanner.isAutoFocusEnabled = true // Whether to enable auto focus or not
        codeScanner.isFlashEnabled = false // Whether to enable flash or not

        // Callbacks
        codeScanner.decodeCallback = DecodeCallback { onCodeScanned(it) }
        // The library calls both callbacks off the main thread, which is why each handler switches
        // to the UI thread before showing a toast or finishing.
        codeScanner.errorCallback = ErrorCallback { onScanError(it) }
        scannerView.setOnClickListener { onScannerClick(it) }
    }

    /**
     * Any result for request code 10 becomes a back press, which finishes this activity because
     * onBackPressed is not overridden here.
     */
    @OnActivityResult(value = 10)
    fun superOnBackPressed() {
        onBackPressed()
    }

    private fun onCodeScanned(result: Result) {
        runOnUiThread { returnScannedCode(result) }
    }

    private fun returnScannedCode(result: Result) {
        val intent = Intent()
        intent.putExtra("code", result.text)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun onScanError(throwable: Throwable) {
        runOnUiThread { showCameraError(throwable) }
    }

    private fun showCameraError(throwable: Throwable) {
        Toast.makeText(this, "Camera initialization error: ${throwable.message}",
        Toast.LENGTH_LONG).show()
    }

    private fun onScannerClick(view: View) {
        codeScanner.startPreview()
    }

    /**
     * The camera is freed whenever the screen leaves the foreground and is reopened by
     * startPreview in onResume.
     */
    override fun onPause() {
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }
}
