/*
 * Gson target for the serviceProviderItem array inside an extra-item collection response; it
 * starts as an empty list.
 */
package my.net.pelvotro.vpavendor.requests.extraItem

import com.google.gson.annotations.SerializedName
import my.net.pelvotro.vpavendor.entities.ExtraItem

class ExtraItemsEmbedded {
    @SerializedName("serviceProviderItem")
    var extraItems: List<ExtraItem> = mutableListOf()
}
