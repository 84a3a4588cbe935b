/*
 * Gson target for the serviceOrderItem array in an order-item collection, empty by default.
 */
package my.net.pelvotro.vpavendor.requests.order

import com.google.gson.annotations.SerializedName
import my.net.pelvotro.vpavendor.entities.OrderedItem

open class ServiceOrderItemEmbedded {
    @SerializedName("serviceOrderItem")
    var items: List<OrderedItem> = mutableListOf()
}
