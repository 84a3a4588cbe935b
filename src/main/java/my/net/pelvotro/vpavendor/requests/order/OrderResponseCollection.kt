package my.net.pelvotro.vpavendor.requests.order

import com.google.gson.annotations.SerializedName

/**
 * One page of orders; page counts from 1 and pageCount is the number of pages.
 */
class OrderResponseCollection {
    @SerializedName("_embedded")
    var embedded: OrderEmbedded? = null

    @SerializedName("page")
    var page: Int = 0

    @SerializedName("page_count")
    var pageCount: Int = 0
}
