/*
 * Screen where the user types a reason and submits a cancellation for the order whose uuid arrived
 * in the launching intent. It is the view of a view, presenter, interactor and router set: the
 * submit button hands uuid and note to the presenter, a blocking progress dialog stays up until
 * the presenter calls back with showError or notifySuccess, and dismissing the success dialog asks
 * the presenter to route to the dashboard. Lifecycle calls are forwarded to the presenter, which
 * is released in onDestroy.
 */
package my.net.pelvotro.vpavendor.activities.cancelOrder

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import com.google.android.material.snackbar.Snackbar

import my.net.pelvotro.genietemplate.Button.MainButton
import my.net.pelvotro.genietemplate.Input.NoteTextInput
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.base.BaseActivity

class CancelOrderActivity : BaseActivity(), CancelOrderContracts.View {

    /**
     * Built with this activity as its view during construction; onCreate must still call
     * presenter.onCreate so that the router gets created.
     */
    var presenter: CancelOrderContracts.Presenter? = CancelOrderPresenter(this)
    var toolbar: Toolbar? = null
    private lateinit var progressDialog: ProgressDialog

    var uuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order)
        // May be null when the extra is absent; it is passed through to the request unchanged.
        uuid = intent.getStringExtra("uuid")
        presenter?.onCreate(intent.extras)

        findViewById<NoteTextInput>(R.id.reason_activity_cancel_order).setHint("Put your reason here.")

        initToolbar()
        initProgressDialog()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        // Once null, later callbacks such as the dialog's dismiss listener no longer reach the
        // presenter.
        presenter = null
        // A dialog still up (the screen closes during a request) goes with its window.
        progressDialog.dismiss()
        super.onDestroy()
    }

    /**
     * initialize toolbar UI
     */
    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.title = getString(R.string.cancel_order_caps)

        toolbar?.navigationIcon = getDrawable(R.drawable.ic_chevron_left_white)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Initialize progress dialog
     */
    private fun initProgressDialog() {
        progressDialog = ProgressDialog(this)
        // Not cancellable, so the user cannot back out of the dialog while the request is pending.
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.please_wait))
    }

    /**
     * Show Progress dialog
     */
    private fun showProgressDialog() {
        // Skipped while the activity is finishing, so a window that is going away is not touched.
        if (!this.isFinishing) {
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        }
    }

    /**
     * Hide progress dialog
     */
    private fun hideProgressDialog() {
        if (!this.isFinishing) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    /**
     * initialize all listeners
     */
    private fun initListeners() {
        findViewById<MainButton>(R.id.submit_activity_cancel_order).setOnClickListener {
            val note: String? = findViewById<NoteTextInput>(R.id.reason_activity_cancel_order).textValue

            // A null or empty reason never reaches the presenter; the input shows an inline error
            // instead.
            if (note != null && note != "") {
                showProgressDialog()

                presenter?.onClickSubmit(uuid, note)
            } else {
                findViewById<NoteTextInput>(R.id.reason_activity_cancel_order).becomeError("Please input your reason before submitting.")
            }
        }
    }

    override fun showError(title: String?, message: String?) {
        hideProgressDialog()

        // The snackbar is anchored to the first child of the content frame, which is the root of
        // the layout set in onCreate.
        val contentView: View = this@CancelOrderActivity.findViewById(android.R.id.content)
        val parentView: ViewGroup? = contentView as? ViewGroup
        val childView: View? = parentView?.getChildAt(0)

        // A null message from the presenter falls back to the generic text.
        val snackbar: Snackbar = Snackbar.make(
            childView!!,
            message ?: "Request failed. Please try again later.",
            Snackbar.LENGTH_SHORT
        )
        snackbar.show()
    }

    override fun notifySuccess() {
        hideProgressDialog()

        // Not cancellable, so only the OK button closes it, and that dismissal triggers the
        // dashboard navigation.
        val dialog: AlertDialog.Builder = AlertDialog
            .Builder(activityContext)
            .setMessage(getString(R.string.cancel_message))
            .setTitle(getString(R.string.success_cancel_order_message))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.button_ok)) { di, _ ->
                di?.dismiss()
            }
            .setOnDismissListener {
                presenter?.gotoDashboard()
            }

        val alertDialog: AlertDialog = dialog.create()
        alertDialog.show()
    }
}
