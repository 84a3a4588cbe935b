/*
 * Retrofit endpoints for the signed-in account. They fetch and patch the tenant record as Me,
 * change the password, and renew and download the QR code.
 */
package my.net.pelvotro.vpavendor.requests.me

import io.reactivex.Observable
import my.net.pelvotro.vpavendor.entities.Me
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface MeService {
    @GET("api/me")
    fun getDetailMe(): Observable<Me>

    @PATCH("api/v1/tenant/{uuid}")
    fun updateMe(@Path("uuid") uuid: String?, @Body body: RequestBody): Observable<Me>

    @GET
    fun downloadQr(@Url url: String?): Observable<ResponseBody>

    /**
     * Response<Void> exposes only status and headers, so success is judged by the HTTP code, not a
     * parsed body.
     */
    @POST("api/v1/change-password")
    fun changePassword(@Body body: RequestBody): Observable<Response<Void>>

    @POST("api/v1/renew-qr-code")
    fun renewQr(): Observable<RenewResponse>
}
