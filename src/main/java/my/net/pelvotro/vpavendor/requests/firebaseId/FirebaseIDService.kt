/*
 * Retrofit endpoint that posts the device's state body to api/v1/mobilestate, a path resolved
 * relative to the base URL.
 */
package my.net.pelvotro.vpavendor.requests.firebaseId

import io.reactivex.Observable
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

interface FirebaseIDService {
    @POST("api/v1/mobilestate")
    fun postFirebase(@Body body: RequestBody): Observable<JSONObject>
}
