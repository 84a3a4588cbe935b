/*
 * Returns from the completed-order screen to the dashboard as a fresh task, holding the activity
 * only until unregister clears it.
 */
package my.net.pelvotro.vpavendor.activities.completeOrder

import android.app.Activity
import android.content.Intent

import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity

class CompleteOrderRouter(var activity: Activity?) : CompleteOrderContracts.Router {

    override fun unregister() {
        activity = null
    }

    override fun gotoDashboard() {
        val intent = Intent(activity, DashboardActivity::class.java)
        // Clearing the task leaves the dashboard as the only screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity?.startActivity(intent)
        activity?.finish()
    }
}
