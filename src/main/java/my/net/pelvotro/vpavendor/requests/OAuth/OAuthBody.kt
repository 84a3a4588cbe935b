/*
 * Builds the JSON payloads for the oauth endpoint. It makes either a password grant from a
 * username and password, or a refresh grant from a token. Both carry the fixed client fields and
 * the grant_type given to the constructor, so each kind of body needs an instance built with the
 * matching grant type.
 */
package my.net.pelvotro.vpavendor.requests.OAuth

import org.json.JSONObject

data class OAuthBody(val grant_type: String) {

    val client_id: String = "YOUR_CLIENT_ID"
    val client_secret: String = "YOUR_CLIENT_SECRET"

    /**
     * If any put throws, the exception is only printed and the object is still returned with the
     * keys added before it.
     */
    fun getBody(username: String, password: String): JSONObject {
        val json = JSONObject()
        try {
            json.put("username", username)
                .put("password", password)
                .put("grant_type", grant_type)
                .put("client_id", client_id)
                .put("client_secret", client_secret)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun getRefreshBody(refreshToken: String): JSONObject {
        val json = JSONObject()
        try {
            json.put("grant_type", grant_type)
                .put("client_id", client_id)
                .put("client_secret", client_secret)
                .put("refresh_token", refreshToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
