package my.net.pelvotro.vpavendor.requests.order

import com.google.gson.annotations.SerializedName

/**
 * The items of one order.
 */
class ServiceOrderItemResponseCollection {
    @SerializedName("_embedded")
    var embedded: ServiceOrderItemEmbedded? = null
}
