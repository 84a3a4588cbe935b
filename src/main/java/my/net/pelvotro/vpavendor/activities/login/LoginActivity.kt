/*
 * Shows the login screen, sends its events to a presenter and takes the presenter's callbacks to
 * show progress, errors and the remembered user id. On create it loads the layout, hands the
 * launch extras to the presenter and requests permissions. It then shows an account-disabled alert
 * if launched with the broadcastMessage flag, and asks for the latest user id. A login tap first
 * saves the sub domain, and subSaved then passes the typed credentials to prepareLogin. The
 * presenter follows the activity lifecycle and is dropped in onDestroy.
 */
package my.net.pelvotro.vpavendor.activities.login

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import my.net.pelvotro.genietemplate.Button.MainButton
import my.net.pelvotro.genietemplate.Input.BaseTextInput
import my.net.pelvotro.genietemplate.Input.PasswordTextInput
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.base.BaseActivity
import my.net.pelvotro.vpavendor.libraries.Const
import org.jetbrains.anko.progressDialog

class LoginActivity : BaseActivity(), LoginContracts.View, View.OnClickListener {
    /**
     * Built with this activity as its view, and set to null in onDestroy so later safe calls on it
     * do nothing.
     */
    var presenter: LoginContracts.Presenter? = LoginPresenter(this)

    var userIdEditText: BaseTextInput? = null
    var passwordEditText: PasswordTextInput? = null
    var loginButton: MainButton? = null
    var forgotPassword: TextView? = null

    var progress: Dialog? = null

    var isForced: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        presenter?.onCreate(intent.extras)

        isForced = intent.getBooleanExtra("broadcastMessage", false)

        userIdEditText = findViewById(R.id.login_user_id)
        passwordEditText = findViewById(R.id.login_password)
        loginButton = findViewById(R.id.login_button)
        loginButton?.setOnClickListener(this)

        forgotPassword = findViewById(R.id.login_forgot_password)
        forgotPassword?.setOnClickListener(this)

        requestPermission()

        checkForced(isForced)

        presenter?.getLatestUserId(applicationContext)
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
        presenter = null
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Clicks are matched by view id, so the two click targets need distinct ids.
            loginButton?.id -> {
                // The sub domain is fixed; login continues once it is saved
                presenter?.saveSubDomain(applicationContext, "vpa")
            }
            forgotPassword?.id ->
                presenter?.forgotPassword()
        }
    }

    private fun checkForced(value: Boolean?) {
        if (value == true) {
            // Not cancelable, so the alert stays up until the user presses OK.
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.forced_logout_message))
                    .setTitle(getString(R.string.account_disabled))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.button_ok)) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .create()
                    .show()
        }
    }

    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are requested together on every creation, under the request code
            // Const.REQUEST_WRITE_PERMISSION.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION), Const.REQUEST_WRITE_PERMISSION)
        }
    }

    /**
     * Any dialog already showing is dismissed first. The dialog is created once and reused, so
     * repeated show calls leave a single dialog up.
     */
    override fun dialogView(show: Boolean) {
        progress?.dismiss()
        if (show) {
            if (progress == null) {
                progress = progressDialog(getString(R.string.loading_wait), getString(R.string.progress))
            }
            progress?.show()
        }
    }

    override fun alert(title: String?, message: String) {
        showDialog(title, message)
    }

    /**
     * An empty subDomain moves focus to the user id field. Any other value, null included, moves
     * it to the password field.
     */
    override fun putLatestUserId(userId: String?, subDomain: String?) {
        userIdEditText?.setTextValue(userId)

        if (subDomain != "") {
            passwordEditText?.requestFocus()
        } else {
            userIdEditText?.requestFocus()
        }
    }

    /**
     * Passes the field texts as they stand at this callback, possibly null, to the presenter.
     */
    override fun subSaved() {
        presenter?.prepareLogin(userIdEditText?.getTextValue(), passwordEditText?.textValue)
    }

    /**
     * Each flag is true when that field is filled. false sets the error text, and true clears it
     * with null.
     */
    override fun initEmpties(username: Boolean, password: Boolean) {
        if (!username) {
            userIdEditText?.becomeError("Please input your username")
        } else {
            userIdEditText?.becomeError(null)
        }

        if (!password) {
            passwordEditText?.becomeError("Please input your password")
        } else {
            passwordEditText?.becomeError(null)
        }
    }

}
