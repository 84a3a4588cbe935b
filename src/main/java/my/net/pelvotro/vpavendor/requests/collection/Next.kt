/*
 * Gson target for the next-page link of a paged collection; href is null when absent.
 */
package my.net.pelvotro.vpavendor.requests.collection

import com.google.gson.annotations.SerializedName

open class Next {
    @SerializedName("href")
    var href: String? = null
}
