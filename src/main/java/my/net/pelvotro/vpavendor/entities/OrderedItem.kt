/*
 * Holds one ordered line item read from JSON by Gson and stored in Realm, linking the order it
 * belongs to and the provider item that was ordered.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class OrderedItem : RealmObject() {
    @SerializedName("createdAt")
    var createdAt: String? = null

    @SerializedName("quantity")
    var quantity: String? = null

    @SerializedName("serviceOrder")
    var serviceOrder: ServiceOrder? = null

    @SerializedName("serviceProviderItem")
    var serviceProviderItem: ServiceProviderItem? = null

    /**
     * Unlike quantity, this is read as a number, so Gson fails on non-numeric text here.
     */
    @SerializedName("subtotal")
    var subtotal: Int? = null

    @SerializedName("updatedAt")
    var updatedAt: String? = null

    /**
     * Realm keeps only one row per uuid value.
     */
    @PrimaryKey
    @SerializedName("uuid")
    var uuid: String? = null
}
