/*
 * Fetches an order and its items, and accepts an order. Each received entity is written into the
 * default Realm, and results go to the interactor output. Each request is an Rx chain subscribed
 * on the single scheduler and observed on the main thread. unregister nulls the output, so
 * callbacks that arrive after the screen closes are dropped.
 */
package my.net.pelvotro.vpavendor.activities.orderDetail

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.entities.OrderedItem
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.RequestClient
import my.net.pelvotro.vpavendor.requests.order.BodyStatusOrder
import okhttp3.MediaType
import okhttp3.RequestBody

class OrderDetailInteractor(var output: OrderDetailContracts.InteractorOutput?) :
    OrderDetailContracts.Interactor {
    override fun unregister() {
        output = null
    }

    override fun onGetOnlineDetails(uuid: String) {
        // Both values are filled in by the chain's callbacks and read only when the chain
        // completes. If no order was received, order stays null and nothing is reported.
        var order: Order? = null
        var orderedItemList: List<OrderedItem> = emptyList()

        // Cache the order locally, then fetch its ordered items
        RequestClient().orderService.getOrderDetail(uuid)
            .flatMap {
                val defaultInstance = Realm.getDefaultInstance()
                defaultInstance.executeTransaction { realm ->
                    realm.insertOrUpdate(it)
                }
                defaultInstance.close()
                order = it
                // The item request needs only the uuid, but chaining it here makes it run after
                // the order has been stored.
                RequestClient().orderService.getServiceOrderItem(uuid)
            }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    response.embedded?.items?.let {
                        // A response without embedded items leaves the item list empty, and the
                        // order is still reported.
                        val defaultInstance = Realm.getDefaultInstance()
                        defaultInstance.executeTransaction { realm ->
                            realm.insertOrUpdate(it)
                        }
                        defaultInstance.close()
                        orderedItemList = it
                    }
                },
                { error ->
                    error.printStackTrace()
                    Support.handleErrors(error).let {
                        // Any error is mapped to a title and message by Support.handleErrors and
                        // shown as an alert through failed.
                        output?.failed(it.title!!, it.message!!)
                    }
                },
                {
                    // Details are reported once, after completion, so the view receives the order
                    // and its items together.
                    order?.let { order ->
                        output?.gotDetails(order, orderedItemList)
                    }
                }
            )
    }

    override fun onAcceptOrder(uuid: String) {
        // Keeps its initial value if the response carries no uuid, and is passed to successAccept
        // unchanged.
        var orderUuid = ""
        val body = BodyStatusOrder().getBody(uuid)
        // The body from BodyStatusOrder is sent as its string form with a JSON content type.
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())

        RequestClient().orderService.updateStatusOrder(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.single())
            .subscribe(
                { order ->
                    val defaultInstance = Realm.getDefaultInstance()
                    defaultInstance.executeTransaction { realm ->
                        realm.insertOrUpdate(order)
                    }
                    defaultInstance.close()
                    order.uuid?.let { orderUuid = it }
                },
                { error ->
                    error.printStackTrace()
                    Support.handleErrors(error).let {
                        output?.failed(it.title!!, it.message!!)
                    }
                },
                {
                    output?.successAccept(orderUuid)
                }
            )
    }
}
