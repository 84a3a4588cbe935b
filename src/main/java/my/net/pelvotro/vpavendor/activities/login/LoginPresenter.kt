/*
 * Sits between the login view, an interactor that sends the requests and a router that navigates.
 * prepareLogin first reports which fields are filled and stops on any blank one. It then either
 * starts the request behind a progress dialog or alerts that there is no connection. inLoginFinish
 * closes the dialog and, on success, stores the username that was sent before moving to the
 * dashboard. The router exists only when the view's context is an Activity. onDestroy clears the
 * view, interactor and router, so later callbacks do nothing.
 */
package my.net.pelvotro.vpavendor.activities.login

import android.app.Activity
import android.content.Context
import android.os.Bundle

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.core.BaseApplication
import my.net.pelvotro.vpavendor.libraries.Const
import my.net.pelvotro.vpavendor.libraries.Support

/**
 * Checks the login fields and the connection before logging in; the user id that logged in last is
 * kept in preferences and offered on the next start.
 */
class LoginPresenter(var view: LoginContracts.View?) : LoginContracts.Presenter, LoginContracts.InteractorOutput {
    var interactor: LoginContracts.Interactor? = LoginInteractor(this)
    var router: LoginContracts.Router? = null
    /**
     * Set just before the request, so inLoginFinish can store the name that was actually sent.
     */
    private var username: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (view?.activityContext as? Activity)?.let { router = LoginRouter(it) }
    }

    override fun onDestroy() {
        view = null
        interactor?.unregister()
        interactor = null
        router?.unregister()
        router = null
    }

    override fun getLatestUserId(context: Context) {
        val userId = Support.getString(context, Const.SP_USER_ALIAS, null)
        val subDomain = BaseApplication.shared.getString(Const.SUB_DOMAIN_NAME, "")
        view?.putLatestUserId(userId, subDomain)
    }

    /**
     * The context argument is not used here.
     */
    override fun saveSubDomain(context: Context, sub: String) {
        interactor?.doSaveSubDomain(sub)
    }

    override fun saved() {
        view?.subSaved()
    }

    override fun prepareLogin(username: String?, password: String?) {
        val context = view?.activityContext ?: return
        // Called before the blank check so the view can mark both fields; true means filled.
        view?.initEmpties(!username.isNullOrEmpty(), !password.isNullOrEmpty())
        if (username.isNullOrEmpty() || password.isNullOrEmpty()) return

        if (Support.isNetworkConnected(context)) {
            this.username = username
            view?.dialogView(true)
            interactor?.doLogin(username, password)
        } else {
            view?.alert(context.getString(R.string.error), Support.getMessage(context, Const.Message.NO_INTERNET))
        }
    }

    override fun inLoginFinish(success: Boolean, title: String?, message: String?) {
        view?.dialogView(false)
        val context = view?.activityContext ?: return
        if (success) {
            Support.writeString(context, Const.SP_USER_ALIAS, username ?: "")
            router?.goToDashboard()
        } else {
            view?.alert(title, message ?: Support.getMessage(context, Const.Message.UNKNOWN_ERROR))
        }
    }

    override fun forgotPassword() {
        router?.goToForgotPassword()
    }
}
