/*
 * Relays the screen's requests for the extra-item list and for checkout to the interactor, and
 * passes its results back to the view unchanged. The presenter is itself the interactor's output.
 * onDestroy drops the view, interactor and router, so later callbacks land nowhere.
 */
package my.net.pelvotro.vpavendor.activities.orderExtraItem

import android.app.Activity
import android.os.Bundle
import my.net.pelvotro.vpavendor.entities.ExtraItem
import org.json.JSONArray

class OrderExtraItemPresenter(
    var view: OrderExtraItemContracts.View?
) : OrderExtraItemContracts.Presenter, OrderExtraItemContracts.InteractorOutput {

    var interactor: OrderExtraItemContracts.Interactor? = OrderExtraItemInteractor(this)
    var router: OrderExtraItemContracts.Router? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        (view?.activityContext as? Activity)?.let {
            // A router exists only when the view's context is an Activity; otherwise it stays
            // null.
            router = OrderExtraItemRouter(it)
        }
    }

    override fun onDestroy() {
        view = null
        // Unregistering first makes the interactor stop calling back into this presenter.
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }

    override fun getExtraList(providerUuid: String) {
        interactor?.onGetExtraList(providerUuid)
    }

    override fun onClickCheckout(itemList: JSONArray, orderUuid: String, providerUuid: String) {
        interactor?.onPostCheckout(itemList, orderUuid, providerUuid)
    }

    override fun successGetExtraList(itemList: List<ExtraItem>) {
        view?.assignExtraItems(itemList)
    }

    override fun failed(title: String, message: String) {
        view?.showError(title, message)
    }

    override fun successCheckout() {
        view?.initSuccessCheckout()
    }

    override fun failedCheckout(title: String, message: String) {
        view?.inFailedCheckout(title, message)
    }
}
