/*
 * Declares the CarPay endpoints as suspend functions for Retrofit, which CarPayViewModel calls
 * inside coroutines. Adding a card takes two calls: registerCard gives a registration id and page,
 * and validateCard later checks that id. Fuelling begins with startTransaction, whose status is
 * then polled through transaction and can be ended through cancelTransaction.
 */
package lu.zalrilin.app.api

import lu.zalrilin.app.api.model.Card
import lu.zalrilin.app.api.model.CardRegistration
import lu.zalrilin.app.api.model.CardValidationResult
import lu.zalrilin.app.api.model.StationDetailsResponse
import lu.zalrilin.app.api.model.StationInfo
import lu.zalrilin.app.api.model.TransactionRequest
import lu.zalrilin.app.api.model.TransactionStatusResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * CarPay on the Kirepo API: the member's payment cards, the stations with their pumps and the
 * fuelling transactions.
 */
interface CarPayService {

    @GET("carpay/cards")
    suspend fun cards(): List<Card>

    @DELETE("carpay/cards/{id}")
    suspend fun deleteCard(@Path("id") cardId: String): Message

    /**
     * The only call here whose result may be null.
     */
    @POST("carpay/cards/registration")
    suspend fun registerCard(): CardRegistration?

    @POST("carpay/cards/{id}/validation")
    suspend fun validateCard(@Path("id") cardId: String): CardValidationResult

    @GET("carpay/stations")
    suspend fun stations(): List<StationInfo>

    @GET("carpay/stations/{id}")
    suspend fun stationDetails(@Path("id") stationId: String): StationDetailsResponse

    @POST("carpay/transactions")
    suspend fun startTransaction(@Body request: TransactionRequest): TransactionStatusResponse

    @GET("carpay/transactions/{id}")
    suspend fun transaction(@Path("id") transactionId: String): TransactionStatusResponse

    /**
     * Returns the transaction's status after the cancel, in the same form as start and poll.
     */
    @DELETE("carpay/transactions/{id}")
    suspend fun cancelTransaction(@Path("id") transactionId: String): TransactionStatusResponse
}
