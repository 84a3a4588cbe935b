/*
 * Gson target for the first-page link of a paged collection; href stays null when absent.
 */
package my.net.pelvotro.vpavendor.requests.collection

import com.google.gson.annotations.SerializedName

open class First {
    @SerializedName("href")
    var href: String? = null
}
