/*
 * Connects the order detail view to its interactor and router. View requests go to the interactor,
 * and the interactor's callbacks are passed on to the view or used to navigate.
 */
package my.net.pelvotro.vpavendor.activities.orderDetail

import android.app.Activity
import android.os.Bundle
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.entities.OrderedItem

class OrderDetailPresenter(var view: OrderDetailContracts.View?) :
    OrderDetailContracts.Presenter, OrderDetailContracts.InteractorOutput {

    /**
     * Created eagerly with this presenter as its output.
     */
    var interactor: OrderDetailContracts.Interactor? = OrderDetailInteractor(this)
    var router: OrderDetailContracts.Router? = null

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The router exists only after onCreate, and only when the view's context is an Activity.
     * Until then, navigation calls do nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (view?.activityContext as? Activity)?.let { router = OrderDetailRouter(it) }
    }

    override fun onDestroy() {
        this.view = null
        // Unregistering nulls the interactor's output, so a request still running at destruction
        // reports nothing.
        this.interactor?.unregister()
        this.interactor = null
        this.router?.unregister()
        this.router = null
    }

    override fun getOnlineDetails(uuid: String) {
        interactor?.onGetOnlineDetails(uuid)
    }

    override fun acceptOrder(uuid: String) {
        interactor?.onAcceptOrder(uuid)
    }

    override fun gotDetails(order: Order, itemList: List<OrderedItem>) {
        view?.assignDetails(order, itemList)
    }

    override fun failed(title: String, message: String) {
        view?.showAlert(title, message)
    }

    override fun successAccept(uuid: String) {
        // The view is updated before navigating, because goToInProgress finishes the current
        // activity.
        view?.setInProgress(uuid)
        router?.goToInProgress(uuid)
    }

    override fun addExtraItem(uuid: String) {
        router?.addExtraItem(uuid)
    }
}
