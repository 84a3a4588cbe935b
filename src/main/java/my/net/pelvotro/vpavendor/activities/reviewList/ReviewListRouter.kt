package my.net.pelvotro.vpavendor.activities.reviewList

import android.app.Activity
import android.content.Intent
import my.net.pelvotro.vpavendor.activities.inProgressOrder.InProgressOrderActivity

class ReviewListRouter(
    var activity: Activity?
) : ReviewListContracts.Router {
    override fun unregister() {
        activity = null
    }

    /**
     * Opens the in-progress order screen, passing the reviewed order's uuid under the "uuid" extra.
     */
    override fun goToDetail(uuid: String) {
        Intent(activity, InProgressOrderActivity::class.java).apply {
            putExtra("uuid", uuid)
            activity?.startActivity(this)
        }
    }
}
