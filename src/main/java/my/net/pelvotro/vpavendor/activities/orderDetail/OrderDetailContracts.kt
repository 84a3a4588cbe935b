/*
 * Declares the roles of the order detail screen. The view asks the presenter to load or accept an
 * order by uuid, and the presenter hands that work to the interactor. Results come back through
 * the interactor output, and the router opens the next screens.
 */
package my.net.pelvotro.vpavendor.activities.orderDetail

import android.os.Bundle
import my.net.pelvotro.vpavendor.base.BaseContracts
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.entities.OrderedItem

object OrderDetailContracts {
    interface View : BaseContracts.View {
        fun assignDetails(order: Order, itemList: List<OrderedItem>)
        fun hideProgressDialog()
        fun setInProgress(uuid: String)
        fun showAlert(title: String, message: String)
    }

    interface Presenter : BaseContracts.Presenter {
        fun getOnlineDetails(uuid: String)
        fun acceptOrder(uuid: String)
        fun addExtraItem(uuid: String)
    }

    interface Interactor : BaseContracts.Interactor {
        fun onGetOnlineDetails(uuid: String)
        fun onAcceptOrder(uuid: String)
    }

    /**
     * Implemented by the presenter, which turns each callback into a view or router call.
     */
    interface InteractorOutput : BaseContracts.InteractorOutput {
        fun gotDetails(order: Order, itemList: List<OrderedItem>)
        fun failed(title: String, message: String)
        fun successAccept(uuid: String)
    }

    interface Router : BaseContracts.Router {
        fun goToInProgress(uuid: String)
        fun addExtraItem(uuid: String)
    }
}
