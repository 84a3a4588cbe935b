/*
 * Builds one OkHttp client and one Retrofit instance, then creates each API service from them.
 * Every outgoing request passes through withHeaders, which adds the user agent, the JSON Accept
 * header and, when a token is stored in Realm, the bearer Authorization. A 401 reply goes to
 * refreshAndRetry. The base URL is read once, when the client is built, so a sub domain saved
 * later takes effect only in a new RequestClient.
 */
package my.net.pelvotro.vpavendor.requests

import android.content.Intent

import io.realm.Realm

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.core.BaseApplication
import my.net.pelvotro.vpavendor.entities.Auth
import my.net.pelvotro.vpavendor.libraries.Const
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.OAuth.OAuthBody
import my.net.pelvotro.vpavendor.requests.OAuth.OAuthService
import my.net.pelvotro.vpavendor.requests.extraItem.ExtraItemService
import my.net.pelvotro.vpavendor.requests.firebaseId.FirebaseIDService
import my.net.pelvotro.vpavendor.requests.me.MeService
import my.net.pelvotro.vpavendor.requests.order.OrderService
import my.net.pelvotro.vpavendor.requests.revoke.RevokeService
import my.net.pelvotro.vpavendor.requests.serviceProviderReview.ServiceProviderReviewService

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The API services. The base URL is the base_url string resource, whose %1$s (if any) takes the
 * saved sub domain; every request carries the stored access token.
 */
class RequestClient {
    val oAuthService: OAuthService
    val firebaseIdService: FirebaseIDService
    val meService: MeService
    val orderService: OrderService
    val extraItemService: ExtraItemService
    val serviceProviderReviewService: ServiceProviderReviewService
    val revokeService: RevokeService

    init {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(withHeaders(chain.request())) }
            .authenticator { _, response -> refreshAndRetry(response) }
            .build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        oAuthService = retrofit.create(OAuthService::class.java)
        firebaseIdService = retrofit.create(FirebaseIDService::class.java)
        meService = retrofit.create(MeService::class.java)
        orderService = retrofit.create(OrderService::class.java)
        extraItemService = retrofit.create(ExtraItemService::class.java)
        serviceProviderReviewService = retrofit.create(ServiceProviderReviewService::class.java)
        revokeService = retrofit.create(RevokeService::class.java)
    }

    private fun withHeaders(request: Request): Request {
        val builder = request.newBuilder()
            .header("User-Agent", Const.HEADER_AGENT)
            .header("Accept", Const.HEADER_JSON)
        // header replaces any Authorization already on the request; with no stored Auth or no
        // access token the request goes out without one.
        storedToken { it.accessToken }?.let { builder.header(Const.AUTHORIZE, Const.BEARER_SPACE + it) }
        return builder.build()
    }

    /**
     * Called on a 401: the token is refreshed once and the request sent again with the new one.
     * When no new token can be had, the refresh_token_broadcast tells the app the session is over.
     */
    private fun refreshAndRetry(response: Response): Request? {
        // Returning null hands the 401 back to the caller. That happens for a request sent without
        // a token, which a refresh cannot help, and for a retry that failed again, since
        // priorResponse is set only on a follow-up. This limits each call to one refresh.
        if (response.request().header(Const.AUTHORIZE) == null || response.priorResponse() != null) {
            return null
        }
        // The refresh is sent synchronously through the same client, so it also passes through
        // withHeaders and carries the old access token.
        val auth = storedToken { it.refreshToken }?.let { refreshToken ->
            val body = OAuthBody(Const.REFRESH_TOKEN).getRefreshBody(refreshToken)
            oAuthService.postCallOauth(RequestBody.create(MediaType.parse(Const.HEADER_JSON_UTF), body.toString())).execute().body()
        }
        // A missing refresh token, a refresh reply with no body, or a reply without an access
        // token each end the session.
        if (auth?.accessToken == null) {
            BaseApplication.localBroadcast.sendBroadcast(Intent(Const.REFRESH_TOKEN_BROADCAST))
            return null
        }
        // Saved before retrying, so later requests pick up the new token through storedToken.
        Support.saveOauth(auth)
        return response.request().newBuilder().header(Const.AUTHORIZE, Const.BEARER_SPACE + auth.accessToken).build()
    }

    companion object {
        /** The base_url setting, with the saved sub domain in its %1$s (if any). */
        fun baseUrl(): String {
            val subDomain = BaseApplication.shared.getString(Const.SUB_DOMAIN_NAME, "")
            return BaseApplication.applicationContext().getString(R.string.base_url, subDomain)
        }
    }

    /**
     * Opens and closes its own Realm instance on the calling thread, so it works on OkHttp's
     * threads. The value is read before close because a managed object cannot be used after its
     * Realm is closed.
     */
    private fun storedToken(read: (Auth) -> String?): String? {
        val realm = Realm.getDefaultInstance()
        val token = realm.where(Auth::class.java).findFirst()?.let(read)
        realm.close()
        return token
    }
}
