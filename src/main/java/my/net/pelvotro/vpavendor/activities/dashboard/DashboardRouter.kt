/*
 * Starts the dashboard's destination screens from the activity it holds. unregister drops that
 * reference once the presenter is destroyed. Order screens get their ids as intent extras, and
 * logout replaces the whole task with the login screen.
 */
package my.net.pelvotro.vpavendor.activities.dashboard

import android.app.Activity
import android.content.Intent

import my.net.pelvotro.vpavendor.activities.about.AboutActivity
import my.net.pelvotro.vpavendor.activities.changePassword.ChangePasswordActivity
import my.net.pelvotro.vpavendor.activities.inProgressOrder.InProgressOrderActivity
import my.net.pelvotro.vpavendor.activities.login.LoginActivity
import my.net.pelvotro.vpavendor.activities.orderDetail.OrderDetailActivity
import my.net.pelvotro.vpavendor.activities.reviewList.ReviewListActivity

class DashboardRouter(var activity: Activity?) : DashboardContracts.Router {
    override fun goToReviewList(uuid: String?) {
        val intent = Intent(activity, ReviewListActivity::class.java)
        // The review list reads the id from the "uuid" extra, and it may receive null.
        intent.putExtra("uuid", uuid)
        activity?.startActivity(intent)
    }

    override fun goToChangePassword() {
        val intent = Intent(activity, ChangePasswordActivity::class.java)
        activity?.startActivity(intent)
    }

    override fun goToAbout() {
        val intent = Intent(activity, AboutActivity::class.java)
        activity?.startActivity(intent)
    }

    override fun goToInProgress(uuid: String, providerUuid: String) {
        val intent = Intent(activity, InProgressOrderActivity::class.java)
        intent.putExtra("uuid", uuid)
        // providerUuid travels under the "order" key, not "uuid".
        intent.putExtra("order", providerUuid)
        activity?.startActivity(intent)
    }

    override fun unregister() {
        activity = null
    }

    override fun goToLogin() {
        val intent = Intent(activity, LoginActivity::class.java)
        // Clearing the task removes the dashboard and any screens opened from it, so back cannot
        // return to them after logout. finish closes this activity as well.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity?.startActivity(intent)
        activity?.finish()
    }

    override fun goToDetail(uuid: String) {
        val intent = Intent(activity, OrderDetailActivity::class.java)
        intent.putExtra("uuid", uuid)
        activity?.startActivity(intent)
    }
}
