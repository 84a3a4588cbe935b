/*
 * Declares the login module's interfaces: the view the activity implements, the presenter that
 * drives it, the interactor that logs in and saves the sub domain, the output it reports to, and
 * the router. Each one extends its BaseContracts counterpart.
 */
package my.net.pelvotro.vpavendor.activities.login

import android.content.Context
import my.net.pelvotro.vpavendor.base.BaseContracts

object LoginContracts {
    interface View: BaseContracts.View {
        fun alert(title: String?, message: String)
        fun dialogView(show: Boolean)
        fun initEmpties(username: Boolean, password: Boolean)

        fun putLatestUserId(userId: String?, subDomain: String?)
        fun subSaved()
    }

    interface Presenter: BaseContracts.Presenter {
        fun getLatestUserId(context: Context)
        fun saveSubDomain(context: Context, sub: String)
        fun prepareLogin(username: String?, password: String?)
        fun forgotPassword()
    }

    interface Interactor: BaseContracts.Interactor {
        fun doLogin(username: String, password: String)
        fun doSaveSubDomain(sub: String)
    }

    interface InteractorOutput: BaseContracts.InteractorOutput {
        /**
         * On failure this carries a title and message taken from the error. On success both are
         * null.
         */
        fun inLoginFinish(success: Boolean, title: String?, message: String?)
        fun saved()
    }

    interface Router: BaseContracts.Router {
        fun goToForgotPassword()
        fun goToDashboard()
    }
}
