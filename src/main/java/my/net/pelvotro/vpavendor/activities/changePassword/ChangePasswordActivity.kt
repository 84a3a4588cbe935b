/*
 * Collects the current, new and confirmation passwords and hands them to the presenter, then shows
 * what the presenter reports back: per-field errors through setEmpties, a success dialog through
 * back and an error dialog through alertDialog. The presenter is created with this activity as its
 * view and is told about each lifecycle step. onDestroy hands the teardown to the presenter before
 * dropping it, and every later call through the null-safe reference then does nothing.
 */
package my.net.pelvotro.vpavendor.activities.changePassword

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import my.net.pelvotro.genietemplate.Button.MainButton
import my.net.pelvotro.genietemplate.Input.PasswordTextInput
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.base.BaseActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.find

class ChangePasswordActivity : BaseActivity(), ChangePasswordContracts.View {

    /**
     * Built while the activity is being constructed, so one presenter instance serves the screen
     * until onDestroy sets this to null.
     */
    var presenter: ChangePasswordContracts.Presenter? = ChangePasswordPresenter(this)

    var currentEditText: PasswordTextInput? = null
    var newEditText: PasswordTextInput? = null
    var confirmEditText: PasswordTextInput? = null
    var submit: MainButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_change_password)

        // Runs before the fields are looked up; the presenter uses this call to build its router
        // from the activity context, not to touch the inputs.
        presenter?.onCreate(intent.extras)

        currentEditText = find<PasswordTextInput>(R.id.change_password_current)
        newEditText = find<PasswordTextInput>(R.id.change_password_new)
        confirmEditText = find<PasswordTextInput>(R.id.change_password_confirm)

        submit = find<MainButton>(R.id.reset_pass_button)
        // Tapping submit only reads the three fields and passes them on, and all checks happen in
        // the presenter.
        submit?.setOnClickListener { doChangePassword() }

        initToolbar()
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

        // The presenter clears its view, interactor and router first, so a request still in flight
        // cannot call back into this destroyed activity.
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }

    private fun initToolbar(){
        val toolbar: Toolbar? = find<Toolbar>(R.id.toolbar)
        toolbar?.title = getString(R.string.change_password)
        toolbar?.setNavigationIcon(getDrawable(R.drawable.ic_chevron_left_white))
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    private fun doChangePassword(){
        // The values are passed on untrimmed and may be null when a field was never found, and the
        // presenter handles both cases.
        val current = currentEditText?.textValue
        val new = newEditText?.textValue
        val confirm = confirmEditText?.textValue

        presenter?.prepareChange(current, new, confirm)
    }

    override fun alertDialog(title: String?, message: String?) {
        showDialog(title, message)
    }

    /**
     * The title and message come from fixed string resources; tapping OK dismisses the dialog and
     * leaves the screen through onBackPressed.
     */
    override fun back(success: Boolean) {
        val mes = getString(R.string.change_password_success)
        alert(mes, getString(R.string.success)){
            positiveButton(android.R.string.ok){
                it.dismiss()
                onBackPressed()
            }
        }.show()
    }

    /**
     * Each flag is true when its field passed, and becomeError(null) clears an error left by an
     * earlier attempt. The mismatch error shows only when the confirmation is filled, so an empty
     * confirmation always reports as required instead.
     */
    override fun setEmpties(current: Boolean, newPassword: Boolean, confirmNew: Boolean, match: Boolean) {
        if(current) currentEditText?.becomeError(null) else
            currentEditText?.becomeError("Current password is required")

        if(newPassword) newEditText?.becomeError(null) else
            newEditText?.becomeError("New password is required")

        if(confirmNew){
            if(match) confirmEditText?.becomeError(null) else
                confirmEditText?.becomeError("Password confirmation did not match")
        } else confirmEditText?.becomeError("New password confirmation is required")

    }
}
