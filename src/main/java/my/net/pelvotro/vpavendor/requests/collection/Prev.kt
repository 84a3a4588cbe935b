/*
 * Gson target for the previous-page link of a paged collection; href is null when absent.
 */
package my.net.pelvotro.vpavendor.requests.collection

import com.google.gson.annotations.SerializedName

open class Prev {
    @SerializedName("href")
    var href: String? = null
}
