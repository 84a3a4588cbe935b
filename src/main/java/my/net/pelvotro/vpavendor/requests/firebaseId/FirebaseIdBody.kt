/*
 * Builds the JSON body for FirebaseIDService, pairing the app's last state and its parameters with
 * the Firebase and device ids.
 */
package my.net.pelvotro.vpavendor.requests.firebaseId

import org.json.JSONObject

class FirebaseIdBody {
    /**
     * lastParam is nested as a JSON object, not a string; any null argument is left out of the
     * body.
     */
    fun getBody(lastState: String?, lastParam: JSONObject?, firebaseId: String?, deviceId: String?): JSONObject {
        val json = JSONObject()
        try {
            json.put("androidLastState", lastState)
                .put("androidLastParam", lastParam)
                .put("firebaseId", firebaseId)
                .put("androidDeviceId", deviceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
