/*
 * Navigation out of the login screen; each call goes through the held activity and does nothing
 * once unregister has cleared it.
 */
package my.net.pelvotro.vpavendor.activities.login

import android.app.Activity
import android.content.Intent
import android.net.Uri

import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity
import my.net.pelvotro.vpavendor.libraries.Const
import my.net.pelvotro.vpavendor.requests.RequestClient

class LoginRouter(var activity: Activity?) : LoginContracts.Router {
    override fun unregister() {
        activity = null
    }

    /**
     * The password is reset on the server's own page, opened in the browser.
     */
    override fun goToForgotPassword() {
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(RequestClient.baseUrl() + Const.FORGOT_PASSWORD_URL)))
    }

    override fun goToDashboard() {
        // Finishing after starting the dashboard takes login off the back stack, so back from the
        // dashboard does not return here.
        activity?.startActivity(Intent(activity, DashboardActivity::class.java))
        activity?.finish()
    }
}
