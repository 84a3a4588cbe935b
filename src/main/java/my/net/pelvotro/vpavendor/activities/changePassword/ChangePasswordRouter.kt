/*
 * A router that holds the activity until unregister drops the reference.
 */
package my.net.pelvotro.vpavendor.activities.changePassword

import android.app.Activity

class ChangePasswordRouter(var activity: Activity?) : ChangePasswordContracts.Router {
    override fun unregister() {
        activity = null
    }
}
