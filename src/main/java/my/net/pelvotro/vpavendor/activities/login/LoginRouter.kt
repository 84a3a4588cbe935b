package my.net.pelvotro.vpavendor.activities.login

import android.app.Activity
import android.content.Intent
import android.net.Uri

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity
import my.net.pelvotro.vpavendor.core.BaseApplication
import my.net.pelvotro.vpavendor.libraries.Const

class LoginRouter(var activity: Activity?) : LoginContracts.Router {
    override fun unregister() {
        activity = null
    }

    /**
     * The password is reset on the server's own page, opened in the browser.
     */
    override fun goToForgotPassword() {
        val subDomain = BaseApplication.shared.getString(Const.SUB_DOMAIN_NAME, "")
        val baseUrl = activity?.getString(R.string.base_url, subDomain) ?: return
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + Const.FORGOT_PASSWORD_URL)))
    }

    override fun goToDashboard() {
        activity?.startActivity(Intent(activity, DashboardActivity::class.java))
        activity?.finish()
    }
}
