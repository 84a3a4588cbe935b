/*
 * Shows orders as ContainerWithRightStatus rows. The title is the customer name, the subtitle is
 * the scheduled day and time, and a status label is coloured by status. The list is changed
 * through the add, append, replace and clear methods, each followed by a RecyclerView
 * notification. The loading property adds or removes a trailing empty Order. Click and long-press
 * callbacks are stored by itemClickListener and itemHoldListener and attached to each row when it
 * is bound.
 */
package my.net.pelvotro.vpavendor.adapters.orderList

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import my.net.pelvotro.genietemplate.Cell.ContainerWithRightStatus
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.libraries.Support

class OrderListAdapter(internal var orders: MutableList<Order>): RecyclerView.Adapter<OrderListAdapter.ViewHolder>() {

    inner class ViewHolder(val context: Context, itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView)

    private var clickListener: ((Order) -> Unit)? = null

    private var longListener: ((Order) -> Boolean)? = null

    fun clearList() {
        orders.clear()
        notifyDataSetChanged()
    }

    fun addItem(item: Order) {
        orders.add(item)
        notifyItemInserted(orders.indexOf(item))
    }

    fun addFirstItem(item: Order) {
        orders.add(0, item)
        notifyItemInserted(0)
    }

    fun appendItems(items: List<Order>) {
        orders.addAll(items)
        notifyDataSetChanged()
    }

    fun replaceAllItems(items: List<Order>) {
        orders.clear()
        orders.addAll(items)
        notifyDataSetChanged()
    }

    fun itemClickListener(listener: ((Order) -> Unit)) {
        this.clickListener = listener
    }

    fun itemHoldListener(listener: ((Order) -> Boolean)) {
        this.longListener = listener
    }

    // Add the loading view type
    var loading = false
    set(loading) {
        // Assigning true on a nonempty list appends an empty Order as the last row. Assigning
        // false removes the last row only if its uuid is null. On an empty list only the flag
        // changes.
        field = loading
        if (orders.size > 0) {
            if (loading) {
                val loadingItem = Order()
                orders.add(loadingItem)
                notifyItemInserted(orders.indexOf(loadingItem))
            } else {
                val last = orders.last()
                if (last.uuid == null) {
                    val pos = orders.indexOf(last)
                    orders.remove(last)
                    notifyItemRemoved(pos)
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            // Loading view type
            1 -> ViewHolder(parent.context, LayoutInflater.from(parent.context).inflate(R.layout.loading_view_cell, parent, false), viewType)
            // Else return default view
            else -> ViewHolder(parent.context, ContainerWithRightStatus(parent.context), viewType)
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast relies on the row being the ContainerWithRightStatus built by the default
        // branch of onCreateViewHolder.
        val view = holder.itemView as ContainerWithRightStatus
        orders[position].userProfile?.name?.let {
            view.setTitleText(it)
        }

        orders[position].schedule?.let {
            // The subtitle is set only when the schedule parses as an ISO date. The day is written
            // as dd MMMM yyyy and joined by "at" to the time, which uses the pattern Support
            // returns for the device.
            val date = Support.stringToDateISO(it)
            if (date != null) {
                val deviceTimeFormat = Support.getDeviceTimeFormat(holder.context)
                val day = Support.dateToString(date, "dd MMMM yyyy")
                val time = Support.dateToString(date, deviceTimeFormat)
                view.setSubtitleText(String.format("%s at %s", day, time))
            }
        }

        orders[position].serviceOrderStatus?.let {
            // The colour string comes from Support's order palette. Color.parseColor throws
            // IllegalArgumentException if that string is not a colour it can parse.
            val color = Support.getStatusColor(it, Support.STATUS_COLOR.ORDER)
            view.setStatusText(it, Color.parseColor(color))
        }

        // The listeners in place at bind time are the ones used on click and long press
        val click = clickListener
        holder.itemView.setOnClickListener {
            // The order is looked up at click time by the holder's current position, so a row
            // moved by an insert since binding still reports its own order.
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION) click?.invoke(orders[current])
        }
        val hold = longListener
        // Returning false when the row has no position or no listener is set leaves the long press
        // unconsumed, so it is not treated as handled.
        holder.itemView.setOnLongClickListener {
            val current = holder.adapterPosition
            current != RecyclerView.NO_POSITION && (hold?.invoke(orders[current]) ?: false)
        }
    }
}
