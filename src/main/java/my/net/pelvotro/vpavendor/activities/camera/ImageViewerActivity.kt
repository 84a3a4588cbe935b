/*
 * Gives the pager one ImageViewFragment per path from the intent, each handed its path through
 * addAbsolutePath, then jumps to the requested start page.
 */
package my.net.pelvotro.vpavendor.activities.camera

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.activities.camera.imageViewer.ImageViewFragment
import my.net.pelvotro.vpavendor.base.BaseActivity

/**
 * Pages through the photos in "file_absolute_path", starting at "startIndex".
 */
class ImageViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_viewer)

        // A missing extra gives an empty list, so the pager shows no pages instead of failing.
        val paths = intent.getStringArrayListExtra("file_absolute_path") ?: arrayListOf<String>()
        val pager = findViewById<ViewPager>(R.id.view_pager_activity_image_viewer)
        // The state adapter resumes only the page on screen; fragments that leave the screen may
        // be destroyed and are rebuilt later through getItem.
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = paths.size

            override fun getItem(position: Int): Fragment = ImageViewFragment().apply { addAbsolutePath(paths[position]) }
        }
        // ViewPager clamps an out-of-range start index into 0..count-1.
        pager.currentItem = intent.getIntExtra("startIndex", 0)
    }
}
