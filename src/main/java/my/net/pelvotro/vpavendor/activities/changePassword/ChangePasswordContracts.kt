/*
 * Declares the contracts between the change-password view, presenter, interactor and router. The
 * presenter implements both Presenter and InteractorOutput, so the interactor's results come back
 * straight to it.
 */
package my.net.pelvotro.vpavendor.activities.changePassword

import my.net.pelvotro.vpavendor.base.BaseContracts

object ChangePasswordContracts {

    interface View: BaseContracts.View{
        /** The status of these validations will be return as true (not-empty) and false (empty)**/
        fun setEmpties(current: Boolean, newPassword: Boolean, confirmNew: Boolean, match: Boolean)
        /**
         * Called once the request has succeeded.
         */
        fun back(success: Boolean)
        /**
         * Shows an error for a failed request or a missing connection.
         */
        fun alertDialog(title: String?, message: String?)
    }

    interface Presenter: BaseContracts.Presenter{
        /**
         * Takes the raw, possibly null field values, and all validation happens behind this call.
         */
        fun prepareChange(currentPass: String?, newPass: String?, confirmPass: String?)
    }

    interface Interactor: BaseContracts.Interactor{
        /**
         * Receives only non-null values, so the caller must validate the fields first.
         */
        fun changePassword(current: String, newPassword: String, confirm: String)
    }

    interface InteractorOutput: BaseContracts.InteractorOutput{
        /**
         * The flag may be null, which the presenter treats as false.
         */
        fun changed(success: Boolean?)
        fun failed(title: String?, message: String?)
    }

    interface Router: BaseContracts.Router
}
