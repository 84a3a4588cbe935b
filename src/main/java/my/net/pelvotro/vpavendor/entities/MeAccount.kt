/*
 * Describes the account linked from Me and Order; Gson fills it and Realm stores it, and with no
 * primary key each copy into Realm is kept as its own row.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class MeAccount : RealmObject() {

    @SerializedName("address")
    var address: String? = null
    @SerializedName("uuid")
    var uuid: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("phone")
    var phone: String? = null
    /**
     * Renamed from the fcmBroadcastTopic key.
     */
    @SerializedName("fcmBroadcastTopic")
    var topic: String? = null
    @SerializedName("locale")
    var locale: String? = null
    @SerializedName("timezone")
    var timezone: String? = null
    @SerializedName("currency")
    var currency: String? = null
    @SerializedName("guardCallCentre")
    var callCentre: String? = null
}
