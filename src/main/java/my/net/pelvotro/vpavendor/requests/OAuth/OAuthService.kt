/*
 * Retrofit calls that POST a body to the relative path oauth and parse the reply into Auth, either
 * as an RxJava Observable or as a Call the caller executes or enqueues.
 */
package my.net.pelvotro.vpavendor.requests.OAuth

import io.reactivex.Observable
import my.net.pelvotro.vpavendor.entities.Auth
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface OAuthService {
    @POST("oauth")
    fun postOauth(@Body oauth: RequestBody): Observable<Auth>

    @POST("oauth")
    fun postCallOauth(@Body oauth: RequestBody): Call<Auth>
}
