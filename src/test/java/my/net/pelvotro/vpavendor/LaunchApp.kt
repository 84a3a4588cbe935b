/*
 * Launches the app's launcher activity once, against an ApiServer started inside the test. It then
 * dumps the visible texts of the resulting window and saves a picture of it. The launcher class is
 * looked up through the package manager's launch intent and loaded by name, so it always follows
 * the manifest. The server is started before the activity, so the activity's first requests find
 * it. It is stopped only after the picture is written.
 */
package my.net.pelvotro.vpavendor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apistandin.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): the host's part only. Starts the API stand-in, launches the manifest's
 * launcher activity under Robolectric, prints the texts the screen shows and saves its picture to
 * target/launch.png. Not part of the plain test run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun launch() {
        val server = ApiServer().start()
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the run if the package declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        // A copy of the launch intent is passed, so the activity gets the same component and
        // categories as on a real launch.
        val activity = Robolectric.buildActivity(launcher, Intent(launch)).setup().get()

        println("== ${launcher.simpleName} (API stand-in on http://localhost:${server.port}/)")
        printTexts(activity.window.decorView)

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which setup() has already produced. The
        // quality of 100 makes no difference for PNG, which is lossless.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/launch.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: ${file.absolutePath}")
        server.stop()
    }

    /**
     * Walks the view tree depth first, in child order. A view that is not shown is skipped
     * together with its whole subtree. A TextView prints its text. An EditText with no text prints
     * its hint in brackets, so an empty field with hint "User" prints "[User]". A TextView with
     * neither prints nothing.
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text.toString()
            val hint = (view as? EditText)?.hint?.toString()
            when {
                text.isNotEmpty() -> println(text)
                !hint.isNullOrEmpty() -> println("[$hint]")
            }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
