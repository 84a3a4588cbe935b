/*
 * Holds the signed-in user's profile as one model that Gson fills from JSON and Realm stores
 * locally. Each annotation gives the JSON key, so a Kotlin property name can differ from its key.
 * The account and serviceProvider objects become Realm links to their own tables.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Realm subclasses model classes at runtime, so this class must stay open and each persisted
 * property must stay a var.
 */
@RealmClass open class Me : RealmObject() {

    @SerializedName("account")
    var account: MeAccount? = null
    @SerializedName("address")
    var address: String? = null
    @SerializedName("city")
    var city: String? = null
    @SerializedName("country")
    var country: String? = null
    @SerializedName("createdAt")
    var createdAt: String? = null
    @SerializedName("dob")
    var dob: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("firebaseId")
    var firebaseId: String? = null
    @SerializedName("firstName")
    var firstName: String? = null
    @SerializedName("gender")
    var gender: String? = null

    /**
     * Read from the isAllowNotification key and kept as a String, not a Boolean.
     */
    @SerializedName("isAllowNotification")
    var isAllowNotify: String? = null
    @SerializedName("lastName")
    var lastName: String? = null
    @SerializedName("mobile")
    var mobile: String? = null
    @SerializedName("parent")
    var parent: String? = null
    @SerializedName("phone")
    var phone: String? = null
    @SerializedName("photo")
    var photo: String? = null
    @SerializedName("postalCode")
    var postalCode: String? = null
    /**
     * Because uuid is the primary key, an update-style save of another Me with the same uuid
     * replaces the stored row instead of adding one.
     */
    @SerializedName("uuid")
    @PrimaryKey
    var uuid: String? = null
    @SerializedName("qrCode")
    var qrCode: String? = null
    @SerializedName("role")
    var role: String? = null
    @SerializedName("serviceProvider")
    var serviceProvider: ServiceProvider? = null
    @SerializedName("state")
    var state: String? = null

    /**
     * Mapped from the lowercase timezone key.
     */
    @SerializedName("timezone")
    var timeZone: String? = null
    @SerializedName("updatedAt")
    var updatedAt: String? = null
    @SerializedName("username")
    var username: String? = null
}
