/*
 * Lists service reviews in a RecyclerView, each row showing the review date, order number, note
 * and a read-only star rating. The adapter edits the caller's list in place and follows each
 * change with the matching notify call. Setting loading to true appends a blank ServiceReview as a
 * trailing placeholder, and setting it to false removes the last row only when its uuid is null.
 * The click listener registered at bind time is attached to each row and receives the review at
 * that row's current position when the row is tapped.
 */
package my.net.pelvotro.vpavendor.adapters.serviceReview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.entities.ServiceReview
import my.net.pelvotro.vpavendor.libraries.Support

class ServiceReviewListAdapter(private var reviews: MutableList<ServiceReview>): RecyclerView.Adapter<ServiceReviewListAdapter.ViewHolder>() {


    private var clickListener: ((ServiceReview) -> Unit)? = null
    /**
     * Nothing happens on an empty list, so the placeholder only ever follows existing rows. Each
     * true adds another blank review.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            if(reviews.size > 0) {
                if(value) {
                    val loadingItem = ServiceReview()
                    reviews.add(loadingItem)
                    notifyItemInserted(reviews.indexOf(loadingItem))
                } else {
                    if(reviews.last().uuid == null) {
                        val index = reviews.indexOf(reviews.last())
                        reviews.remove(reviews.last())
                        notifyItemRemoved(index)
                    }
                }
            }
        }

    private var longListener: ((ServiceReview) -> Boolean)? = null

    fun clearList() {
        reviews.clear()
        notifyDataSetChanged()
    }

    fun addItem(item: ServiceReview) {
        reviews.add(item)
        notifyItemInserted(reviews.indexOf(item))
    }

    fun addFirstItem(item: ServiceReview) {
        reviews.add(0, item)
        notifyItemInserted(0)
    }

    fun appendItems(items: List<ServiceReview>) {
        reviews.addAll(items)
        notifyDataSetChanged()
    }

    fun replaceAllItems(items: List<ServiceReview>) {
        reviews.clear()
        reviews.addAll(items)
        notifyDataSetChanged()
    }

    fun itemClickListener(listener: (ServiceReview) -> Unit) {
        clickListener = listener
    }

    fun itemHoldListener(listener: (ServiceReview) -> Boolean) {
        longListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType 1 inflates the loading cell. Any other value inflates the review cell, and both
        // layouts share one ViewHolder type.
        return if(viewType != 1) {
            ViewHolder(parent.context, LayoutInflater.from(parent.context).inflate(R.layout.cell_review_list, parent, false), viewType)
        } else {
            ViewHolder(parent.context, LayoutInflater.from(parent.context).inflate(R.layout.loading_view_cell, parent, false), viewType)
        }
    }


    override fun getItemCount(): Int {
        return reviews.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        reviews[position].createdAt?.let {
            // createdAt is parsed as an ISO date string, and if parsing yields null the date text
            // is left unchanged. The device date-time format joins the date and the time with " at
            // ".
            val date = Support.stringToDateISO(it)
            date?.let {
                val dateFormat = Support.getDeviceDateTimeFormat(holder.context, " at ")
                holder.dateReview.text = Support.dateToString(it, dateFormat)
            }
        }

        reviews[position].serviceOrder?.let {
            it.orderNumber?.let {
                // For example, order number 42 shows as "Order no. 42".
                holder.orderNumber.text = "Order no. $it"
            }
        }

        reviews[position].note?.let {
            holder.notes.text = it
        }

        reviews[position].rateScore?.let {
            // The score becomes the star value, and the bar is made an indicator so the user
            // cannot change it by tapping or through focus.
            holder.rating.rating = it.toFloat()
            holder.rating.isActivated = false
            holder.rating.isClickable = false
            holder.rating.isFocusable = false
            holder.rating.setIsIndicator(true)
        }

        // the listener is captured at bind time
        clickListener.let { click ->
            holder.itemView.setOnClickListener {
                // The review is looked up by the holder's current position, so a row moved by an
                // insert since binding still reports its own review.
                val current = holder.adapterPosition
                // NO_POSITION means the row is no longer in the adapter's data or its position is
                // not yet known, so the tap is ignored. A null listener captured at bind time also
                // makes taps do nothing.
                if (current != RecyclerView.NO_POSITION) click?.invoke(reviews[current])
            }
        }

    }

    inner class ViewHolder(val context: Context?, itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        val orderNumber = itemView.findViewById<TextView>(R.id.cell_service_review_list_order_number)
        val dateReview = itemView.findViewById<TextView>(R.id.cell_service_review_list_date)
        val notes = itemView.findViewById<TextView>(R.id.cell_service_review_list_desc)
        val rating = itemView.findViewById<RatingBar>(R.id.cell_service_review_list_ratingbar)
    }
}
