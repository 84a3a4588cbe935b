/*
 * Coordinates the dashboard screen. It builds its interactor at construction and its router in
 * onCreate. View events become interactor or router calls, and interactor results update the view.
 * page is raised before each order request and then set from each result, and nextPage gates
 * infinite scrolling.
 */
package my.net.pelvotro.vpavendor.activities.dashboard

import android.app.Activity
import android.os.Bundle

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.libraries.Support

class DashboardPresenter(var view: DashboardContracts.View?): DashboardContracts.Presenter, DashboardContracts.InteractorOutput {
    var router: DashboardContracts.Router? = null
    var interactor: DashboardContracts.Interactor? = null
    /**
     * Last requested page, 1-based; 0 before the first fetch or right after a refresh resets it.
     */
    var page = 0
    var nextPage = false
    var me: Me? = null

    init {
        interactor = DashboardInteractor(this)
    }
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (view?.activityContext as? Activity)?.let { router = DashboardRouter(it) }
    }

    /**
     * Dropping these references means later interactor callbacks find a null output and reach no
     * destroyed view.
     */
    override fun onDestroy() {
        view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }

    override fun doLogout() {
        interactor?.revoke()
    }

    override fun getMe() {
        interactor?.onGetMe()
    }

    override fun prepareFetchData(refresh: Boolean) {
        // Throws if the view is already gone, since the context is needed for the connectivity
        // check and the alert strings.
        val context = view?.activityContext!!
        if (Support.isNetworkConnected(context)) {
            if (refresh) {
                view?.refreshLoading(true)
                // Resetting to 0 makes the increment below request page 1, which onItemAvailable
                // treats as a signal to clear the list.
                page = 0
            }
            page += 1
            interactor?.getOnlineData(page)
        } else {
            val title = context.getString(R.string.error)
            val message = context.getString(R.string.no_internet_connection)
            view?.showAlert(title, message)
        }
    }

    override fun prepareFetchNextData() {
        // nextPage comes from the last result, so scrolling past the final page starts no request
        // and shows no loading row.
        if (nextPage) {
            view?.appendLoadingList()
            prepareFetchData(false)
        }
    }

    override fun onClickDetail(uuid: String, providerUuid: String, status: String) {
        when(status) {
            "Reg" -> router?.goToDetail(uuid)
            else -> router?.goToInProgress(uuid, providerUuid)
        }
    }

    override fun onClickAbout() {
        router?.goToAbout()
    }

    override fun onClickChangePassword() {
        router?.goToChangePassword()
    }

    override fun onClickReviews(uuid: String?) {
        router?.goToReviewList(uuid)
    }

    override fun failed(title: String?, message: String?) {
        view?.showAlert(title, message)
    }

    override fun revoked(title: String?, message: String?) {
        // The interactor reports success only through its completion callback, which passes a null
        // message.
        if (message == null) {
            // Revoked Successfully
            // Login is reached only through successClear, after local data is wiped.
            interactor?.clearLocalData()
        } else {
            view?.showAlert(title, message)
        }
    }

    override fun successClear() {
        view?.hideProgressDialog()
        router?.goToLogin()
    }

    override fun onItemAvailable(orders: List<Order>, currentPage: Int, isNext: Boolean) {
        // Taking the page from the result keeps the counter in line with what the server returned.
        page = currentPage
        nextPage = isNext
        // Page 1 replaces the shown list, and later pages are appended.
        view?.appendOrders(orders, currentPage == 1)
    }

    override fun gotMe(me: Me) {
        this.me = me
        view?.initMeDetails(me)
    }

}
