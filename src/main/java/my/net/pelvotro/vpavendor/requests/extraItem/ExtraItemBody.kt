/*
 * Builds JSON bodies for extra-item requests. getBody wraps an array of items together with the
 * order and provider uuids. putExtraBody builds a single item object holding quantity and
 * subtotal.
 */
package my.net.pelvotro.vpavendor.requests.extraItem

import org.json.JSONArray
import org.json.JSONObject

class ExtraItemBody {

    /**
     * A null uuid leaves its key out, since org.json's put removes a mapping when given null; a
     * failing put is only printed.
     */
    fun getBody(items: JSONArray, serviceOrderUuid: String?, serviceProviderUuid: String?): JSONObject {
        val json = JSONObject()
        try {
            json.put("extraItem", items)
            json.put("serviceOrder", serviceOrderUuid)
            json.put("serviceProvider", serviceProviderUuid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * quantity and subtotal are boxed Ints, so a null one is left out of the object rather than
     * written as 0.
     */
    fun putExtraBody(serviceProviderItemUuid: String?, quantity: Int?, subtotal: Int?): JSONObject {
        val json = JSONObject()
        try {
            json.put("serviceProviderItem", serviceProviderItemUuid)
            json.put("quantity", quantity)
            json.put("subtotal", subtotal)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
