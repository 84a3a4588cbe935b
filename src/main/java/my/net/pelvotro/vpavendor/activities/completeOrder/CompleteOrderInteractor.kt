/*
 * Uploads the order uuid and up to four photos as multipart form parts, then saves the returned
 * order locally. The result is reported to the output: successComplete when the stream completes,
 * or failed with a title and message taken from the error.
 */
package my.net.pelvotro.vpavendor.activities.completeOrder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.RequestClient
import okhttp3.MultipartBody

class CompleteOrderInteractor(var output: CompleteOrderContracts.InteractorOutput?): CompleteOrderContracts.Interactor {
    override fun unregister() {
        // Once output is cleared, results that arrive after the screen is gone are dropped.
        output = null
    }

    override fun onCompletingOrder(uuid: String, pathList: MutableList<String>) {
        val uuidPart = MultipartBody.Part.createFormData("serviceOrder", uuid)

        // Each part is built only when its index exists and the path is not empty. For example,
        // two paths fill photo1 and photo2 and leave req3 and req4 null.
        val req1 = if (pathList.size > 0 && pathList[0].isNotEmpty()) Support.requestPartImage("photo1", pathList[0]) else null
        val req2 = if (pathList.size > 1 && pathList[1].isNotEmpty()) Support.requestPartImage("photo2", pathList[1]) else null
        val req3 = if (pathList.size > 2 && pathList[2].isNotEmpty()) Support.requestPartImage("photo3", pathList[2]) else null
        val req4 = if (pathList.size > 3 && pathList[3].isNotEmpty()) Support.requestPartImage("photo4", pathList[3]) else null

        RequestClient().orderService.sendCompleteOrder(uuidPart, req1, req2, req3, req4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe({ order ->
                    Realm.getDefaultInstance().let { realm ->
                        realm.executeTransaction { transaction ->
                            transaction.insertOrUpdate(order)
                        }

                        realm.close()
                    }

                }, {
                    it.printStackTrace()

                    // Support.handleErrors turns the throwable into the title and message passed
                    // to the output.
                    val content = Support.handleErrors(it)
                    output?.failed(content.title!!, content.message!!)
                }, {
                    output ?. successComplete()
                })
    }
}
