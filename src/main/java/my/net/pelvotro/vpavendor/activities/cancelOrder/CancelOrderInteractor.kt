/*
 * Sends the order cancellation to the server and turns the reply into a success, or a failure with
 * a title and message, for its output, which is the presenter. Failures come from two places: a
 * response the server rejects, whose JSON error body supplies the detail, and an exception in the
 * call itself, mapped by Support.handleErrors.
 */
package my.net.pelvotro.vpavendor.activities.cancelOrder

import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import my.net.pelvotro.vpavendor.entities.DialogContent
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.ErrorBodyResponse
import my.net.pelvotro.vpavendor.requests.RequestClient
import my.net.pelvotro.vpavendor.requests.order.CancelOrderBody
import my.net.pelvotro.vpavendor.requests.order.OrderService

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

class CancelOrderInteractor(var output: CancelOrderContracts.InteractorOutput?) : CancelOrderContracts.Interactor {

    override fun unregister() {
        // After this, replies that arrive late are dropped instead of reaching a destroyed screen.
        this.output = null
    }

    override fun submitCancel(uuid: String?, note: String?) {
        val body: JSONObject = CancelOrderBody().getBody(uuid, note)
        // The JSON built by CancelOrderBody is sent as the raw request body with a UTF-8 JSON
        // content type.
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString())

        val orderService: OrderService = RequestClient().orderService
        orderService
            .postCancel(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.single())
            .subscribe(
                {
                    if (it.isSuccessful) {
                        output?.success()
                    } else {
                        val errorBody: ResponseBody? = it.errorBody()
                        val detail: String? = if (errorBody != null) {
                            // The error body can only be read once; a null parse result gives no
                            // detail.
                            val errorResponse: ErrorBodyResponse? = Gson().fromJson(errorBody.string(), ErrorBodyResponse::class.java)
                            if (errorResponse != null) errorResponse.detail else null
                        } else null
                        // A null detail shows the activity's fallback message.
                        output?.failed("Error", detail);
                    }
                },
                {
                    it.printStackTrace()
                    val errorContent: DialogContent = Support.handleErrors(it)
                    output?.failed(errorContent.title, errorContent.message)
                }
            )
    }
}
