/*
 * Implements the View contract for fragments by sending every dialog and progress call to the
 * hosting BaseActivity, found by unwrapping the fragment's context. If the fragment has no
 * context, or no BaseActivity lies in the wrapper chain, each call does nothing and
 * `activityContext` is null.
 */
package my.net.pelvotro.vpavendor.base

import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), BaseContracts.View {

    fun getBaseActivity(): BaseActivity? {

        // Before attach this is null, so the loop is skipped and the safe cast returns null.
        var context = this.context

        // Unwrap context wrappers until the hosting BaseActivity is reached
        while (context !is BaseActivity && context is ContextWrapper) {
            context = context.baseContext
        }

        // For example, a ContextThemeWrapper around a BaseActivity takes one loop step; a plain
        // Application context ends the loop and the cast gives null.
        return context as? BaseActivity
    }

    override val activityContext: Context? get() = getBaseActivity()

    override fun showErrorDialog(error: String?) {
        getBaseActivity()?.showErrorDialog(error)
    }

    override fun showDialog(title: String?, message: String?) {
        getBaseActivity()?.showDialog(title, message)
    }

    override fun showDialog(title: String?, message: String?, ok: (() -> Unit)?) {
        getBaseActivity()?.showDialog(title, message, ok)
    }

    override fun showProgress(message: String?, cancelable: Boolean) {
        getBaseActivity()?.showProgress(message, cancelable)
    }

    override fun dismissProgress() {
        getBaseActivity()?.dismissProgress()
    }
}
