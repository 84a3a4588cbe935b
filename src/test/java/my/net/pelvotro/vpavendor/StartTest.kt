/*
 * Checks that a fresh LoginActivity pre-fills the user id saved under Const.SP_USER_ALIAS, and
 * that it shows the forgot-password link and the login button.
 */
package my.net.pelvotro.vpavendor

import android.widget.TextView
import my.net.pelvotro.genietemplate.Input.BaseTextInput
import my.net.pelvotro.vpavendor.activities.login.LoginActivity
import my.net.pelvotro.vpavendor.libraries.Const
import my.net.pelvotro.vpavendor.libraries.Support
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startOpensLoginWithTheLastUserId() {
        val app = RuntimeEnvironment.getApplication()
        // Written before the activity is built, so the value must be read while setup() creates
        // and resumes the screen.
        Support.writeString(app, Const.SP_USER_ALIAS, "vendor01")

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        assertEquals("vendor01", activity.findViewById<BaseTextInput>(R.id.login_user_id).getTextValue())
        assertTrue(activity.findViewById<TextView>(R.id.login_forgot_password).isShown)
        assertTrue(activity.findViewById<TextView>(R.id.login_button).isShown)
    }
}
