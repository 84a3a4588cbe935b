/*
 * Relays the cancel-order flow between the activity, the interactor and the router, passing submit
 * and navigation requests down and interactor results back up to the view.
 */
package my.net.pelvotro.vpavendor.activities.cancelOrder

import android.app.Activity
import android.os.Bundle

class CancelOrderPresenter(var view: CancelOrderContracts.View?) :
    CancelOrderContracts.Presenter, CancelOrderContracts.InteractorOutput {

    var router: CancelOrderContracts.Router? = null
    var interactor: CancelOrderContracts.Interactor? = CancelOrderInteractor(this)

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        (view?.activityContext as? Activity)?.let {
            router = CancelOrderRouter(it)
        }
    }

    override fun onDestroy() {
        // Dropping and unregistering every collaborator breaks the references between them, so
        // callbacks after destruction reach no one.
        this.view = null
        this.interactor?.unregister()
        this.interactor = null
        this.router?.unregister()
        this.router = null
    }

    override fun onClickSubmit(uuid: String?, note: String?) {
        interactor?.submitCancel(uuid, note)
    }

    override fun gotoDashboard() {
        router?.gotoDashboard()
    }

    override fun failed(title: String?, message: String?) {
        view?.showError(title, message)
    }

    override fun success() {
        view?.notifySuccess()
    }
}
