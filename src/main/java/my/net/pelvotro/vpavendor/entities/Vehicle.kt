package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

/**
 * The customer's vehicle of an order; photo is an image URL.
 */
@RealmClass
open class Vehicle : RealmObject() {
    @SerializedName("brand")
    var brand: String? = null

    @SerializedName("variantBrand")
    var variantBrand: String? = null

    @SerializedName("plateNumber")
    var plateNumber: String? = null

    @SerializedName("photo")
    var photo: String? = null
}
