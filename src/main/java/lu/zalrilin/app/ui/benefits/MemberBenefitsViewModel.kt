/*
 * Turns a scanned code into a benefit claim for the logged-in member and reports the outcome
 * through two LiveData streams. handleScannedUrl pulls the partnerId query parameter from the
 * code. If it is present, sendCodeToServer sends it with the stored user's card number to the ACL
 * service on the IO dispatcher. A successful response sets success to true. A missing id, missing
 * user, failed response or thrown exception posts a localised message to errorMessage instead.
 */
package lu.zalrilin.app.ui.benefits

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lu.zalrilin.app.LoggedInStore
import lu.zalrilin.app.R
import lu.zalrilin.app.api.ACLService
import lu.zalrilin.app.api.MemberBenefitsRequest
import lu.zalrilin.app.api.User
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

class MemberBenefitsViewModel : ViewModel() {
    /**
     * Both are resolved lazily from Koin on first use; the context is only used to look up message
     * strings.
     */
    private val context: Context by inject(Context::class.java)
    private val aclService: ACLService by inject(ACLService::class.java)

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage

    private val _success = MutableLiveData<Boolean>()
    val success: LiveData<Boolean> get() = _success

    fun handleScannedUrl(urlString: String) {
        try {
            // Uri.parse accepts any text, but getQueryParameter throws
            // UnsupportedOperationException for an opaque URI such as "mailto:x". That exception
            // is caught below and treated like a missing partner id.
            val uri = Uri.parse(urlString)
            val partnerId = uri.getQueryParameter("partnerId")
            if (partnerId != null) {
                sendCodeToServer(partnerId)
            } else {
                _errorMessage.value = context.getString(R.string.this_code_doesnt_seem_to_contain_a_valid_partner_id)
            }
        } catch (e: UnsupportedOperationException) {
            Timber.e(e)
            _errorMessage.value = context.getString(R.string.this_code_doesnt_seem_to_contain_a_valid_partner_id)
        }
    }

    private fun sendCodeToServer(partnerId: String) {
        viewModelScope.launch {
            try {
                // The user is read from the logged-in store on each claim, and without one no
                // request is sent.
                val user = LoggedInStore.book().read("user") as User?
                if (user != null) {
                    withContext(Dispatchers.IO) {
                        val response =
                            aclService.benefitsMembers(
                                MemberBenefitsRequest(user.cardNumber, partnerId)
                            )
                        if (response.isSuccessful) {
                            withContext(Dispatchers.Main) {
                                _success.value = true
                            }
                        } else {
                            _errorMessage.value =  context.getString(R.string.an_error_occurred_while_processing_this_request_did_you_scan_a_valid_partner_qr_code)
                        }
                    }
                } else {
                    _errorMessage.value =  context.getString(R.string.an_error_occurred_while_processing_this_request_did_you_scan_a_valid_partner_qr_code)
                }
            } catch (e: Exception) {
                // Any exception from the store read or the network call ends in the same generic
                // error message.
                Timber.e(e)
                _errorMessage.value = context.getString(R.string.an_error_occurred_while_processing_this_request_did_you_scan_a_valid_partner_qr_code)
            }
        }
    }
}
