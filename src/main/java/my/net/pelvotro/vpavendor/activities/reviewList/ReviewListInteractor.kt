/*
 * Loads one page of reviews for a uuid, caches them in the default Realm, and reports them with
 * the page number and whether more pages follow. The request runs on a single background
 * scheduler, and its callbacks run on the main thread. Results go through the nullable output,
 * which unregister() clears.
 */
package my.net.pelvotro.vpavendor.activities.reviewList

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.RequestClient
import my.net.pelvotro.vpavendor.requests.serviceProviderReview.ReviewResponseCollection

class ReviewListInteractor(
    var output: ReviewListContracts.InteractorOutput?
) : ReviewListContracts.Interactor {

    override fun unregister() {
        output = null
    }

    override fun getOnlineData(uuid: String, page: Int) {
        val request: Observable<ReviewResponseCollection> =
            RequestClient().serviceProviderReviewService.getReviewList(uuid, page)
        request.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.single())
            .subscribe(
                { response ->
                    // A response without embedded reviews is an empty page, so the view still
                    // settles.
                    val list = response.embedded?.reviews ?: listOf()
                    list.let {
                        // The Realm instance is opened and closed within this callback, so nothing
                        // outlives the write.
                        Realm.getDefaultInstance().apply {
                            executeTransaction { realm ->
                                realm.insertOrUpdate(it)
                            }
                            close()
                        }

                        // The page that was requested, not the one in the response, is reported.
                        // More pages follow while response.page is below pageCount: page 2 of 3
                        // gives true, page 3 of 3 gives false.
                        output?.onItemAvailable(
                            it,
                            page,
                            response.page < response.pageCount
                        )
                    }
                },
                { error ->
                    error.printStackTrace()
                    val messages = Support.handleErrors(error)
                    output?.failed(
                        messages.title,
                        messages.message
                    )
                }
            )
    }
}
