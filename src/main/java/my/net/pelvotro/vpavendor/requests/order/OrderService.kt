/*
 * Retrofit endpoints for service orders. They page through the list, read one order, move it
 * through accept, start, complete and cancel, and read its items, extra items and reviews. The
 * action calls return the updated Order, except cancel, which returns only the HTTP response. The
 * paths start with a slash, so they resolve from the host root.
 */
package my.net.pelvotro.vpavendor.requests.order

import io.reactivex.Observable
import my.net.pelvotro.vpavendor.entities.Order
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface OrderService {
    /**
     * page is sent as a query parameter and is omitted from the URL when null.
     */
    @GET("/api/v1/service-order")
    fun getOrderList(
        @Query("page") page: Int?
    ): Observable<OrderResponseCollection>

    @GET("/api/v1/service-order/{path}")
    fun getOrderDetail(
        @Path("path") uuid: String?
    ): Observable<Order>

    @POST("/api/v1/accept-job")
    fun updateStatusOrder(
        @Body body: RequestBody?
    ): Observable<Order>

    @POST("/api/v1/cancel-job")
    fun postCancel(
        @Body body: RequestBody
    ): Observable<Response<Void>>

    @Multipart
    @POST("/api/v1/complete-job")
    fun sendCompleteOrder(
        @Part orderUuid: MultipartBody.Part?,
        @Part photo1: MultipartBody.Part?,
        @Part photo2: MultipartBody.Part?,
        @Part photo3: MultipartBody.Part?,
        @Part photo4: MultipartBody.Part?
    ): Observable<Order>

    @GET("/api/v1/service-order-item")
    fun getServiceOrderItem(
        @Query("service_order_uuid") uuid: String?
    ): Observable<ServiceOrderItemResponseCollection>

    /**
     * Same endpoint as getServiceOrderItem, but is_extra is a required filter here.
     */
    @GET("/api/v1/service-order-item")
    fun getServiceOrderExtraItem(
        @Query("service_order_uuid") uuid: String?,
        @Query("is_extra") isExtra: Int
    ): Observable<ServiceOrderItemResponseCollection>

    @GET("/api/v1/service-order-review")
    fun getRating(
        @Query("service_order_uuid") orderId: String?
    ): Observable<ServiceOrderReviewResponseCollection>

    @POST("/api/v1/start-job")
    fun startOrder(@Body body: RequestBody?): Observable<Order>

}
