/*
 * Exercises the dashboard's drawer entries under Robolectric against the test backend. Each test
 * starts from a logged-in dashboard whose header already shows the vendor's name. It picks a
 * drawer item, builds the activity from the captured intent, and drives that activity's views.
 * Setup has to run logIn before open so the dashboard has a session. Afterwards the tests check
 * what was kept: the stored auth, the Realm Me row, and which password LoginInteractor now
 * accepts. The profile and revoke tests hold the app's single scheduler or make the backend fail,
 * to reach states a plain run never shows.
 */
package my.net.pelvotro.vpavendor

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import my.net.pelvotro.genietemplate.Input.PasswordTextInput
import my.net.pelvotro.vpavendor.activities.about.AboutActivity
import my.net.pelvotro.vpavendor.activities.changePassword.ChangePasswordActivity
import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity
import my.net.pelvotro.vpavendor.activities.inProgressOrder.InProgressOrderActivity
import my.net.pelvotro.vpavendor.activities.login.LoginActivity
import my.net.pelvotro.vpavendor.activities.login.LoginContracts
import my.net.pelvotro.vpavendor.activities.login.LoginInteractor
import my.net.pelvotro.vpavendor.activities.reviewList.ReviewListActivity
import my.net.pelvotro.vpavendor.adapters.serviceReview.ServiceReviewListAdapter
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.entities.ServiceReview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.CountDownLatch

class AccountTest : AppTest() {
    /**
     * Set freshly by logInToTheDashboard before every test; fromDrawer and the logout tests act on
     * this instance's drawer.
     */
    private lateinit var dashboard: DashboardActivity

    @Before
    fun logInToTheDashboard() {
        logIn()
        dashboard = open(DashboardActivity::class.java)
        val header = dashboard.findViewById<NavigationView>(R.id.activity_dashboard_nav_view).getHeaderView(0)
        // The drawer header is view 0 of the NavigationView. Waiting for the name to appear there
        // means the profile request has finished before any test body runs.
        waitUntil { header.findViewById<TextView>(R.id.header_nav_activity_dashboard_name).text == "Kilat Car Care" }
        settle()
        // The result is dropped, so a screen recorded during setup is not taken as one started by
        // the test below.
        nextScreen()
    }

    /** Picks an entry of the drawer and returns the screen it starts. */
    private fun fromDrawer(item: Int): Intent {
        // performIdentifierAction runs the menu item's handler as a tap on that drawer row would.
        dashboard.findViewById<NavigationView>(R.id.activity_dashboard_nav_view).menu.performIdentifierAction(item, 0)
        return awaitNextScreen()
    }

    @Test
    fun reviewsListEveryPageAndOpenTheReviewedOrder() {
        val request = fromDrawer(R.id.activity_dashboard_nav_item_reviews)
        // The reviews screen is keyed by the service provider's uuid, the same value OrdersTest
        // keeps as provider.
        assertEquals("563a0875-f174-5551-a45f-e5b7b9267150", request.getStringExtra("uuid"))
        val reviews = Robolectric.buildActivity(ReviewListActivity::class.java, request).setup().get()
        val list = reviews.findViewById<RecyclerView>(R.id.recycler_view_activity_review_list)

        // Five rows make the first page. The failure set up next therefore hits the request for
        // the second page.
        waitUntil { list.adapter!!.itemCount == 5 }
        // The second page fails once; scrolling on asks for it again, not for the page after it.
        Backend.server.failNext("/api/v1/service-order-review")
        // The downward scroll of 2000 reaches the list end and asks for the failing page. The
        // upward scroll of 500 moves away from the end, so the following scrolls can ask for that
        // page again.
        list.scrollBy(0, 2000)
        waitUntil { reviews.findViewById<View>(R.id.failed_text_activity_review_list).isShown }
        list.scrollBy(0, -500)
        list.scrollThroughAllPages(7)

        list.scrollToPosition(0)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row label is turned into the bare order number, for example "Order no. X" becomes
        // "X". That number is compared with the order screen's heading further down.
        val orderNumber = row.findViewById<TextView>(R.id.cell_service_review_list_order_number).text.removePrefix("Order no. ")
        // A row moved down by a review put first, and not bound again, still opens its own order.
        (list.adapter as ServiceReviewListAdapter).addFirstItem(ServiceReview())
        row.performClick()
        // The !! fails the test outright if tapping the row started no screen.
        val order = nextScreen()!!
        assertEquals(InProgressOrderActivity::class.java.name, order.component?.className)
        val opened = Robolectric.buildActivity(InProgressOrderActivity::class.java, order).setup().get()
        // The heading must carry the number read from the row. That shows the clicked row's own
        // order was opened.
        waitUntil { opened.findViewById<TextView>(R.id.order_id_view_order_details).text == "Order ID : $orderNumber" }
        // A reviewed order is washed or done: its rating shows.
        assertTrue(opened.findViewById<View>(R.id.activity_order_history_rating_details).isShown)
        assertTrue(opened.findViewById<TextView>(R.id.activity_order_history_rating_info).text.isNotEmpty())
    }

