/*
 * Leaves the cancel-order screen for the dashboard.
 */
package my.net.pelvotro.vpavendor.activities.cancelOrder

import android.app.Activity
import android.content.Intent

import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity

class CancelOrderRouter(var activity: Activity?) : CancelOrderContracts.Router {

    override fun unregister() {
        this.activity = null
    }

    override fun gotoDashboard() {
        val intent: Intent = Intent(this.activity, DashboardActivity::class.java)
        // Clearing the task makes the dashboard the only activity left, so back does not return to
        // this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        this.activity?.startActivity(intent)
        this.activity?.finish()
    }
}
