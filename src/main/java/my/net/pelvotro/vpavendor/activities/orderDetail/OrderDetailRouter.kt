/*
 * Starts the screens reachable from order detail, passing the given uuid under the key "uuid".
 */
package my.net.pelvotro.vpavendor.activities.orderDetail

import android.app.Activity
import android.content.Intent
import my.net.pelvotro.vpavendor.activities.inProgressOrder.InProgressOrderActivity
import my.net.pelvotro.vpavendor.activities.orderExtraItem.OrderExtraItemActivity

class OrderDetailRouter(var activity: Activity?) : OrderDetailContracts.Router {
    override fun unregister() {
        activity = null
    }

    override fun goToInProgress(uuid: String) {
        Intent(this.activity, InProgressOrderActivity::class.java).apply {
            // Clearing the task makes the in-progress screen the new root, so back does not return
            // here. finish also closes this activity explicitly.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("uuid", uuid)
        }.also {
            this.activity?.startActivity(it)
            this.activity?.finish()
        }
    }

    override fun addExtraItem(uuid: String) {
        Intent(this.activity, OrderExtraItemActivity::class.java).apply {
            // The target screen reads the service provider's uuid under the key "uuid".
            putExtra("uuid", uuid)
        }.also {
            // Unlike goToInProgress, this keeps the current activity, so back returns to order
            // detail.
            this.activity?.startActivity(it)
        }
    }
}
