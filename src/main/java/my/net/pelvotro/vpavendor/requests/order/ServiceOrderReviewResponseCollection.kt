package my.net.pelvotro.vpavendor.requests.order

import com.google.gson.annotations.SerializedName

/**
 * The reviews of one order.
 */
class ServiceOrderReviewResponseCollection {
    @SerializedName("_embedded")
    var embedded: ServiceOrderReviewEmbedded? = null
}
