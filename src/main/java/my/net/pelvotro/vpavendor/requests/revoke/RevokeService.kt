/*
 * A Retrofit interface with one POST that sends its raw body as given; the reply is emitted once.
 */
package my.net.pelvotro.vpavendor.requests.revoke

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Revokes an access token at logout.
 */
interface RevokeService {
    @POST("api/v1/authrevoke")
    fun postRevoke(@Body body: RequestBody): Observable<RevokeResult>
}
