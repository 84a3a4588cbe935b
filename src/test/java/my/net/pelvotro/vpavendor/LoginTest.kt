/*
 * Drives the login screen under Robolectric. Each test builds a fresh LoginActivity, fills both
 * inputs and taps the button through tapLogin. It then checks the outcome: the next screen
 * started, the dialog shown, the field errors, and what was persisted. The persisted parts are the
 * stored auth, the Realm Me row and the user alias preference. The cases are the seeded account
 * logging in, a refusal by the server, field checks and a missing network, and the forgot-password
 * link.
 */
package my.net.pelvotro.vpavendor

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import io.realm.Realm
import my.net.pelvotro.genietemplate.Input.BaseTextInput
import my.net.pelvotro.genietemplate.Input.PasswordTextInput
import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity
import my.net.pelvotro.vpavendor.activities.login.LoginActivity
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.libraries.Const
import my.net.pelvotro.vpavendor.libraries.Support
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class LoginTest : AppTest() {
    private lateinit var activity: LoginActivity

    @Before
    fun openLogin() {
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /**
     * Both fields are set before the click, so each call replaces whatever a previous call left in
     * the inputs.
     */
    private fun tapLogin(user: String, password: String) {
        activity.findViewById<BaseTextInput>(R.id.login_user_id).setTextValue(user)
        activity.findViewById<PasswordTextInput>(R.id.login_password).setTextValue(password)
        activity.findViewById<TextView>(R.id.login_button).performClick()
    }

    /**
     * Only an AlertDialog that is showing and has a message counts, so null means no such dialog
     * yet. Tests wait for it to turn non-null.
     */
    private fun shownDialog(): AlertDialog? =
        (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && shadowOf(it).message != null }

    @Test
    fun seededAccountLogsInToTheDashboardWithTokenAndProfileStored() {
        tapLogin(USER, PASSWORD)

        var next: Intent? = null
        // The intent is captured inside the wait itself, so the value that ended the wait stays
        // available for the checks below.
        waitUntil { nextScreen()?.also { next = it } != null }
        assertEquals(DashboardActivity::class.java.name, next?.component?.className)
        assertNotNull(storedAuth()?.accessToken)
        assertEquals(USER, Realm.getDefaultInstance().where(Me::class.java).findFirst()?.username)
        // The user name is also stored as the alias preference.
        assertEquals(USER, Support.getString(activity, Const.SP_USER_ALIAS, null))

        // Building the dashboard from the captured intent, and waiting for the header name, shows
        // the stored session is enough to load the profile.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        val header = dashboard.findViewById<NavigationView>(R.id.activity_dashboard_nav_view).getHeaderView(0)
        waitUntil { header.findViewById<TextView>(R.id.header_nav_activity_dashboard_name).text == "Kilat Car Care" }
    }

    @Test
    fun wrongPasswordShowsTheServersRefusal() {
        tapLogin(USER, "wrong-password")

        waitUntil { shownDialog() != null }
        val dialog = shadowOf(shownDialog())
        // The server's status line and message reach the dialog unchanged.
        assertEquals("400 Bad Request", dialog.title)
        assertEquals("Invalid username or password.", dialog.message)
        assertNull(storedAuth())
    }

    @Test
    fun emptyFieldsOrNoConnectionSendNothing() {
        tapLogin("", "")
        val userId = activity.findViewById<BaseTextInput>(R.id.login_user_id)
        val password = activity.findViewById<PasswordTextInput>(R.id.login_password)
        assertEquals("Please input your username", userId.inputLayout.error)
        assertEquals("Please input your password", password.inputLayout.error)

        // With no active network, the field checks pass, which clears the user error. The
        // no-connection dialog is then shown instead of a request being made.
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        tapLogin(USER, PASSWORD)
        assertNull(userId.inputLayout.error)
        assertEquals(activity.getString(R.string.no_internet_connection), shadowOf(shownDialog()).message)

        // Once pending work has settled, there is still no auth and no next screen, so the login
        // never went through.
        settle()
        assertNull(storedAuth())
        assertNull(nextScreen())
    }

    @Test
    fun forgotPasswordOpensTheServersResetPage() {
        activity.findViewById<TextView>(R.id.login_forgot_password).performClick()

        val opened = nextScreen()!!
        // The reset page is handed to another app through ACTION_VIEW on the server's reset
        // address, not opened inside the app.
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://localhost:18089/api/v1/resetpassword/email", opened.dataString)
    }
}
