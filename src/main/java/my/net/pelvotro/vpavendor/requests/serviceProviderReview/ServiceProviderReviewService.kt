/*
 * Retrofit declares a GET for one page of a provider's order reviews, and Retrofit omits either
 * query parameter when it is null.
 */
package my.net.pelvotro.vpavendor.requests.serviceProviderReview

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ServiceProviderReviewService {

    @GET("/api/v1/service-order-review")
    fun getReviewList(
            @Query("service_provider_uuid") providerUuid: String?,
            @Query("page") page: Int?
    ) : Observable<ReviewResponseCollection>

}
