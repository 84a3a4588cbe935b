/*
 * Gson target for the serviceOrderReview array in a review collection, empty by default.
 */
package my.net.pelvotro.vpavendor.requests.order

import com.google.gson.annotations.SerializedName
import my.net.pelvotro.vpavendor.entities.ServiceReview

class ServiceOrderReviewEmbedded {
    @SerializedName("serviceOrderReview")
    var reviews: List<ServiceReview> = mutableListOf()
}
