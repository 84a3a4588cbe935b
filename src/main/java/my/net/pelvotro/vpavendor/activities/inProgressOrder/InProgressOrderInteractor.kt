/*
 * Runs the network calls behind the in-progress order screen and reports results to the registered
 * output; unregister clears that output, so later callbacks are dropped. Loading details chains
 * four requests in sequence: order, ordered items, rating, then extra items. Along the way it
 * caches the order and items in Realm and gathers values in local variables until completion.
 * Accepting an order posts a JSON status body, stores the returned order in Realm and passes its
 * uuid on.
 */
package my.net.pelvotro.vpavendor.activities.inProgressOrder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import io.realm.Realm

import kotlin.collections.emptyList

import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.entities.OrderedItem
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.RequestClient
import my.net.pelvotro.vpavendor.requests.order.BodyStatusOrder

import okhttp3.MediaType
import okhttp3.RequestBody

class InProgressOrderInteractor(var output: InProgressOrderContracts.InteractorOutput?): InProgressOrderContracts.Interactor {
    override fun unregister() {
        output = null
    }

    override fun onGetOnlineDetails(uuid: String) {
        // Collected across the request chain and delivered on completion
        var orderDetails: Order? = null
        // These start as empty lists, not null, so a response without embedded items still lets
        // the completion callback deliver details with an empty list.
        var serviceOrderItem: List<OrderedItem>? = emptyList()
        var serviceOrderExtraItem: List<OrderedItem>? = emptyList()
        var rating = 0
        var comment = ""

        // Each flatMap runs only after the previous request succeeds. An error at any step skips
        // the rest and goes to the error callback, so gotDetails is never called with partial
        // data.
        RequestClient()
                .orderService
                .getOrderDetail(uuid)
                .flatMap { order ->
                    val realm = Realm.getDefaultInstance()
                    realm.executeTransaction {
                        it.insertOrUpdate(order)
                    }
                    // Each Realm instance is opened and closed within the same step, since a Realm
                    // instance is bound to the thread that opened it.
                    realm.close()

                    orderDetails = order

                    RequestClient()
                            .orderService
                            .getServiceOrderItem(uuid)
                }
                .flatMap { response ->
                    response.embedded?.items?.let { items ->
                        val realm = Realm.getDefaultInstance()
                        realm.executeTransaction {
                            it.insertOrUpdate(items)
                        }

                        realm.close()

                        serviceOrderItem = items
                    }

                    RequestClient()
                            .orderService
                            .getRating(uuid)
                }
                .flatMap { response ->
                    response.embedded?.reviews?.let { ratings ->
                        if (ratings.isNotEmpty()) {
                            // Only the first review counts; an empty or missing review list leaves
                            // rating at 0 and comment empty.
                            val review = ratings.first()
                            rating = review.rateScore ?: 0
                            comment = review.note ?: ""
                        }
                    }

                    RequestClient()
                            .orderService
                            .getServiceOrderExtraItem(uuid, 1)
                }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    response.embedded?.items?.let { extras ->
                        serviceOrderExtraItem = extras
                    }
                }, { error ->
                    error.printStackTrace()

                    // Support.handleErrors supplies the dialog text, and the defaults below cover
                    // a missing title or message.
                    val dialog = Support.handleErrors(error)
                    output?.failedDetails(dialog.title
                            ?: "Error", dialog.message ?: "Request failed, please try again later.")
                }, {
                    // The nested lets call gotDetails only when the order and both lists are
                    // non-null. The lists are only ever replaced from inside let, so they stay
                    // non-null.
                    orderDetails?.let { order ->
                        serviceOrderItem?.let { items ->
                            serviceOrderExtraItem?.let { extras ->
                                output?.gotDetails(order, items, extras, rating, comment)
                            }
                        }
                    }
                })
    }

    override fun onAcceptOrder(uuid: String) {
        // Stays at its initial value unless the accept response carries a uuid, and is read in the
        // completion callback.
        var realUuid = ""

        val body = BodyStatusOrder().getBody(uuid)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())

        RequestClient()
                .orderService
                .startOrder(
                        body = requestBody
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe({ response ->
                    val realm = Realm.getDefaultInstance()
                    realm.executeTransaction {
                        it.insertOrUpdate(response)
                    }
                    realm.close()

                    response.uuid?.let {
                        realUuid = it
                    }
                }, { error ->
                    error.printStackTrace()

                    val dialog = Support.handleErrors(error)
                    output?.failed(dialog.title!!, dialog.message!!)
                }, {
                    output?.successAccept(realUuid)
                })
    }
}
