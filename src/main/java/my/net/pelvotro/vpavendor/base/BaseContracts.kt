/*
 * Declares the view-presenter contracts shared by the base classes. Presenter lifecycle hooks
 * default to no-ops except `onDestroy`, which implementers must supply. View is the dialog and
 * progress surface that the activity, fragment and view group bases implement. Interactor and
 * Router only require `unregister`.
 */
package my.net.pelvotro.vpavendor.base

import android.content.Context
import android.os.Bundle

interface BaseContracts {
    interface Presenter {
        fun onCreate(savedInstanceState: Bundle? = null) {}
        fun onResume() {}
        fun onPause() {}
        fun onDestroy()
    }

    interface View {
        fun showErrorDialog(error: String?)
        fun showDialog(title: String?, message: String?)
        fun showDialog(title: String?, message: String?, ok: (() -> Unit)?)
        fun showProgress(message: String?, cancelable: Boolean)
        fun dismissProgress()
        val activityContext: Context?
    }

    interface Interactor {
        fun unregister()
    }

    interface InteractorOutput

    interface Router {
        fun unregister()
    }
}