    @Test
    fun changePasswordChecksTheFieldsThenTheServer() {
        val request = fromDrawer(R.id.activity_dashboard_nav_item_change_password)
        val screen = Robolectric.buildActivity(ChangePasswordActivity::class.java, request).setup().get()
        val current = screen.findViewById<PasswordTextInput>(R.id.change_password_current)
        val new = screen.findViewById<PasswordTextInput>(R.id.change_password_new)
        val confirm = screen.findViewById<PasswordTextInput>(R.id.change_password_confirm)
        // Sets all three fields before each click, so every attempt starts from exactly the given
        // values and not from the previous attempt's text.
        fun submit(currentText: String, newText: String, confirmText: String) {
            current.setTextValue(currentText)
            new.setTextValue(newText)
            confirm.setTextValue(confirmText)
            screen.findViewById<View>(R.id.reset_pass_button).performClick()
        }

        // With all three fields empty, each field carries its own "required" message.
        submit("", "", "")
        assertEquals("Current password is required", current.inputLayout.error)
        assertEquals("New password is required", new.inputLayout.error)
        assertEquals("New password confirmation is required", confirm.inputLayout.error)
        // Once the current password is filled in, its error is cleared. The mismatch between the
        // new password and its confirmation is reported on the confirmation field only.
        submit(PASSWORD, "newpass1", "newpass2")
        assertNull(current.inputLayout.error)
        assertEquals("Password confirmation did not match", confirm.inputLayout.error)

        // A matching pair of seven characters passes the field checks. The refusal therefore comes
        // from the server, shown as a dialog with its status as title and its message as body.
        submit(PASSWORD, "short12", "short12")
        waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("422 Unprocessable entity", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals("The input is less than 8 characters long", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        submit(PASSWORD, "newpass1", "newpass1")
        waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == "Success" }
        // The positive button of the success dialog closes the change-password screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { screen.isFinishing }
        // Logging in again shows the server now refuses the old password and accepts only the new
        // one.
        assertEquals(false, logsIn(PASSWORD))
        assertEquals(true, logsIn("newpass1"))
    }

    /**
     * Runs a real login through LoginInteractor and reports its success flag. result stays null
     * until inLoginFinish is called, so the wait below blocks on that callback. saved() is left
     * empty because only the outcome matters here.
     */
    private fun logsIn(password: String): Boolean {
        var result: Boolean? = null
        LoginInteractor(object : LoginContracts.InteractorOutput {
            override fun inLoginFinish(success: Boolean, title: String?, message: String?) {
                result = success
            }

            override fun saved() {}
        }).doLogin(USER, password)
        waitUntil { result != null }
        return result!!
    }

    @Test
    fun aboutShowsTheAppAndItsVersion() {
        val request = fromDrawer(R.id.activity_dashboard_nav_item_about)
        val about = Robolectric.buildActivity(AboutActivity::class.java, request).setup().get()
        assertTrue(about.shows("VPA Vendor"))
        assertTrue(about.shows("Version 1.0"))
    }

    @Test
    fun logoutRevokesTheTokenAndReturnsToLoginWithNothingKept() {
        // Logout first asks for confirmation. Only the dialog's positive button carries it out.
        dashboard.findViewById<NavigationView>(R.id.activity_dashboard_nav_view).menu
            .performIdentifierAction(R.id.activity_dashboard_nav_item_logout, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val login = awaitNextScreen()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK clears the task before login starts, so back cannot return to
        // the closed dashboard.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(dashboard.isFinishing)
        // Nothing of the session may remain: no stored auth and no Me row in the default Realm.
        assertNull(storedAuth())
        assertNull(Realm.getDefaultInstance().where(Me::class.java).findFirst())
    }

    @Test
    fun profileFailingAfterTheDashboardClosedKeepsTheSession() {
        // The profile is stored from opening the dashboard. A dashboard closed before its profile
        // request fails falls back to it, and does not log the vendor out.
        Backend.server.failNext("/api/me")
        // The task parked on Schedulers.single() blocks that scheduler until countDown. The
        // dashboard is therefore created and destroyed before its profile request is handled. The
        // finally releases the latch even if setup throws, so later tests do not find the
        // scheduler blocked.
        val held = CountDownLatch(1)
        Schedulers.single().scheduleDirect { held.await() }   // the app's requests wait until it is closed
        try {
            Robolectric.buildActivity(DashboardActivity::class.java).setup().destroy()
        } finally {
            held.countDown()
        }
        settle()    // the failed profile request is answered
        settle()    // and any revoke it started

        // A new dashboard still shows the name and the auth is still stored, so the late profile
        // failure did not log the vendor out.
        val again = open(DashboardActivity::class.java)
        val header = again.findViewById<NavigationView>(R.id.activity_dashboard_nav_view).getHeaderView(0)
        waitUntil { header.findViewById<TextView>(R.id.header_nav_activity_dashboard_name).text == "Kilat Car Care" }
        assertTrue(storedAuth() != null)
    }

    @Test
    fun refusedRevokeShowsTheFailure() {
        // The expired token is refreshed for the request, but the body still names the old one.
        Backend.server.expireAccessTokens()
        dashboard.findViewById<NavigationView>(R.id.activity_dashboard_nav_view).menu
            .performIdentifierAction(R.id.activity_dashboard_nav_item_logout, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // After the revoke is refused, the dashboard stays open with its failure panel. No screen
        // is started and the stored auth is kept.
        waitUntil { dashboard.findViewById<View>(R.id.failed_connect_layout_activity_dashboard).isShown }
        assertNull(nextScreen())
        assertTrue(storedAuth() != null)
    }
}
