/*
 * Gives every activity one shared way to show alert dialogs and a progress dialog, and wraps its
 * base context with ViewPump. Two fields track what is on screen: `dialog` holds the latest alert
 * and `progressView` holds the reused progress dialog. Each show method dismisses both before
 * showing anything new, so this class keeps at most one of them visible at a time. BaseFragment
 * and BaseViewGroup send their calls here.
 */
package my.net.pelvotro.vpavendor.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import my.net.pelvotro.vpavendor.R
import org.jetbrains.anko.alert
import org.jetbrains.anko.find

abstract class BaseActivity : AppCompatActivity(), BaseContracts.View {
    var progressView: Dialog? = null
    var dialog: Dialog? = null

    override val activityContext: Context? get() = this

    override fun attachBaseContext(newBase: Context?) {
        // `newBase!!` throws if the system passes a null context, so wrapping never receives null.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    override fun showErrorDialog(error: String?) {
        this.dialog?.dismiss()
        this.progressView?.dismiss()
        // A null error falls back to the default error string, so the alert never shows an empty
        // message.
        val msg = error ?: getString(R.string.default_error_message)

        this.dialog = alert(msg, getString(R.string.error)) {
            positiveButton(android.R.string.ok) {
                // `dialog` here is the activity field, which is set when `show()` returns, so by
                // the time OK is tapped it points at this alert.
                dialog?.dismiss()
            }
        }.show()
    }

    override fun showDialog(title: String?, message: String?) {
        this.dialog?.dismiss()
        this.progressView?.dismiss()
        // Even a plain informational dialog falls back to the default error text when the message
        // is null; a null title is passed through as is.
        val msg = message ?: getString(R.string.default_error_message)

        this.dialog = alert(msg, title) {
            positiveButton(android.R.string.ok) {
                dialog?.dismiss()
            }
        }.show()
    }

    override fun showDialog(title: String?, message: String?, ok: (() -> Unit)?) {
        this.dialog?.dismiss()
        this.progressView?.dismiss()
        val msg = message ?: getString(R.string.default_error_message)

        this.dialog = alert(msg, title) {
            positiveButton(android.R.string.ok) {
                dialog?.dismiss()
                // The callback runs only from the OK button, after the alert is dismissed.
                ok?.invoke()
            }
        }.show()
    }

    override fun showProgress(message: String?, cancelable: Boolean) {
        this.dialog?.dismiss()
        this.progressView?.dismiss()
        val msg = message ?: getString(R.string.progress)

        // Found again in the dialog already built, so each call shows its own message.
        var label: TextView? = this.progressView?.findViewById(R.id.progress_label)

        // The progress dialog is built once and reused afterwards
        if (this.progressView == null) {

            val contentView = LayoutInflater.from(this).inflate(R.layout.progress_content_view, null, false)
            label = contentView.find<TextView>(R.id.progress_label)

            this.progressView = AlertDialog.Builder(this)
                    .setView(contentView)
                    .setCancelable(cancelable)
                    .create()
        }

        label?.text = msg
        this.progressView?.setCancelable(cancelable)
        this.progressView?.show()
    }

    override fun dismissProgress() {
        // Only the progress dialog is dismissed; an alert in `dialog` stays open.
        this.progressView?.dismiss()
    }
}
