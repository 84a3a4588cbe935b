/*
 * Declares the dashboard's view, presenter, interactor, interactor output and router contracts.
 * The presenter asks the interactor for work and gets results back through the output callbacks,
 * then updates the view or calls the router.
 */
package my.net.pelvotro.vpavendor.activities.dashboard

import my.net.pelvotro.vpavendor.base.BaseContracts
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.entities.Order

object DashboardContracts {
    interface View: BaseContracts.View {
        fun initMeDetails(me: Me)
        fun refreshLoading(show: Boolean)
        fun appendLoadingList()
        fun appendOrders(orders: List<Order>, clear: Boolean)
        fun hideProgressDialog()
        fun showAlert(title: String?, message: String?)
    }
    interface Presenter: BaseContracts.Presenter {
        fun doLogout()
        fun getMe()
        fun prepareFetchData(refresh: Boolean)
        fun prepareFetchNextData()
        /**
         * The presenter sends status "Reg" to the detail screen and any other value to the
         * in-progress screen, which also gets providerUuid.
         */
        fun onClickDetail(uuid: String, providerUuid: String, status: String)
        fun onClickAbout()
        fun onClickChangePassword()
        fun onClickReviews(uuid: String?)

    }
    interface Interactor: BaseContracts.Interactor {
        fun revoke()
        fun clearLocalData()
        fun onGetMe()
        fun getOnlineData(page: Int)
    }
    interface InteractorOutput: BaseContracts.InteractorOutput {
        /**
         * A null message here is how the presenter tells a successful revoke from a failed one.
         */
        fun revoked(title: String?, message: String?)
        fun successClear()
        fun gotMe(me: Me)
        /**
         * currentPage becomes the presenter's page counter, and isNext decides whether another
         * page may be requested.
         */
        fun onItemAvailable(orders: List<Order>, currentPage: Int, isNext: Boolean)
        fun failed(title: String?, message: String?)
    }
    interface Router: BaseContracts.Router {
        fun goToLogin()
        fun goToDetail(uuid: String)
        fun goToInProgress(uuid: String, providerUuid: String)
        fun goToAbout()
        fun goToChangePassword()
        fun goToReviewList(uuid: String?)

    }
}
