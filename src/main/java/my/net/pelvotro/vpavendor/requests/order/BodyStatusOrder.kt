/*
 * Builds the one-key body naming a service order by uuid; a null uuid yields an empty object.
 */
package my.net.pelvotro.vpavendor.requests.order

import org.json.JSONObject

class BodyStatusOrder {

    fun getBody(uuid: String?): JSONObject {
        val json = JSONObject()
        try {
            json.put("serviceOrder", uuid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
