/*
 * Connects the view, interactor and router for completing an order. A button tap goes to the
 * interactor, whose success or failure is forwarded to the view as initComplete or showError. The
 * view then calls initDashboard, which uses the router. onDestroy clears all three and unregisters
 * the interactor and router.
 */
package my.net.pelvotro.vpavendor.activities.completeOrder

import android.app.Activity
import android.os.Bundle

class CompleteOrderPresenter (view: CompleteOrderContracts.View): CompleteOrderContracts.Presenter, CompleteOrderContracts.InteractorOutput {
    override fun failed(title: String, message: String) {
        view ?.showError(title, message)
    }

    override fun successComplete() {
        view ?.initComplete()
    }

    override fun initDashboard() {
        router ?.gotoDashboard()
    }

    var router: CompleteOrderContracts.Router? = null
    var view: CompleteOrderContracts.View? = view
    var interactor: CompleteOrderContracts.Interactor? = CompleteOrderInteractor(this)

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The router exists only when the view's activityContext is an Activity; otherwise
        // initDashboard does nothing.
        val activity = view?.activityContext as? Activity
        if (activity != null) {
            router = CompleteOrderRouter(activity)
        }
    }

    override fun onDestroy() {
        view = null

        interactor?.unregister()
        interactor = null

        router?.unregister()
        router = null
    }

    override fun onClickCompleteOrder(uuid: String, pathList: MutableList<String>) {
        interactor ?.onCompletingOrder(uuid, pathList)
    }
}
