/*
 * Robolectric tests of how the app reacts to push messages and to token failures, each run after
 * logIn(). A push test builds the messaging service and feeds it a RemoteMessage. It then reads
 * the posted notification, and the Intent its PendingIntent wraps, from Robolectric's shadows. The
 * other tests let Backend.server expire or forget tokens and check that the app either refreshes
 * and retries, or ends the session on the login screen.
 */
package my.net.pelvotro.vpavendor

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import io.realm.Realm
import my.net.pelvotro.vpavendor.activities.about.AboutActivity
import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity
import my.net.pelvotro.vpavendor.activities.inProgressOrder.InProgressOrderActivity
import my.net.pelvotro.vpavendor.activities.login.LoginActivity
import my.net.pelvotro.vpavendor.activities.orderDetail.OrderDetailActivity
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.services.MessagingServiceFirebase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class PushTest : AppTest() {
    /**
     * Sent as the uuid of every push and opened in the detail screen, where the refresh test waits
     * for status Reg, so it has to name an order the back-end serves.
     */
    private val order = "56dfcaea-c31d-593a-928e-91b142cdc372"
    /**
     * A getter, so each use reads the application of the current Robolectric run rather than one
     * captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * shadowOf on this manager gives the list of notifications posted so far, which the tests read
     * and clear.
     */
    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun logInFirst() {
        // Later steps rely on what logging in stores: storedAuth() must be non-null, and a Me row
        // with an account topic must exist.
        logIn()
    }

    /** The messaging host builds the service and hands it the message. */
    private fun receive(type: String) {
        // setupService creates the service and runs its onCreate, so onMessageReceived sees the
        // service as the system would start it.
        val service = Robolectric.setupService(MessagingServiceFirebase::class.java)
        // The data keys drive the checks below: title and body must become the notification text,
        // type picks the screen, and uuid travels as an Intent extra.
        service.onMessageReceived(RemoteMessage(mapOf("title" to "New job", "body" to "SO-2026-0112", "type" to type, "uuid" to order)))
    }

    /**
     * The most recent notification, or null when nothing has been posted since the last cancelAll.
     */
    private fun latestNotification(): Notification? = shadowOf(notifications).allNotifications.lastOrNull()

    /**
     * Throws when no notification was posted; otherwise returns the Intent wrapped by the
     * notification's PendingIntent, which is the screen a tap would open.
     */
    private fun target(notification: Notification?): Intent = shadowOf(notification!!.contentIntent).savedIntent

    @Test
    fun messageShowsANotificationThatOpensTheScreenForItsType() {
        // Counting global Realm instances before and after shows that handling a message closes
        // every instance it opens.
        val openInstances = Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration())
        receive("Order")
        assertEquals(openInstances, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()))
        val notification = latestNotification()
        assertEquals("New job", shadowOf(notification).contentTitle)
        assertEquals("SO-2026-0112", shadowOf(notification).contentText)
        assertEquals(OrderDetailActivity::class.java.name, target(notification).component?.className)
        assertEquals(order, target(notification).getStringExtra("uuid"))

        // Each type maps to its own screen: ServiceOrderReview to InProgressOrderActivity, and
        // BroadcastMessage to DashboardActivity.
        receive("ServiceOrderReview")
        assertEquals(InProgressOrderActivity::class.java.name, target(latestNotification()).component?.className)
        receive("BroadcastMessage")
        assertEquals(DashboardActivity::class.java.name, target(latestNotification()).component?.className)

        // Clearing the posted notifications first means a null below shows that this message
        // posted nothing.
        notifications.cancelAll()
        // With every stored row deleted, the logged-in Me row included, an Order message must not
        // produce a notification.
        Realm.getDefaultInstance().executeTransaction { it.deleteAll() }
        receive("Order")
        assertNull(latestNotification())
    }

    @Test
    fun userDisabledInTheForegroundLogsOutToTheAlert() {
        // Captured before the push, so the unsubscribe check does not depend on what the logout
        // leaves stored.
        val topic = Realm.getDefaultInstance().where(Me::class.java).findFirst()!!.account!!.topic!!
        receive("UserDisabled")

        assertTrue(FirebaseMessaging.getInstance().unsubscribedTopics.contains(topic))
        assertNull(storedAuth())
        // nextScreen() gives the Intent the app started next; here it must exist and open the
        // login screen.
        val login = nextScreen()!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The dialog is checked only after the login screen is built and resumed from that Intent.
        Robolectric.buildActivity(LoginActivity::class.java, login).setup()
        assertEquals(app.getString(R.string.account_disabled), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun userDisabledInTheBackgroundLogsOutAtTheNextResume() {
        val activityManager = app.getSystemService(ActivityManager::class.java)
        // Reporting the app's only process as IMPORTANCE_CACHED makes the app look backgrounded to
        // code that asks ActivityManager for running processes.
        val background = ActivityManager.RunningAppProcessInfo(app.packageName, 1, null)
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
        shadowOf(activityManager).setProcesses(listOf(background))
        receive("UserDisabled")
        // In the background the session is cleared at once, but no screen is started.
        assertNull(storedAuth())
        assertNull(nextScreen())

        // Bringing up any activity afterwards, here AboutActivity, must then send the user to
        // login.
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        val login = nextScreen()!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertTrue(login.getBooleanExtra("broadcastMessage", false))
        // The -1 default makes a missing key fail, so the app must have stored 0 under
        // BroadcastMessage in that preferences file.
        assertEquals(0, app.getSharedPreferences("broadcastMessage", Context.MODE_PRIVATE).getInt("BroadcastMessage", -1))
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestSentAgain() {
        val expired = storedAuth()!!.accessToken
        // After this the stored access token is refused while its refresh token still works, so
        // the detail request must refresh and retry.
        Backend.server.expireAccessTokens()

        val detail = open(OrderDetailActivity::class.java, "uuid" to order)
        // Status Reg in the detail view shows that the retried request succeeded.
        waitUntil { detail.findViewById<TextView>(R.id.status_view_order_details).text == "Reg" }
        assertNotEquals(expired, storedAuth()!!.accessToken)
        assertNull(nextScreen())
    }

    @Test
    fun refusedRefreshEndsTheSessionOnTheLoginScreen() {
        // Neither token is accepted any more, so the refresh itself is refused.
        Backend.server.forgetTokens()

        open(DashboardActivity::class.java)
        // The logout follows the refused refresh, so the test waits for the next screen rather
        // than reading it at once.
        val login = awaitNextScreen()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertNull(storedAuth())
        // Ending the session removes both the stored tokens and the Me row.
        assertNull(Realm.getDefaultInstance().where(Me::class.java).findFirst())
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
