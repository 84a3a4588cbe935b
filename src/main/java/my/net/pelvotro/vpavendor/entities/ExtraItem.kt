/*
 * Holds an item that Gson parses from JSON and Realm stores, keyed by uuid. Account and provider
 * fields link to other Realm objects.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ExtraItem : RealmObject() {
    /**
     * As the primary key, two stored rows cannot share a uuid.
     */
    @PrimaryKey
    @SerializedName("uuid")
    var uuid: String? = null
    @SerializedName("account")
    var account: MeAccount? = null
    @SerializedName("createdAt")
    var createdAt: String? = null
    @SerializedName("description")
    var description: String? = null
    /**
     * These flags are strings, not booleans, so callers must compare against string values.
     */
    @SerializedName("isActive")
    var isActive: String? = null
    @SerializedName("isExtra")
    var isExtra: String? = null
    @SerializedName("isUnit")
    var isUnit: String? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("price")
    var price: Int? = null
    @SerializedName("serviceProvider")
    var serviceProvider: ProviderId? = null
    /**
     * Uses the same single ProviderId type as serviceProvider, not a list.
     */
    @SerializedName("services")
    var services: ProviderId? = null
    @SerializedName("unitLabel")
    var unitLabel: String? = null
    @SerializedName("updatedAt")
    var updatedAt: String? = null
}
