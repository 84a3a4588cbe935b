/*
 * Sends the password change to the server as a JSON body and reports the outcome to its output.
 * The three captured locals carry state between the stream callbacks: the next callback records
 * success or parses the error body, and the completion callback then reports either changed or
 * failed. A stream error skips completion and reports through Support.handleErrors instead. Once
 * unregister has run, results are dropped.
 */
package my.net.pelvotro.vpavendor.activities.changePassword

import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.ErrorBodyResponse
import my.net.pelvotro.vpavendor.requests.RequestClient
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class ChangePasswordInteractor(var output: ChangePasswordContracts.InteractorOutput?): ChangePasswordContracts.Interactor {

    override fun unregister() {
        // Cuts the link to the presenter so a late response reaches nobody.
        output = null
    }

    override fun changePassword(current: String, newPassword: String, confirm: String) {
        // The callbacks write these locals, and the completion callback reads them once the stream
        // has finished.
        var changed = false
        var errorTitle: String? = null
        var errorMessage: String? = null

        val params = JSONObject()
        try {
            params.put("currentPassword", current)
                    .put("newPassword", newPassword)
                    .put("confirmPassword", confirm)
        } catch (e: Exception) {
            // A failed put is only logged, and the request is still sent with whatever keys were
            // added.
            e.printStackTrace()
        }

        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val requestBody = RequestBody.create(mediaType, params.toString())

        //Request starts
        val service = RequestClient().meService
        // Subscribed on the single-thread scheduler, with every callback delivered on the main
        // thread so the output can touch the UI.
        service.changePassword(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.single())
                .subscribe({response ->
                    //process response
                    changed = response.isSuccessful
                    if(!response.isSuccessful){
                        val errorBody = response.errorBody()
                        if(errorBody != null){
                            // The error body is read as a string here, and a parsed result of null
                            // leaves both error fields null.
                            val error = Gson().fromJson(errorBody.string(), ErrorBodyResponse::class.java)
                            error?.let{err ->
                                errorTitle = Support.getErrorCodes(err.status)
                                // For example, a detail of "Failed Validation" becomes the fixed
                                // length message, while any other detail is shown as sent.
                                errorMessage = if(err.detail == "Failed Validation") "The input is less than 8 characters long" else err.detail
                            }
                        }
                    }
                }, {
                    it.printStackTrace()
                    val error = Support.handleErrors(it)
                    // A transport error ends the stream without completion, so this is the only
                    // report made for it.
                    output?.failed(error.title, error.message)
                }, {
                    // On a non-successful response, failed receives the parsed title and message,
                    // or nulls when there was no usable error body.
                    if(changed) output?.changed(true) else output?.failed(errorTitle, errorMessage)
                })
    }
}
