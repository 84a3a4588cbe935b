/*
 * Holds the paging links of a collection response, each an object with one href; Gson leaves any
 * link the response lacks as null.
 */
package my.net.pelvotro.vpavendor.requests.collection

import com.google.gson.annotations.SerializedName

open class Links {
    @SerializedName("first")
    var first: First? = null

    @SerializedName("last")
    var last: Last? = null

    @SerializedName("next")
    var next: Next? = null

    @SerializedName("prev")
    var prev: Prev? = null

    @SerializedName("self")
    var self: Self? = null
}
