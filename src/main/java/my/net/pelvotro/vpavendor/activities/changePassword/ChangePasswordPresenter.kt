/*
 * Checks the three password fields, tells the view which ones failed, and only when all pass asks
 * the interactor to send the change. Results come back through changed and failed and are
 * forwarded to the view. onCreate needs a view whose context is an Activity before a router
 * exists, and onDestroy severs the view, interactor and router, so late callbacks reach nothing.
 */
package my.net.pelvotro.vpavendor.activities.changePassword

import android.app.Activity
import android.os.Bundle
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.libraries.Const
import my.net.pelvotro.vpavendor.libraries.Support

class ChangePasswordPresenter(view: ChangePasswordContracts.View?): ChangePasswordContracts.Presenter, ChangePasswordContracts.InteractorOutput {

    var router: ChangePasswordContracts.Router? = null
    var view: ChangePasswordContracts.View? = view
    /**
     * Created with this presenter as its output, so its results arrive in changed and failed
     * below.
     */
    var interactor: ChangePasswordContracts.Interactor? = ChangePasswordInteractor(this)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val activity = view?.activityContext as? Activity
        // With no Activity context the router stays null.
        if (activity != null) router = ChangePasswordRouter(activity)
    }

    override fun onDestroy() {
        // The view is cleared first, so anything arriving during teardown finds no view.
        view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }

    /**
     * Trimming is used only to decide emptiness; the comparison and the request use the strings as
     * typed. For example, current "abc", new "  " and confirm "x" give setEmpties(true, false,
     * true, true) and send nothing, because confirmed is false and the match is never checked.
     * Filled fields "a1" and "a2" give match false and no request. Equal filled fields clear every
     * error and send the request.
     */
    override fun prepareChange(currentPass: String?, newPass: String?, confirmPass: String?) {
        if(Support.isNetworkConnected(view?.activityContext!!)){
            val context = view?.activityContext

            // The return status for current password validation
            var currentValid = true
            // The return status for new password validation
            var newValid = true
            // The return status for confirm password validation
            var confirmValid = true
            // The return status for new and confirm password confirmation
            var match = true

            val emptyFields = ArrayList<String>()
            // A validity flag turns false only when its label resolves from the context, so it
            // stays true without a context.
            if(currentPass?.trim().isNullOrEmpty() && context != null) {
                val currentMsg: String? = context.getString(R.string.current_password)
                if (currentMsg != null){
                    emptyFields.add(currentMsg)
                    currentValid = false
                }
            }

            // confirmed becomes true only when both the new password and the confirmation are
            // non-blank, which the mismatch check below requires.
            var confirmed = if(newPass?.trim().isNullOrEmpty()){
                if(context != null){
                    val newMsg: String? = context.getString(R.string.new_password)
                    if (newMsg != null){
                        emptyFields.add(newMsg)
                        newValid = false
                    }
                }
                false
            } else true
            if(confirmPass?.trim().isNullOrEmpty()){
                if(context != null){
                    val confirmMsg: String? = context.getString(R.string.confirm_new_password)
                    if (confirmMsg != null){
                        emptyFields.add(confirmMsg)
                        confirmValid = false
                    }
                }
                confirmed = false
            } else confirmValid = true

            var cannotBeEmpty = ""
            var cannotMatch = ""
            if(confirmed && newPass != confirmPass && context != null){
                val mismatchMsg: String? = context.getString(R.string.password_not_match)
                if (mismatchMsg != null){
                    cannotMatch = mismatchMsg
                    match = false
                }
            }

            if(emptyFields.size > 0 || cannotMatch.isNotEmpty()) {

                if(emptyFields.size > 0) cannotBeEmpty = emptyFields.joinToString() + " cannot be empty"

                if(cannotMatch.isNotEmpty() && cannotBeEmpty.isNotEmpty()) cannotBeEmpty += " and "

                // Any failing field stops here, so no request is sent.
                view?.setEmpties(currentValid, newValid, confirmValid, match)

            } else {
                // All flags are true at this point, so this call clears errors left by an earlier
                // attempt before the request goes out.
                view?.setEmpties(currentValid, newValid, confirmValid, match)
                interactor?.changePassword(currentPass!!, newPass!!, confirmPass!!)
            }
        } else view?.alertDialog(view?.activityContext!!.getString(R.string.error), Support.getMessage(view?.activityContext!!, Const.Message.NO_INTERNET))
    }

    override fun failed(title: String?, message: String?) {
        view?.alertDialog(title, message)
    }

    override fun changed(success: Boolean?) {
        // A null flag is passed to the view as false.
        view?.back(success ?: false)
    }
}
