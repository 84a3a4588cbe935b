/*
 * Runs the dashboard's network and Realm work. Logout revokes the stored access token. The profile
 * and order pages are fetched and cached locally, and results go back through the output
 * callbacks. Requests subscribe on a single background scheduler and deliver on the main thread.
 * unregister nulls output, so callbacks that arrive afterwards are dropped.
 */
package my.net.pelvotro.vpavendor.activities.dashboard

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.kotlin.where

import okhttp3.MediaType
import okhttp3.RequestBody

import my.net.pelvotro.vpavendor.entities.Auth
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.RequestClient
import my.net.pelvotro.vpavendor.requests.revoke.RevokeBody

class DashboardInteractor(var output: DashboardContracts.InteractorOutput?) : DashboardContracts.Interactor {
    /**
     * Wipes every Realm table. successClear runs from finally even when the delete throws, so the
     * presenter moves on to login either way.
     */
    override fun clearLocalData() {
        try {
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction {
                it.deleteAll()
            }
            realm.close()
        } catch (e: Exception) {
        } finally {
            output?.successClear()
        }
    }

    override fun unregister() {
        output = null
    }

    override fun revoke() {
        val realm = Realm.getDefaultInstance()
        // With no Auth row stored (the session already ended) the else branch reports the failure.
        val auth = realm.where<Auth>().findFirst()
        if (auth != null) {
            val token: String = auth.accessToken!!
            // The access token is wrapped in a JSON body sent as a UTF-8 JSON request.
            val body = RevokeBody(token).getBody()
            val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())
            realm.close()

            val revokeService = RequestClient().revokeService
            // The next-item handler is empty. Success is signalled by completion, which reports
            // revoked(null, null). An error becomes a title and message from Support.handleErrors.
            revokeService
                    .postRevoke(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.single())
                    .subscribe({ }, {
                        it.printStackTrace()
                        val content = Support.handleErrors(it)
                        output?.revoked(content.title, content.message)
                    }, { output?.revoked(null, null) })
        } else {
            output?.revoked("Error", "Unknown Error.")
        }
    }

    override fun onGetMe() {
        val service = RequestClient().meService
        service
                .getDetailMe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe({ me ->
                    val realm = Realm.getDefaultInstance()
                    // The profile is cached before the presenter sees it, so the error branch
                    // below can fall back to it when a later request fails.
                    realm.executeTransaction {
                        it.insertOrUpdate(me)
                    }
                    realm.close()
                    output?.gotMe(me)
                }, {
                    val me = Realm.getDefaultInstance().where(Me::class.java).findFirst()
                    // Fall back to the cached profile; log out only when none is stored
                    me?.also { output?.gotMe(it) } ?: revoke()
                })

    }

    override fun getOnlineData(page: Int) {
        val service = RequestClient().orderService
        // page is 1-based as the presenter sends it: the first call after a refresh asks for page
        // 1.
        service.getOrderList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .unsubscribeOn(Schedulers.single())
                .subscribe({
                    // A response without embedded orders is an empty page, so the list still
                    // settles.
                    val orders = it.embedded?.orders ?: listOf()
                    Realm.getDefaultInstance().apply {
                        // The page's orders are written in one transaction before the presenter is
                        // told, so the cache holds them by then.
                        this.executeTransaction { realm -> realm.insertOrUpdate(orders) }
                        this.close()
                    }
                    // isNext is true while the response's page is below pageCount. For example,
                    // page 2 of 3 allows another fetch, and page 3 of 3 ends paging.
                    output?.onItemAvailable(orders, page, it.page < it.pageCount)
                }, {
                    it.printStackTrace()
                    // Failures are turned into a title and message for the presenter to show as an
                    // alert.
                    val content = Support.handleErrors(it)
                    output?.failed(content.title, content.message)
                })
    }
}
