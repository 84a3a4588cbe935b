/*
 * Stores a name and uuid from JSON in Realm; without a primary key, duplicate uuids are kept.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class ServiceProviderOrder : RealmObject() {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("uuid")
    var uuid: String? = null
}
