/*
 * Turns CarPayService calls into LiveData that the CarPay screens observe. Each public function
 * launches one coroutine, runs the call through request or its own try block, and publishes the
 * outcome. errorMessage turns failures into user text by mapping the interceptor's exception types
 * to string resources. Cards, registration and delete publish ResultWrapper values, so observers
 * see both outcomes. Transaction, stations and station details publish only successes and send
 * failures to the shared error field or to the log.
 */
package lu.zalrilin.app.ui.carpay

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lu.zalrilin.app.R
import lu.zalrilin.app.api.CarPayService
import lu.zalrilin.app.api.GateWayTimeoutException
import lu.zalrilin.app.api.InvalidCustomerCardException
import lu.zalrilin.app.api.InvalidTransactionException
import lu.zalrilin.app.api.Message
import lu.zalrilin.app.api.PaymentPreAuthException
import lu.zalrilin.app.api.StationReservationException
import lu.zalrilin.app.api.model.Card
import lu.zalrilin.app.api.model.CardRegistration
import lu.zalrilin.app.api.model.CardValidationResult
import lu.zalrilin.app.api.model.StationDetailsResponse
import lu.zalrilin.app.api.model.StationInfo
import lu.zalrilin.app.api.model.TransactionRequest
import lu.zalrilin.app.api.model.TransactionStatusResponse
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

/**
 * CarPay state of one screen: cards, card registration, stations and the pump transaction. The
 * service comes from Koin on first use, so the default viewModels() factory can create this class.
 * Every request runs in viewModelScope and publishes on the main thread, so the functions may be
 * called from any thread (the fuelling screen polls from a Timer).
 */
class CarPayViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * by inject resolves lazily, so Koin must be started before the first request, not before
     * construction.
     */
    private val service: CarPayService by inject(CarPayService::class.java)

    /**
     * Written by refreshCards and again after a successful delete.
     */
    private val _cards = MutableLiveData<ResultWrapper<List<Card>>>()
    val cards: LiveData<ResultWrapper<List<Card>>> get() = _cards

    /**
     * Receives only the delete's own outcome; the reloaded list goes to cards.
     */
    private val _cardDelete = MutableLiveData<ResultWrapper<Message>>()
    val cardDelete: LiveData<ResultWrapper<Message>> get() = _cardDelete

    private val _registration = MutableLiveData<ResultWrapper<CardRegistration?>>()
    val registration: LiveData<ResultWrapper<CardRegistration?>> get() = _registration

    private val _validation = MutableLiveData<CardValidationResult>()
    val validation: LiveData<CardValidationResult> get() = _validation

    /**
     * Written by start, status polls and cancel alike, so observers see the latest reply,
     * whichever call produced it.
     */
    private val _transaction = MutableLiveData<TransactionStatusResponse?>()
    val transaction: LiveData<TransactionStatusResponse?> get() = _transaction

    /**
     * Shared by the transaction calls; it holds only the last message.
     */
    private val _error = MutableLiveData<String>()
    val error: LiveData<String> get() = _error

    /**
     * Public and mutable, so the screens themselves post locations here.
     */
    val locationEvent = MutableLiveData<Location>()
    val locationData = MutableLiveData<Location>()

    private val _stations = MutableLiveData<List<StationInfo>>()
    val stations: LiveData<List<StationInfo>> get() = _stations

    private val _stationDetails = MutableLiveData<StationDetailsResponse?>()
    val stationDetails: LiveData<StationDetailsResponse?> get() = _stationDetails

    /** Dispatched, so the list is published after the caller returns, even when the reply is quick. */
    fun refreshCards() {
        viewModelScope.launch(Dispatchers.Main) { _cards.value = request { service.cards() } }
    }

    /**
     * After a successful delete the card list is loaded again, so the deleted card disappears.
     */
    fun deleteCard(id: String) {
        viewModelScope.launch {
            val result = request { service.deleteCard(id) }
            _cardDelete.value = result
            // The list reload runs in the same coroutine after the delete result is published, so
            // observers see the delete outcome first.
            if (result is ResultWrapper.Success) {
                _cards.value = request { service.cards() }
            }
        }
    }

    fun refreshRegistration() {
        viewModelScope.launch { _registration.value = request<CardRegistration?> { service.registerCard() } }
    }

    /**
     * A failed validation publishes a result with an empty type.
     */
    fun validateCardReference(cardId: String) {
        viewModelScope.launch {
            // Observers always get a value, so a failure cannot leave them waiting.
            _validation.value = when (val result = request { service.validateCard(cardId) }) {
                is ResultWrapper.Success -> result.value
                is ResultWrapper.Error -> CardValidationResult()
            }
        }
    }

    fun startTransaction(cardId: String, pumpId: String) {
        viewModelScope.launch {
            // On failure the previous transaction value stays as it was; only error changes.
            when (val result = request { service.startTransaction(TransactionRequest(cardId, pumpId)) }) {
                is ResultWrapper.Success -> _transaction.value = result.value
                is ResultWrapper.Error -> _error.value = result.message
            }
        }
    }

    /**
     * Polled: a failed check is only logged, except an unknown transaction, which is reported.
     */
    fun checkTransactionStatus(transactionId: String) {
        viewModelScope.launch {
            try {
                // Called directly rather than through request, so it can tell
                // InvalidTransactionException apart before the generic catch.
                _transaction.value = service.transaction(transactionId)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope stops the poll instead of logging the
                // cancellation as a failure.
                throw e
            } catch (e: InvalidTransactionException) {
                Timber.e(e)
                _error.value = errorMessage(e)
            } catch (e: Exception) {
                // Any other failure, such as a gateway timeout during a poll, leaves transaction
                // and error untouched, and the next poll tries again.
                Timber.e(e)
            }
        }
    }

    fun cancelTransactionRequest(transactionId: String) {
        viewModelScope.launch {
            when (val result = request { service.cancelTransaction(transactionId) }) {
                is ResultWrapper.Success -> _transaction.value = result.value
                is ResultWrapper.Error -> _error.value = result.message
            }
        }
    }

    fun loadStations() {
        viewModelScope.launch {
            // A failure is only logged, so the last station list stays published.
            when (val result = request { service.stations() }) {
                is ResultWrapper.Success -> _stations.value = result.value
                is ResultWrapper.Error -> Timber.w(result.message)
            }
        }
    }

    fun loadStationDetails(stationId: String) {
        viewModelScope.launch {
            // A failure is only logged and leaves the previous details published.
            when (val result = request { service.stationDetails(stationId) }) {
                is ResultWrapper.Success -> _stationDetails.value = result.value
                is ResultWrapper.Error -> Timber.w(result.message)
            }
        }
    }

    /**
     * Wraps any suspend call: a result becomes Success, and any other exception is logged and
     * turned into Error with errorMessage's text. Cancellation is rethrown, so a cleared ViewModel
     * ends the coroutine rather than publishing an Error.
     */
    private suspend fun <T> request(call: suspend () -> T): ResultWrapper<T> {
        return try {
            ResultWrapper.Success(call())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e)
            ResultWrapper.Error(errorMessage(e))
        }
    }

    /**
     * The error codes the ErrorInterceptor turns into exceptions get their own text; any other
     * failure shows its message, or a generic one.
     */
    private fun errorMessage(e: Exception): String {
        val app = getApplication<Application>()
        // Example: a StationReservationException gives the pump-reserved text, while an
        // IOException with a blank message falls through to api_request_failed.
        return when (e) {
            is StationReservationException -> app.getString(R.string.carpay_error_pump_reserved)
            is PaymentPreAuthException -> app.getString(R.string.carpay_error_payment)
            is InvalidCustomerCardException -> app.getString(R.string.carpay_error_invalid_card)
            is InvalidTransactionException -> app.getString(R.string.carpay_error_transaction)
            is GateWayTimeoutException -> app.getString(R.string.carpay_error_timeout)
            else -> e.message?.takeIf { it.isNotBlank() } ?: app.getString(R.string.api_request_failed)
        }
    }
}
