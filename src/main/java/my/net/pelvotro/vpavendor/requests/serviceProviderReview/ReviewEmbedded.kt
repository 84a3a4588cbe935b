/*
 * Gson reads the serviceOrderReview array into reviews, which stays an empty list when the key is
 * absent.
 */
package my.net.pelvotro.vpavendor.requests.serviceProviderReview

import com.google.gson.annotations.SerializedName

import my.net.pelvotro.vpavendor.entities.ServiceReview

class ReviewEmbedded {
    @SerializedName("serviceOrderReview")
    var reviews: List<ServiceReview> = ArrayList()
}
