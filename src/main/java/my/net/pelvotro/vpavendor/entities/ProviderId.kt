/*
 * Stores a provider's name and uuid from JSON in Realm, where the uuid is the primary key and must
 * be unique.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ProviderId : RealmObject() {
    @SerializedName("name")
    var name: String? = null

    @PrimaryKey
    @SerializedName("uuid")
    var uuid: String? = null
}
