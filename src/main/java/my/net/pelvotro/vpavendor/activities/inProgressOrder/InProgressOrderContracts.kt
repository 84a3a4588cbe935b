/*
 * Declares the view, presenter, interactor, router and interactor-output interfaces for the
 * in-progress order screen, each extending its BaseContracts counterpart. The presenter forwards
 * detail and accept requests to the interactor and navigation to the router. The interactor
 * reports back through InteractorOutput, whose calls the presenter turns into View calls.
 */
package my.net.pelvotro.vpavendor.activities.inProgressOrder

import android.os.Bundle

import my.net.pelvotro.vpavendor.base.BaseContracts
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.entities.OrderedItem

object InProgressOrderContracts {

    interface View : BaseContracts.View {
        fun initStates(uuid: String)
        fun showAlert(title: String, message: String)
        /**
         * extraList is null when the presenter found no extra items, so the view has to handle a
         * missing list.
         */
        fun assignDetails(order: Order, itemList: List<OrderedItem>, extraList: List<OrderedItem>?, rating: Int, comment: String)
        fun failedShowDetails(title: String, message: String)
        fun hideProgressDialog()

    }

    interface Presenter : BaseContracts.Presenter {
        fun getOnlineDetails(uuid: String)
        fun acceptOrder(uuid: String)
        fun addExtraItem(uuid: String)
        fun onClickComplete(uuid: String)
        fun onClickCancel(uuid: String)

    }

    interface Interactor : BaseContracts.Interactor {
        fun onGetOnlineDetails(uuid: String)
        fun onAcceptOrder(uuid: String)
    }

    interface Router : BaseContracts.Router {
        fun addExtraItem(uuid: String)
        fun gotoComplete(uuid: String)
        fun gotoCancel(uuid: String)

    }

    interface InteractorOutput : BaseContracts.InteractorOutput {
        fun gotDetails(order: Order, itemList: List<OrderedItem>, extraList: List<OrderedItem>?, rating: Int, comment: String)
        fun failed(title: String, message: String)
        fun failedDetails(title: String, message: String)
        /**
         * Carries the uuid returned by the accept request, which the presenter hands on to
         * View.initStates.
         */
        fun successAccept(uuid: String)
    }
}
