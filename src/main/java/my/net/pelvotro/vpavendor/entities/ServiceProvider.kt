/*
 * Holds a service provider's profile from JSON in Realm, with every field, amounts included, kept
 * as nullable text; Gson turns JSON numbers and booleans into their text form.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class ServiceProvider : RealmObject() {
    @SerializedName("address")
    var address: String? = null

    @SerializedName("balance")
    var balance: String? = null

    @SerializedName("city")
    var city: String? = null

    @SerializedName("deposit")
    var deposit: String? = null

    @SerializedName("description")
    var description: String? = null

    /**
     * Availability and the blocked state are strings, so callers compare text rather than test a
     * Boolean.
     */
    @SerializedName("isAvailable")
    var isAvailable: String? = null

    @SerializedName("isBlocked")
    var isBlocked: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("rateSum")
    var rateSum: String? = null

    @SerializedName("state")
    var state: String? = null

    @SerializedName("uuid")
    var uuid: String? = null

    @SerializedName("zipCode")
    var zipCode: String? = null
}
