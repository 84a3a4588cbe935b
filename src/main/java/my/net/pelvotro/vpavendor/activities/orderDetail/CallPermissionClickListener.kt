/*
 * Handles taps on the customer call button: it asks the activity whether CALL_PHONE is granted,
 * then dials the stored customer number, or shows a short Snackbar saying why no call was placed.
 */
package my.net.pelvotro.vpavendor.activities.orderDetail

import android.view.View
import android.view.ViewGroup

import com.google.android.material.snackbar.Snackbar

class CallPermissionClickListener(private val activity: OrderDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // isPermissionGranted also starts the permission request when it returns false, so the
        // call may still happen later from OrderDetailActivity.onRequestPermissionsResult.
        if(activity.isPermissionGranted()){
            if (activity.phoneCallNumber != null) {
                activity.doCall(activity.phoneCallNumber!!)
            } else {
                Snackbar.make(
                    (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                    "This customer does not provide any phone number.",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        } else {
            Snackbar.make(
                (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                "Please accept the permission before using this feature.",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

}
