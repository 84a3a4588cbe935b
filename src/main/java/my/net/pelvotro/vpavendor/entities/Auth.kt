/*
 * Holds a token response that Gson parses from snake_case keys and Realm stores; insertDate has no
 * SerializedName, so only local code sets it.
 */
package my.net.pelvotro.vpavendor.entities

import com.google.gson.annotations.SerializedName

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class Auth : RealmObject() {
    @SerializedName("access_token")
    var accessToken: String? = null
    @SerializedName("refresh_token")
    var refreshToken: String? = null
    @SerializedName("token_type")
    var tokenType: String? = null
    @SerializedName("expires_in")
    var expiresIn: Long? = null
    var insertDate: Long? = null
    @SerializedName("scope")
    var scope: String? = null
}
