package my.net.pelvotro.vpavendor.activities.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore

import java.io.File
import java.io.FileOutputStream

import my.net.pelvotro.vpavendor.base.BaseActivity

/**
 * Takes one photo with the camera app and writes it as JPEG to the "file_image_path" it was given;
 * the path goes back in the result, with RESULT_OK only when the file was written.
 */
class CameraActivity : BaseActivity() {

    private var filePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filePath = intent.getStringExtra("file_image_path")
        if (savedInstanceState == null) {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != CAPTURE_CODE) return

        val photo = data?.extras?.get("data") as? Bitmap
        val path = filePath
        var result = Activity.RESULT_CANCELED
        if (resultCode == Activity.RESULT_OK && photo != null && path != null) {
            FileOutputStream(File(path)).use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            result = Activity.RESULT_OK
        }
        setResult(result, Intent().putExtra("file_image_path", path))
        finish()
    }

    companion object {
        private const val CAPTURE_CODE = 1201
    }
}
