/*
 * Builds the cancel-job body from the order uuid and a note, stored under the key note; null
 * values are left out.
 */
package my.net.pelvotro.vpavendor.requests.order

import org.json.JSONObject

class CancelOrderBody {

    fun getBody(uuid: String?, notes: String?): JSONObject {
        val json = JSONObject()
        try {
            json.put("serviceOrder", uuid)
                .put("note", notes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
