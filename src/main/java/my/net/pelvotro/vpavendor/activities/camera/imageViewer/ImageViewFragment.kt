/*
 * Shows one local image file in a zoomable gesture view, decoding and shrinking it on a background
 * thread while a spinner is visible. The path must be set with addAbsolutePath before the view is
 * created, because onViewCreated starts the load at once from the stored path and posts the result
 * to the views found in onCreateView.
 */
package my.net.pelvotro.vpavendor.activities.camera.imageViewer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.alexvasilkov.gestures.views.GestureImageView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.libraries.Support

class ImageViewFragment : Fragment() {

    private var imagePath: String? = null
    private var imageUrl: String? = null

    private var imageView: GestureImageView? = null
    private var progressView: ProgressBar? = null

    /**
     * Limit passed to Support.rescaleBitmap for every decoded image.
     */
    private var maxSize = 2048

    fun addAbsolutePath(path: String) {
        this.imagePath = path
    }

    @Deprecated("In development, not supported yet")
    fun addUrl(url: String) {
        this.imageUrl = url
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.single_image_viewer, container, false)
        imageView = view.findViewById(R.id.image_viewer)
        progressView = view.findViewById(R.id.image_loading)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assignView()
    }

    private fun assignView() {
        progressView?.visibility = View.VISIBLE
        // Work inside create runs on the io scheduler chosen by subscribeOn, and the bitmap, error
        // and completion reach the three callbacks on the main thread.
        Observable.create<Bitmap> { emitter ->
            if (File(imagePath).exists()) {
                val options: BitmapFactory.Options = BitmapFactory.Options()
                // RGB_565 takes two bytes per pixel instead of four, so a 4000 by 3000 photo
                // decodes to 24,000,000 bytes rather than 48,000,000, and transparency is lost.
                options.inPreferredConfig = Bitmap.Config.RGB_565

                val loadedBitmap: Bitmap? = BitmapFactory.decodeFile(imagePath, options)
                if (loadedBitmap != null) {
                    // Downscale images that exceed maxSize in either dimension
                    emitter.onNext(Support.rescaleBitmap(loadedBitmap, maxSize))
                }
                // Also when the file is not an image, so the spinner is hidden.
                emitter.onComplete()
            } else {
                // A missing file ends the stream with an error, which only hides the spinner, so
                // the image view stays empty.
                emitter.onError(Throwable("File not exist."))
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ res ->
                imageView?.setImageBitmap(res)
            }, {
                progressView?.visibility = View.GONE
            }, {
                progressView?.visibility = View.GONE
            })
    }
}
