/*
 * Gson target for a collection's own link; href stays null when the response omits it.
 */
package my.net.pelvotro.vpavendor.requests.collection

import com.google.gson.annotations.SerializedName

open class Self {
    @SerializedName("href")
    var href: String? = null
}
