/*
 * Holds a user's name, phone, address, location group, provider name and uuid from JSON; lacking a
 * primary key, Realm may store several rows sharing one uuid.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class UserProfile : RealmObject() {
    @SerializedName("address")
    var address: String? = null

    @SerializedName("locationGroup")
    var locationGroup: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("providerName")
    var providerName: String? = null

    @SerializedName("uuid")
    var uuid: String? = null
}
