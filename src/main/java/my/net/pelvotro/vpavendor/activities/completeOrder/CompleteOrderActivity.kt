/*
 * Collects up to four photos for an order, shows them in a grid and submits them with the order
 * uuid. Tapping the empty slot starts CameraActivity with a cache file path, and onPhotoTaken adds
 * the returned path to photoPath. Deleting a photo removes its file, and every change rebuilds the
 * grid through initPhotoRecyclerView. The complete button shows the progress dialog and hands off
 * to the presenter. The presenter later calls either initComplete or showError, and both hide the
 * dialog; initComplete then clears the in-progress preference and goes to the dashboard.
 */
package my.net.pelvotro.vpavendor.activities.completeOrder

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import java.io.File
import kotlinx.android.synthetic.main.activity_order_complete.*
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.activities.camera.CameraActivity
import my.net.pelvotro.vpavendor.activities.camera.ImageViewerActivity
import my.net.pelvotro.vpavendor.adapters.photoList.PhotoListAdapter
import my.net.pelvotro.vpavendor.base.BaseActivity
import my.net.pelvotro.vpavendor.libraries.Support
import org.jetbrains.anko.find

class CompleteOrderActivity : BaseActivity(), CompleteOrderContracts.View {

    private lateinit var progressDialog: ProgressDialog
    var toolbar: Toolbar? = null

    /**
     * Created with this view at construction and set to null in onDestroy, so any later call
     * through ?. does nothing.
     */
    var presenter: CompleteOrderContracts.Presenter? = CompleteOrderPresenter(this)

    var uuid: String? = null
    /**
     * Absolute paths of the accepted photos, in the order taken; this order decides which photo
     * becomes photo1 to photo4 when submitted.
     */
    private var photoPath: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_complete)

        // The presenter builds its router from this activity here, before the screen's views are
        // set up.
        presenter?.onCreate(intent.extras)
        uuid = intent.getStringExtra("uuid")

        initToolbar()
        initProgressDialog()
        // Starting from an empty list makes the grid show only the take-photo slot.
        initPhotoRecyclerView(mutableListOf())
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }

    private fun initToolbar() {
        toolbar = find<Toolbar>(R.id.toolbar)

        toolbar?.title = this.getString(R.string.complete_order_caps)
        toolbar?.navigationIcon = this.getDrawable(R.drawable.ic_chevron_left_white)

        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.please_wait))
    }

    private fun showProgressDialog() {
        // Showing or dismissing is skipped while the activity is finishing, because its window is
        // going away.
        if (!this.isFinishing)
            if (!progressDialog.isShowing) progressDialog.show()
    }

    private fun hideProgressDialog() {
        if (!this.isFinishing)
            if (progressDialog.isShowing) progressDialog.dismiss()
    }

    /**
     * Rebuilds the adapter from scratch on every change. It copies the list so the placeholder
     * never enters photoPath. For example, two photos give [p1, p2, ""] with span 4, zero photos
     * give [""] with span 1, and four photos give no slot.
     */
    private fun initPhotoRecyclerView(list: MutableList<String>) {
        val newList: MutableList<String> = mutableListOf()
        newList.addAll(list)

        // empty entry is the "take photo" slot
        if (list.size < 4) newList.add("")

        val photoAdapter = PhotoListAdapter(newList)

        photoAdapter.setOnPhotoClickListener {
            if (photoPath.size < 4) {
                doTakePhoto()
            } else {
                val toast = Toast.makeText(this, "You can only take 4 photo at a time.", Toast.LENGTH_LONG)
                toast.show()
            }
        }

        photoAdapter.setOnImageClickListener { position ->
            val intent = Intent(this, ImageViewerActivity::class.java)

            // The viewer gets the list without the placeholder; grid positions still match because
            // the placeholder is always last.
            intent.putStringArrayListExtra("file_absolute_path", ArrayList(list))
            intent.putExtra("startIndex", position)
            startActivity(intent)
        }

        photoAdapter.setOnDeleteImageListener { index -> onRemoveTakenPhoto(index) }

        recycler_photo_complete_order_activity.setHasFixedSize(true)
        recycler_photo_complete_order_activity.adapter = photoAdapter

        val span = if (newList.size > 1) 4 else 1
        recycler_photo_complete_order_activity.layoutManager = GridLayoutManager(applicationContext, span)

        button_complete_activity_complete_order.setOnClickListener {
            // Submission only goes ahead when photoPath holds one to four paths; otherwise a
            // snackbar is shown.
            if (photoPath.size !in 1..4) {
                val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
                Snackbar.make(view!!, "Please take 4 photos before complete your job.", Snackbar.LENGTH_SHORT).show()
            } else {
                // Nothing is sent if the activity was started without a "uuid" extra.
                uuid ?. let {
                    showProgressDialog()
                    presenter?.onClickCompleteOrder(it, photoPath)
                }
            }
        }
    }

    private fun doTakePhoto() {
        // The camera writes to this random 20-character name in cacheDir and returns the same path
        // in its result.
        val file = File(cacheDir, Support.generateRandomString(20) + ".jpeg")

        val intent = Intent(this, CameraActivity::class.java)
        intent.putExtra("file_image_path", file.absolutePath)

        startActivityForResult(intent, PHOTO_REQ_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == PHOTO_REQ_CODE) onPhotoTaken(resultCode, data)

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onRemoveTakenPhoto(index: Int) {
        // An index past the taken photos, such as the placeholder slot, is ignored.
        if (index < photoPath.size) {
            File(photoPath[index]).let {
                if (it.exists()) it.delete()
            }

            photoPath.removeAt(index)
            initPhotoRecyclerView(photoPath)
        }
    }

    private fun onPhotoTaken(resultCode: Int, data: Intent?) {
        // The path is read back from the result intent rather than kept here, so results without
        // it are dropped.
        val filePath = data ?. extras ?. getString("file_image_path", null)

        if (filePath != null) {
            if (resultCode == Activity.RESULT_OK) {
                photoPath.add(filePath)
                initPhotoRecyclerView(photoPath)

            } else {
                // When the result is not RESULT_OK, any file the camera left at that path is
                // removed so it does not pile up in the cache.
                File(filePath).let {
                    if (it.exists()) it.delete()
                }
            }
        }
    }

    override fun initComplete() {
        hideProgressDialog()

        // set work as complete(not in progress)
        getPreferences(Context.MODE_PRIVATE)?.edit()?.apply {
            putInt("work-is-in-progress", 0)
            // Passing null to putString removes the key from these activity-private preferences.
            putString("uuid", null)
            apply()
        }

        presenter?.initDashboard()
    }

    override fun showError(title: String, message: String) {
        hideProgressDialog()

        val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
        Snackbar.make(view!!, message, Snackbar.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Matches the camera result in onActivityResult.
         */
        const val PHOTO_REQ_CODE = 4471
    }
}
