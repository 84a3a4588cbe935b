/*
 * Holds an order's number, status and uuid from JSON; with no primary key, Realm may store several
 * rows sharing one uuid.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class ServiceOrder : RealmObject() {

    @SerializedName("orderNumber")
    var orderNumber: String? = null

    @SerializedName("orderStatus")
    var orderStatus: String? = null

    @SerializedName("uuid")
    var uuid: String? = null
}
