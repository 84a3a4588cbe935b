/*
 * Builds the JSON body of a revoke request for the given token, always hinting it as an access
 * token.
 */
package my.net.pelvotro.vpavendor.requests.revoke

import org.json.JSONObject

data class RevokeBody(
        val token: String
){
    fun getBody() = JSONObject().apply {
        try {
            put("token", token)
                    .put("token_type_hint", "access_token")
        } catch ( e: Exception ){ e.printStackTrace() }
    }
}
