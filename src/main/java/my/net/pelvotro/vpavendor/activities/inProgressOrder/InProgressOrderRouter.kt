/*
 * Starts the follow-up screens for an in-progress order: adding an extra item, completing the
 * order or cancelling it. Each method passes the given uuid under the key "uuid" and starts the
 * screen from the held activity. unregister drops that reference.
 */
package my.net.pelvotro.vpavendor.activities.inProgressOrder

import android.app.Activity
import android.content.Intent
import my.net.pelvotro.vpavendor.activities.cancelOrder.CancelOrderActivity
import my.net.pelvotro.vpavendor.activities.completeOrder.CompleteOrderActivity
import my.net.pelvotro.vpavendor.activities.orderExtraItem.OrderExtraItemActivity

class InProgressOrderRouter(var activity: Activity?) : InProgressOrderContracts.Router {

    /**
     * Clears the activity so the router keeps no reference to it once the screen is torn down.
     */
    override fun unregister() {
        activity = null
    }

    override fun addExtraItem(uuid: String) {
        val intent = Intent(activity, OrderExtraItemActivity::class.java)

        // The target screen reads the service provider's uuid under the key "uuid".
        intent.putExtra("uuid", uuid)

        activity?.startActivity(intent)
    }

    override fun gotoComplete(uuid: String) {
        val intent = Intent(activity, CompleteOrderActivity::class.java)

        intent.putExtra("uuid", uuid)

        activity?.startActivity(intent)
    }

    override fun gotoCancel(uuid: String) {
        val intent = Intent(activity, CancelOrderActivity::class.java)

        intent.putExtra("uuid", uuid)

        activity?.startActivity(intent)
    }
}
