/*
 * Models one service order as it arrives in JSON and is cached in Realm, keyed by uuid. It links
 * to the account, provider, customer profile and vehicle involved. Money values such as amount,
 * tax and discount arrive as strings and are stored unparsed.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass open class Order : RealmObject() {

    @SerializedName("account")
    var account: MeAccount? = null
    @SerializedName("amount")
    var amount: String? = null
    @SerializedName("discount")
    var discount: String? = null
    @SerializedName("note")
    var note: String? = null
    @SerializedName("uuid")
    @PrimaryKey
    var uuid: String? = null
    @SerializedName("rateSum")
    var rateSum: String? = null
    @SerializedName("schedule")
    var schedule: String? = null
    @SerializedName("createdAt")
    var createdAt: String? = null
    @SerializedName("paymentType")
    var paymentType: String? = null
    @SerializedName("serviceOrderStatus")
    var serviceOrderStatus: String? = null
    @SerializedName("serviceProvider")
    var serviceProvider: ServiceProviderOrder? = null
    @SerializedName("tax")
    var tax: String? = null
    /**
     * Unlike the other money fields, total is an Int, so Gson fails the whole parse if the JSON
     * sends a fractional number here.
     */
    @SerializedName("total")
    var total: Int? = null
    @SerializedName("updatedAt")
    var updatedAt: String? = null
    @SerializedName("userProfile")
    var userProfile: UserProfile? = null
    @SerializedName("userVehicle")
    var userVehicle: Vehicle? = null
    @SerializedName("orderNumber")
    var orderNumber: String? = null

}
