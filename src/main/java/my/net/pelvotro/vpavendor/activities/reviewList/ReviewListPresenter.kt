/*
 * Drives paged loading of reviews by keeping the last requested page and whether another page
 * exists. It asks the interactor for the next page and tells the view whether to replace or
 * append. A refresh restarts at page 1, a failed fetch steps the counter back, and detail clicks
 * go to the router.
 */
package my.net.pelvotro.vpavendor.activities.reviewList

import android.app.Activity
import android.os.Bundle
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.entities.ServiceReview
import my.net.pelvotro.vpavendor.libraries.Support

class ReviewListPresenter(
    var view: ReviewListContracts.View?
) : ReviewListContracts.Presenter, ReviewListContracts.InteractorOutput {

    var interactor: ReviewListContracts.Interactor? = ReviewListInteractor(this)
    var router: ReviewListContracts.Router? = null

    /**
     * The page last requested or received; 0 means nothing has been loaded yet.
     */
    var page = 0
    var nextPage = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        (view?.activityContext as? Activity)?.let {
            router = ReviewListRouter(it)
        }
    }

    override fun onDestroy() {
        view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }

    override fun prepareFetchData(uuid: String, refresh: Boolean) {
        val context = view?.activityContext!!
        if (Support.isNetworkConnected(context)) {
            if (refresh) {
                view?.refreshLoading(true)
                page = 0
            }
            // A refresh resets to 0, so this always asks for page 1; otherwise it asks for the
            // page after the last one, for example 2 after page 1 arrived.
            page++
            interactor?.getOnlineData(uuid, page)
        } else {
            view?.showAlert(context.getString(R.string.error),
                context.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Does nothing until a response has reported that more pages exist.
     */
    override fun prepareFetchNextData(uuid: String) {
        //next page is available, perform request on next page
        if (nextPage) {
            view?.appendLoadingList()
            prepareFetchData(uuid, false)
        }
    }

    override fun onClickDetail(uuid: String) {
        router?.goToDetail(uuid)
    }

    override fun onItemAvailable(reviews: List<ServiceReview>, currentPage: Int, isNext: Boolean) {
        page = currentPage
        nextPage = isNext
        // Only page 1 clears the list, so a refresh replaces the old reviews while later pages are
        // appended.
        view?.appendReviews(reviews, currentPage == 1)
    }

    override fun failed(title: String?, message: String?) {
        // The page that failed is asked for again by the next fetch.
        page--
        view?.showAlert(title, message)
    }
}
