/*
 * Declares the two content reads as Retrofit GET properties, each an RxJava Single that emits the
 * parsed list once.
 */
package lu.zalrilin.app.api

import io.reactivex.Single
import retrofit2.http.GET

/**
 * The club's content API (R.string.acl_api_url): travel categories and travels.
 */
interface ACLApiService {

    @get:GET("travel/categories")
    val travelCategories: Single<List<TravelCategory>>

    @get:GET("travels")
    val travels: Single<List<Travel>>
}
