/*
 * Describes one provider item from JSON, with item, service name, serviceIcon and uuid, stored in
 * Realm without a primary key, so uuids may repeat.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class ServiceProviderItem : RealmObject() {
    @SerializedName("item")
    var item: String? = null

    @SerializedName("serviceIcon")
    var serviceIcon: String? = null

    @SerializedName("serviceName")
    var serviceName: String? = null

    @SerializedName("uuid")
    var uuid: String? = null
}
