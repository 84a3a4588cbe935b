/*
 * Shows a row of photos from a list of file path strings, where an empty string stands for the
 * take-photo slot instead of an image. getItemViewType marks each entry as a button (1) or a photo
 * (0). onCreateViewHolder inflates the matching layout, and the ViewHolder looks up the image and
 * delete views only for photos. onBindViewHolder decodes each photo file through toBitmap and
 * wires up the three optional listeners, which callers register before rows are bound.
 */
package my.net.pelvotro.vpavendor.adapters.photoList

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.libraries.Support

class PhotoListAdapter(private var list: MutableList<String>) : RecyclerView.Adapter<PhotoListAdapter.ViewHolder>() {
    private var onPhotoClickListener: (() -> Unit)? = null
    private var onImageClickListener: ((pos: Int) -> Unit)? = null
    private var onDeleteClickListener: ((pos: Int) -> Unit)? = null

    fun getList(): MutableList<String> = list
    fun setList(list: MutableList<String>) { this.list = list }

    /**
     * Clears and refills the existing list in place rather than swapping it, so the reference
     * returned by getList stays current.
     */
    fun addAll(photoList: List<String>) {
        list.clear()
        list.addAll(photoList)
        notifyDataSetChanged()  // Force RecyclerView to re-render
    }

    fun setOnPhotoClickListener(listener: () -> Unit) {
        onPhotoClickListener = listener
    }

    fun setOnImageClickListener(listener: (pos: Int) -> Unit) {
        onImageClickListener = listener
    }

    fun setOnDeleteImageListener(listener: (pos: Int) -> Unit) {
        onDeleteClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoListAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == 1) {
                if (list.size > 1) R.layout.take_photo_button
                else R.layout.take_photo_full_button
            } else
                R.layout.container_photo_image, parent, false
        )
        return ViewHolder(view, viewType)
    }

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int): Int {
        return if (list[position].isEmpty()) 1 else 0
    }

    override fun onBindViewHolder(holder: PhotoListAdapter.ViewHolder, position: Int) {
        if (holder.viewType == 1) {
            // Listeners are read at bind time, so one registered later reaches only rows bound
            // after that.
            onPhotoClickListener?.let { listener ->
                holder.itemView.setOnClickListener {
                    listener()
                }
            }
        } else {
            val bmp = toBitmap(list[position])
            if (bmp != null) {
                holder.imageView?.setImageBitmap(bmp)
                onImageClickListener?.let { listener ->
                    holder.imageView?.setOnClickListener {
                        // position is captured at bind time, so the callback reports the index the
                        // row had when it was last bound.
                        listener(position)
                    }
                }
                holder.imageDelete?.setBackgroundResource(R.drawable.ic_menu_cancel)
                // Raised above the image so the delete button stays visible and clickable over it.
                holder.imageDelete?.bringToFront()
                onDeleteClickListener?.let { listener ->
                    holder.imageDelete?.setOnClickListener { listener(position) }
                }
            }
        }
    }

    private fun toBitmap(path: String): Bitmap? {
        // A missing file yields null, and onBindViewHolder then sets no image or listeners for
        // that row.
        if (File(path).exists()) {
            BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
                val source = BitmapFactory.decodeFile(path, this)
                return Support.rescaleBitmap(source, 300)
            }
        }
        return null
    }


    // Holds the image and delete button views of a photo item
    inner class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both stay null for button holders, which is why binding reaches them through safe calls.
         */
        var imageView: ImageView? = null
        var imageDelete: ImageButton? = null

        init {
            if (viewType == 0) {
                imageView = itemView.findViewById(R.id.img_item)
                imageDelete = itemView.findViewById(R.id.img_delete)
            }
        }
    }
}
