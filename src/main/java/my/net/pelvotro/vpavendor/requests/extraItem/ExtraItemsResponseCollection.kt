package my.net.pelvotro.vpavendor.requests.extraItem

import com.google.gson.annotations.SerializedName

/**
 * The extra items a service provider offers.
 */
class ExtraItemsResponseCollection {
    @SerializedName("_embedded")
    var embedded: ExtraItemsEmbedded? = null
}
