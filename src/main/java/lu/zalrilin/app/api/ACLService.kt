/*
 * Declares the member API's endpoints for Retrofit. It mixes RxJava Singles, Calls that the caller
 * executes or enqueues, and suspend functions, so each caller chooses its own threading. Sign-in
 * takes two steps: login answers with a two-factor response, and twoFactor then returns the
 * session.
 */
package lu.zalrilin.app.api

import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The club's member API: terms, sign-in, cars, news, traffic, eCall and member benefits.
 */
interface ACLService {

    @GET("terms/version")
    fun getVersion(@Query("lang") lang: String): Single<Terms>

    /**
     * Returns a two-factor response rather than a session, so a successful login still needs
     * twoFactor with the code.
     */
    @POST("login")
    fun login(@Body body: LoginRequest): Call<TwoFactorResponse>

    @POST("two-factor")
    fun twoFactor(@Body body: TwoFactorRequest): Call<LoginResponse>

    @POST("change-password")
    fun changePassword(@Body body: ResetPasswordRequest): Call<LoginResponse>

    @GET("refresh")
    suspend fun refresh(): LoginResponse

    @POST("forgot-password")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequest): ForgotPasswordResponse

    @GET("cars")
    fun getCars(): Single<List<Car>>

    @POST("cars")
    fun createOrUpdateCar(@Body car: CarUpdate): Single<CarUpdateResponse>

    @DELETE("cars/{id}")
    fun deleteCar(@Path("id") carId: String): Single<Message>

    @GET("news")
    fun news(): Single<List<NewsItem>>

    @GET("traffic")
    suspend fun trafficInfo(): List<TrafficEvent>

    /**
     * Response<Unit> lets callers read the status without a body to parse.
     */
    @POST("ecall")
    suspend fun ecall(@Body ecall: Ecall): Response<Unit>

    @POST("benefits/members")
    suspend fun benefitsMembers(@Body body: MemberBenefitsRequest): Response<Unit>
}
