/*
 * Declares the view, presenter, interactor, interactor-output and router roles for the extra-item
 * screen. Each presenter request has an interactor counterpart with the same arguments, and the
 * interactor-output success and failure callbacks match the view's handlers in shape.
 */
package my.net.pelvotro.vpavendor.activities.orderExtraItem

import my.net.pelvotro.vpavendor.base.BaseContracts
import my.net.pelvotro.vpavendor.entities.ExtraItem
import org.json.JSONArray

object OrderExtraItemContracts {

    interface View : BaseContracts.View {
        fun assignExtraItems(itemList: List<ExtraItem>)
        fun showError(title: String, message: String)
        fun inFailedCheckout(title: String, message: String)
        fun initSuccessCheckout()
    }

    interface Presenter : BaseContracts.Presenter {
        fun getExtraList(providerUuid: String)
        /**
         * itemList is the JSON array of checkout lines built by the view from non-zero counts.
         */
        fun onClickCheckout(itemList: JSONArray, orderUuid: String, providerUuid: String)
    }

    interface Interactor : BaseContracts.Interactor {
        fun onGetExtraList(providerUuid: String)
        fun onPostCheckout(itemList: JSONArray, orderUuid: String, providerUuid: String)
    }

    interface InteractorOutput : BaseContracts.InteractorOutput {
        fun successGetExtraList(itemList: List<ExtraItem>)
        fun failed(title: String, message: String)
        /**
         * Kept apart from failed, which the view treats as fatal for the screen.
         */
        fun failedCheckout(title: String, message: String)
        fun successCheckout()
    }

    interface Router : BaseContracts.Router {

    }
}
