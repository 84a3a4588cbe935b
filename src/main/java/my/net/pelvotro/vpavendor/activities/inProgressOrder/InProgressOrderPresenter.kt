/*
 * Mediates between the in-progress order view, its interactor and its router: view actions become
 * interactor requests or router navigation, and interactor results become view calls. It creates
 * the interactor at construction with itself as output, creates the router in onCreate, and drops
 * all three in onDestroy.
 */
package my.net.pelvotro.vpavendor.activities.inProgressOrder

import android.app.Activity
import android.os.Bundle

import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.entities.OrderedItem

class InProgressOrderPresenter(view: InProgressOrderContracts.View): InProgressOrderContracts.Presenter, InProgressOrderContracts.InteractorOutput {
    var view: InProgressOrderContracts.View? = view
    var interactor: InProgressOrderContracts.Interactor? = InProgressOrderInteractor(this)
    var router: InProgressOrderContracts.Router? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The router needs an Activity; if the view's context is not one, router stays null and
        // the navigation methods do nothing.
        val activity = view?.activityContext as? Activity
        if (activity != null) {
            router = InProgressOrderRouter(activity)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Unregistering the interactor clears its output, so requests still in flight after destroy
     * reach no presenter or view.
     */
    override fun onDestroy() {
        view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getOnlineDetails(uuid: String) {
        interactor?.onGetOnlineDetails(uuid)
    }

    override fun acceptOrder(uuid: String) {
        interactor?.onAcceptOrder(uuid)
    }

    override fun addExtraItem(uuid: String) {
        router?.addExtraItem(uuid)
    }

    override fun onClickComplete(uuid: String) {
        router?.gotoComplete(uuid)
    }

    override fun onClickCancel(uuid: String) {
        router?.gotoCancel(uuid)
    }

    override fun gotDetails(
        order: Order,
        itemList: List<OrderedItem>,
        extraList: List<OrderedItem>?,
        rating: Int,
        comment: String
    ) {
        // An empty extras list is passed on as null, so the view only ever sees null or a
        // non-empty list.
        if (extraList != null && extraList.isNotEmpty()) {
            view?.assignDetails(order, itemList, extraList, rating, comment)
        } else {
            view?.assignDetails(order, itemList, null, rating, comment)
        }
    }

    override fun failed(title: String, message: String) {
        view?.showAlert(title, message)
    }

    override fun failedDetails(title: String, message: String) {
        view?.failedShowDetails(title, message)
    }

    override fun successAccept(uuid: String) {
        view?.initStates(uuid)
    }

}
