/*
 * Gson target for the serviceOrder array in a paged order list, empty by default.
 */
package my.net.pelvotro.vpavendor.requests.order

import com.google.gson.annotations.SerializedName
import my.net.pelvotro.vpavendor.entities.Order

open class OrderEmbedded {
    @SerializedName("serviceOrder")
    var orders: List<Order> = mutableListOf()
}
