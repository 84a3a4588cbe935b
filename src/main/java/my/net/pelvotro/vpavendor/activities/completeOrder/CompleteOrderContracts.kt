/*
 * Declares the roles for completing an order. The View shows completion or an error, and the
 * Presenter takes the button tap and the dashboard request. The Interactor sends the uuid and
 * photo paths, reports back through InteractorOutput, and the Router opens the dashboard.
 */
package my.net.pelvotro.vpavendor.activities.completeOrder

import my.net.pelvotro.vpavendor.base.BaseContracts

object CompleteOrderContracts {
    interface Router : BaseContracts.Router {
        fun gotoDashboard()
    }

    interface Interactor : BaseContracts.Interactor {
        fun onCompletingOrder(uuid: String, pathList: MutableList<String>)
    }

    interface View : BaseContracts.View {
        fun initComplete()
        fun showError(title: String, message: String)
    }

    interface InteractorOutput : BaseContracts.InteractorOutput {
        fun successComplete()
        fun failed(title: String, message: String)
    }

    interface Presenter : BaseContracts.Presenter {
        fun initDashboard()
        fun onClickCompleteOrder(uuid: String, pathList: MutableList<String>)
    }
}
