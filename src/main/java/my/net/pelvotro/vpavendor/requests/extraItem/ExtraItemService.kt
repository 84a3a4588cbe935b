/*
 * Retrofit endpoints for listing provider items and posting extra items; the paths start with a
 * slash, so Retrofit resolves them from the host root, not under the base URL's path.
 */
package my.net.pelvotro.vpavendor.requests.extraItem

import io.reactivex.Observable
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ExtraItemService {
    /**
     * Retrofit omits a query parameter whose argument is null, so either filter can be dropped
     * from the URL.
     */
    @GET("/api/v1/service-provider-item")
    fun getExtraItems(
        @Query("service_provider_uuid") providerUuid: String?,
        @Query("is_extra") isExtra: Int?
    ): Observable<ExtraItemsResponseCollection>

    @POST("/api/v1/extra-item")
    fun postExtraItems(
        @Body extraBody: RequestBody
    ): Observable<JSONObject>
}
