/*
 * Sets up a toolbar whose back arrow acts like the back button, then shows the installed version
 * name, formatted into the about_version string.
 */
package my.net.pelvotro.vpavendor.activities.about

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.base.BaseActivity

/**
 * The app's name and version.
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.about)
            navigationIcon = getDrawable(R.drawable.ic_chevron_left_white)
            setNavigationOnClickListener { onBackPressed() }
        }
        // Flag 0 asks for no extra package details, because only versionName is read.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<TextView>(R.id.version_activity_about).text = getString(R.string.about_version, version)
    }
}
