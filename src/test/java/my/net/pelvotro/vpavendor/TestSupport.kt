package my.net.pelvotro.vpavendor

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import apistandin.ApiServer
import com.karumi.dexter.DexterActivity
import com.squareup.picasso.PicassoProvider
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import my.net.pelvotro.vpavendor.activities.login.LoginContracts
import my.net.pelvotro.vpavendor.activities.login.LoginInteractor
import my.net.pelvotro.vpavendor.entities.Auth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * These must match the account the backend is seeded with, or logIn fails its check.
 */
const val USER = "vendor01"
const val PASSWORD = "secret123"

/** The API stand-in: started once per test JVM, back to its seed for each test. */
object Backend {
    /**
     * This is lazy, so one server serves every test in the JVM. A second start on the same port
     * would fail to bind.
     */
    val server by lazy { ApiServer().start() }
}

/**
 * A test of the app against the API stand-in. After each test the app's requests (they run on
 * RxJava's single scheduler) are let finish, so none reaches into the next test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /** Errors thrown out of the app's request handlers: on a device each one ends the app. */
    private val crashes = mutableListOf<Throwable>()

    @Before
    fun freshBackend() {
        // Errors reaching RxJava's global handler are collected instead of thrown, so settle fails
        // the test that caused them.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        Backend.server.reset()
        // A device creates the manifest's content providers at start; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun settle() {
        // A task queued on the single scheduler runs after the tasks queued before it, so when it
        // runs the earlier requests have finished.
        val done = CountDownLatch(1)
        Schedulers.single().scheduleDirect { done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        // Callbacks that the finished requests posted to the main looper run here, before the
        // crashes are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Throwable>(), crashes)
    }

    /** Scrolls to the last row, as a reader would, until every page is in; one more scroll loads nothing. */
    fun RecyclerView.scrollThroughAllPages(rows: Int) {
        waitUntil {
            // Each step scrolls 2000 px and then settles, so the page request it triggered
            // finishes before the rows are counted.
            scrollBy(0, 2000)
            settle()
            adapter!!.itemCount >= rows
        }
        // One scroll past the end must load nothing, so the count has to equal rows exactly.
        scrollBy(0, 2000)
        settle()
        assertEquals(rows, adapter!!.itemCount)
    }
}

/** Runs the main looper until the condition holds, while requests finish on their own threads. */
fun waitUntil(timeoutMs: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Robolectric's paused main looper runs posted tasks only when idled, so this runs on
        // every poll, 10 ms apart.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("not reached in ${timeoutMs}ms")
        Thread.sleep(10)
    }
}

/** Logs the seeded vendor in through the app's own login interactor. */
fun logIn() {
    var finished = false
    LoginInteractor(object : LoginContracts.InteractorOutput {
        override fun inLoginFinish(success: Boolean, title: String?, message: String?) {
            check(success) { "login failed: $title $message" }
            finished = true
        }

        override fun saved() {}
    }).doLogin(USER, PASSWORD)
    waitUntil { finished }
}

fun storedAuth(): Auth? = Realm.getDefaultInstance().where(Auth::class.java).findFirst()

/** The next screen the app started (runtime permission requests skipped), or null. */
fun nextScreen(): Intent? {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    while (true) {
        val intent = app.nextStartedActivity ?: return null
        // Permission requests come either as the platform action or as Dexter's activity, and both
        // are skipped.
        val asksPermission = intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" ||
            intent.component?.className == DexterActivity::class.java.name
        if (!asksPermission) return intent
    }
}

/** Waits for the next screen the app starts. */
fun awaitNextScreen(): Intent {
    var next: Intent? = null
    // nextScreen consumes the intent it returns, so the one found is kept here.
    waitUntil { nextScreen()?.also { next = it } != null }
    return next!!
}

/** Starts a screen as the app would, with string extras. */
fun <T : Activity> open(screen: Class<T>, vararg extras: Pair<String, String>): T {
    val intent = Intent(RuntimeEnvironment.getApplication(), screen)
    extras.forEach { (key, value) -> intent.putExtra(key, value) }
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** Whether the screen shows this text anywhere (snackbars included). */
fun Activity.shows(text: String): Boolean = window.decorView.showsText(text)

/**
 * isShown is checked first, so text inside a hidden subtree never counts.
 */
private fun View.showsText(text: String): Boolean = isShown && (
    (this is TextView && this.text.toString() == text) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).showsText(text) }))
