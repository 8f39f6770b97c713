/*
 * Hosts a WebView that loads the URL from the fragment arguments and calls onPageLoaded when
 * loading ends, whether it finished or failed. The view is created in onCreateView and kept in
 * webView, so goBackIfPossible works only after that call.
 */
package lu.zalrilin.app.ui.travel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

class TravelWebFragment : Fragment() {
    companion object {
        private const val PARAM_URL = "PARAM_URL"
    }

    private lateinit var webView: WebView
    var onPageLoaded: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val webView = WebView(inflater.context)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onPageLoaded?.invoke()
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Errors also end in onPageLoaded, so a listener hears from both outcomes. This
                // callback can run for each failed resource request, so onPageLoaded may fire more
                // than once per page.
                onPageLoaded?.invoke()
            }
        }
        return webView.also { this.webView = it }
    }

    fun goBackIfPossible(): Boolean {
        // Returns true when it used a step of the page history, false when the caller must handle
        // back itself.
        return if (webView.canGoBack()) { webView.goBack(); true } else false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view is WebView) {
            view.layoutParams = view.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // Without arguments nothing is loaded; the URL is read under the private PARAM_URL
            // key.
            arguments?.let { view.loadUrl(it.getString(PARAM_URL)!!) }
        }
    }
}
