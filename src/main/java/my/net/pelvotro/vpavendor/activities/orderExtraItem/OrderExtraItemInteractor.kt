/*
 * Loads a provider's extra items from the network and posts a checkout of chosen extra items for
 * an order. Both requests run on a single background scheduler, and their results are delivered on
 * the Android main thread. Fetched items are written into the default Realm before they are handed
 * on. Every outcome goes through the nullable output, so once unregister() has run, late results
 * are dropped.
 */
package my.net.pelvotro.vpavendor.activities.orderExtraItem

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import my.net.pelvotro.vpavendor.entities.ExtraItem
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.RequestClient
import my.net.pelvotro.vpavendor.requests.extraItem.ExtraItemBody
import my.net.pelvotro.vpavendor.requests.extraItem.ExtraItemsResponseCollection
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class OrderExtraItemInteractor(
    var output: OrderExtraItemContracts.InteractorOutput?
) : OrderExtraItemContracts.Interactor {

    /**
     * Clears the output so that callbacks from requests still in flight reach nobody; the requests
     * themselves keep running.
     */
    override fun unregister() {
        output = null
    }

    /**
     * Fetches page 1 of extra items for the given provider uuid, caches them in Realm, then reports the
     * list on completion.
     */
    override fun onGetExtraList(providerUuid: String) {
        // Holds the cached items until completion; it stays empty if the response had no embedded
        // items, so the output then receives an empty list.
        var listResult: MutableList<ExtraItem> = mutableListOf()
        val request: Observable<ExtraItemsResponseCollection> =
            RequestClient().extraItemService.getExtraItems(providerUuid, 1)
        request
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    response.embedded?.extraItems?.let {
                        // The Realm instance is opened and closed within this main-thread
                        // callback, so nothing outlives the write.
                        Realm.getDefaultInstance().apply {
                            executeTransaction { realm ->
                                realm.insertOrUpdate(it)
                            }
                            close()
                        }
                        listResult = it as MutableList<ExtraItem>
                    }
                },
                { error ->
                    error.printStackTrace()
                    val messages = Support.handleErrors(error)
                    output?.failed(messages.title!!, messages.message!!)
                },
                {
                    // Reporting happens in onComplete rather than onNext, so the list goes out
                    // only once the stream has finished without error.
                    output?.successGetExtraList(listResult)
                }
            )
    }

    override fun onPostCheckout(itemList: JSONArray, orderUuid: String, providerUuid: String) {
        // The item array and both uuids are combined into one JSON body, which is sent as UTF-8
        // application/json.
        val body = ExtraItemBody().getBody(itemList, orderUuid, providerUuid)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())
        val extraItemService = RequestClient().extraItemService
        val post: Observable<JSONObject> = extraItemService.postExtraItems(requestBody)
        post.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.single())
            .subscribe(
                {

                },
                { error ->
                    error.printStackTrace()
                    val messages = Support.handleErrors(error)
                    output?.failedCheckout(
                        title = messages.title!!,
                        message = messages.message!!
                    )
                },
                {
                    // Success is signalled only on completion; no emitted value is used.
                    output?.successCheckout()
                }
            )
    }
}
