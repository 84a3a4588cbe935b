/*
 * Gson fills this revoke reply, and revoked stays null when the key is absent.
 */
package my.net.pelvotro.vpavendor.requests.revoke

import com.google.gson.annotations.SerializedName

open class RevokeResult {
    @SerializedName("revoked")
    var revoked: Boolean? = null
        private set
}
