/*
 * Holds one review from JSON, with its note, rate score and timestamps, linked to the reviewed
 * order and the reviewing user profile, and stored in Realm keyed by uuid.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ServiceReview : RealmObject() {
    @SerializedName("createdAt")
    var createdAt: String? = null

    @SerializedName("note")
    var note: String? = null

    /**
     * Numeric score, left null when the JSON omits it.
     */
    @SerializedName("rateScore")
    var rateScore: Int? = null

    @SerializedName("serviceOrder")
    var serviceOrder: ServiceOrder? = null

    @SerializedName("updatedAt")
    var updatedAt: String? = null

    @SerializedName("userProfile")
    var userProfile: UserProfile? = null

    @PrimaryKey
    @SerializedName("uuid")
    var uuid: String? = null
}
