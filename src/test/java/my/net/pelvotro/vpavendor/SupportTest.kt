/*
 * Exercises Support's helpers under Robolectric, one rule group per test. Each assertion pairs an
 * exact input with the exact output expected.
 */
package my.net.pelvotro.vpavendor

import android.graphics.Bitmap
import io.realm.Realm
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.libraries.Support.STATUS_COLOR
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException

/** The rules the order screens rest on: status colours, dates in the user's zone, failure texts. */
@RunWith(RobolectricTestRunner::class)
class SupportTest {

    @Test
    fun orderStatusesHaveTheirColours() {
        assertEquals("#D87B16", Support.getStatusColor("Reg", STATUS_COLOR.ORDER))
        assertEquals("#80D4FF", Support.getStatusColor("Start", STATUS_COLOR.ORDER))
        // " parts " with spaces and in lower case still gets the parts colour, so the lookup must
        // trim and ignore case; Wash, Done and the unknown Working all fall back to black.
        assertEquals("#2EB194", Support.getStatusColor(" parts ", STATUS_COLOR.ORDER))
        assertEquals("#000000", Support.getStatusColor("Wash", STATUS_COLOR.ORDER))
        assertEquals("#000000", Support.getStatusColor("Done", STATUS_COLOR.ORDER))
        assertEquals("#E42841", Support.getStatusColor("Cancelled", STATUS_COLOR.ORDER))
        assertEquals("#000000", Support.getStatusColor("Working", STATUS_COLOR.ORDER))
    }

    @Test
    fun datesAreShownInTheUsersTimeZone() {
        // The +0800 offset fixes the instant: 09:30 at UTC+8 is 01:30 UTC.
        val schedule = Support.stringToDateISO("2026-12-12T09:30:00+0800")
        // No profile yet: Kuala Lumpur time.
        assertEquals("12 December 2026 09:30", Support.dateToString(schedule, "dd MMMM yyyy HH:mm"))

        val me = Me()
        me.uuid = "me"
        me.timeZone = "Asia/Tokyo"
        // Once a Me row names Asia/Tokyo (UTC+9), the same instant 01:30 UTC must print as 10:30.
        Realm.getDefaultInstance().executeTransaction { it.insertOrUpdate(me) }
        // Counted after the insert, so the instance opened for the transaction is not charged to
        // dateToString.
        val openInstances = Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration())
        assertEquals("12 December 2026 10:30", Support.dateToString(schedule, "dd MMMM yyyy HH:mm"))
        // Each list row formats its dates: the lookup leaves no database instance open.
        assertEquals(openInstances, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()))
    }

    @Test
    fun photosAreScaledWithinTheLimitAndFilesNamedFromTheirPath() {
        // A 1500 × 1000 bitmap with limit 1000 must come back as 750 × 500: both sides halved with
        // the aspect ratio kept, not the longer side set to exactly 1000.
        val photo = Support.rescaleBitmap(Bitmap.createBitmap(1500, 1000, Bitmap.Config.ARGB_8888), 1000)
        assertEquals(750, photo.width)
        assertEquals(500, photo.height)

        // The name comes from the URL path alone; the query holds a slash and must not move the
        // cut.
        assertEquals("a.pdf", Support.getFilenameFromStringUrl("https://files.example.com/docs/a.pdf?next=/home#top"))
    }

    @Test
    fun failuresBecomeDialogTexts() {
        val json = MediaType.parse("application/json")
        // A 422 with a JSON body gives the status and reason as the title, and the body's detail
        // as the message.
        val refused = Support.handleErrors(HttpException(Response.error<Any>(422,
            ResponseBody.create(json, """{"status":422,"detail":"Failed Validation"}"""))))
        assertEquals("422 Unprocessable entity", refused.title)
        assertEquals("Failed Validation", refused.message)

        // An empty body cannot be parsed, so a fixed title and a retry message are expected
        // instead.
        val unreadable = Support.handleErrors(HttpException(Response.error<Any>(502, ResponseBody.create(json, ""))))
        assertEquals("Invalid session", unreadable.title)
        assertEquals("Request failed. Please try again.", unreadable.message)

        // A proxy's HTML error page: the exception's own message, not a crash.
        val proxyPage = HttpException(Response.error<Any>(502, ResponseBody.create(MediaType.parse("text/html"), "<html>Bad Gateway</html>")))
        assertEquals(proxyPage.message, Support.getThrowableMessage(proxyPage, "default"))

        // SocketTimeoutException is itself an IOException, so the timeout case must be matched
        // before the general connection case; anything else is unknown.
        assertEquals("Connection Time Out", Support.handleErrors(SocketTimeoutException()).title)
        assertEquals("Connection Error", Support.handleErrors(IOException()).title)
        assertEquals("Unknown error", Support.handleErrors(IllegalStateException()).title)
    }
}
