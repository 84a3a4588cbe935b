/*
 * Declares the contracts linking the cancel-order screen's view, presenter, interactor and router:
 * the view reports taps to the presenter, the interactor sends the cancel request and answers
 * through InteractorOutput, and the router leaves for the dashboard.
 */
package my.net.pelvotro.vpavendor.activities.cancelOrder

import my.net.pelvotro.vpavendor.base.BaseContracts

object CancelOrderContracts {

    interface View : BaseContracts.View {
        fun showError(title: String?, message: String?)
        fun notifySuccess()
    }

    interface Presenter : BaseContracts.Presenter {
        fun onClickSubmit(uuid: String?, note: String?)
        fun gotoDashboard()
    }

    interface Interactor : BaseContracts.Interactor {
        fun submitCancel(uuid: String?, note: String?)
    }

    interface InteractorOutput : BaseContracts.InteractorOutput {
        fun failed(title: String?, message: String?)
        fun success()
    }

    interface Router : BaseContracts.Router {
        fun gotoDashboard()
    }

}
