/*
 * Holds an activity reference for navigation, set to null by unregister.
 */
package my.net.pelvotro.vpavendor.activities.orderExtraItem

import android.app.Activity

class OrderExtraItemRouter(var activity: Activity?) : OrderExtraItemContracts.Router {
    override fun unregister() {
        activity = null
    }
}
