/*
 * Declares the roles of the review-list screen: the view shows paged reviews and alerts, the
 * presenter drives paging, the interactor loads one page, its output reports back, and the router
 * opens a detail screen.
 */
package my.net.pelvotro.vpavendor.activities.reviewList

import my.net.pelvotro.vpavendor.base.BaseContracts
import my.net.pelvotro.vpavendor.entities.ServiceReview

object ReviewListContracts {
    interface View : BaseContracts.View {
        fun showAlert(title: String?, message: String?)
        fun appendLoadingList()
        /**
         * clear asks the view to replace its list instead of appending to it.
         */
        fun appendReviews(reviews: List<ServiceReview>, clear: Boolean)
        fun refreshLoading(show: Boolean)
    }

    interface Presenter : BaseContracts.Presenter {
        fun prepareFetchData(uuid: String, refresh: Boolean)
        fun prepareFetchNextData(uuid: String)
        fun onClickDetail(uuid: String)
    }

    interface Interactor : BaseContracts.Interactor {
        fun getOnlineData(uuid: String, page: Int)
    }

    interface InteractorOutput : BaseContracts.InteractorOutput {
        /**
         * isNext tells whether more pages remain after currentPage.
         */
        fun onItemAvailable(reviews: List<ServiceReview>, currentPage: Int, isNext: Boolean)
        fun failed(title: String?, message: String?)
    }

    interface Router : BaseContracts.Router {
        fun goToDetail(uuid: String)
    }
}
