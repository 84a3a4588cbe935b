/*
 * A FrameLayout base that finds its host BaseActivity through the context wrapper chain, like
 * BaseFragment does. It forwards only error dialogs and leaves the other View methods to
 * subclasses, since the class is abstract. The lifecycle hooks are empty, and nothing in this
 * class calls them.
 */
package my.net.pelvotro.vpavendor.base

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class BaseViewGroup : FrameLayout, BaseContracts.View {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            super(context, attrs, defStyleAttr)

    private fun getBaseActivity(): BaseActivity? {

        var context = this.context

        // Unwrap context wrappers until the hosting BaseActivity is reached
        while (context !is BaseActivity && context is ContextWrapper) {
            context = context.baseContext
        }

        return context as? BaseActivity
    }

    override val activityContext: Context? get() = getBaseActivity()

    override fun showErrorDialog(error: String?) {
        getBaseActivity()?.showErrorDialog(error)
    }

    /**
     * These are no-op hooks for subclasses to override; some caller has to invoke them.
     */
    open fun onResume() {}
    open fun onPause() {}
    open fun onDestroy(){}
}
