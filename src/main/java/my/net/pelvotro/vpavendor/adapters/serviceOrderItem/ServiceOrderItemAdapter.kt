/*
 * Shows ordered items in a RecyclerView, one row each with the item name, quantity and subtotal in
 * the given currency. Every mutator edits the caller's list in place and then sends the matching
 * notify call, so the view stays in step with the list. The loading flag adds or removes a blank
 * OrderedItem as a trailing placeholder row, and the listener setters only store their lambdas.
 */
package my.net.pelvotro.vpavendor.adapters.serviceOrderItem

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.entities.OrderedItem

class ServiceOrderItemAdapter(
    private var orderItems: MutableList<OrderedItem>,
    private val currency: String) : RecyclerView.Adapter<ServiceOrderItemAdapter.ViewHolder>() {

    private var clickListener: ((OrderedItem) -> Unit)? = null
    /**
     * The setter acts only when the list already has rows. True appends a blank OrderedItem at the
     * end. False removes the last row only if its uuid is null, so an item with a uuid is never
     * dropped. Setting true twice adds two placeholders, but one false removes only one.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            if(orderItems.size > 0) {
                if(value) {
                    val orderedItem = OrderedItem()
                    orderItems.add(orderedItem)
                    notifyItemInserted(orderItems.indexOf(orderedItem))
                } else {
                    if(orderItems.last().uuid == null) {
                        // The index is read before removal because notifyItemRemoved needs the old
                        // position.
                        val index = orderItems.indexOf(orderItems.last())
                        orderItems.remove(orderItems.last())
                        notifyItemRemoved(index)
                    }
                }
            }
        }

    private var longListener: ((OrderedItem) -> Boolean)? = null

    fun clearList() {
        orderItems.clear()
        notifyDataSetChanged()
    }

    fun addItem(item: OrderedItem) {
        orderItems.add(item)
        notifyItemInserted(orderItems.indexOf(item))
    }

    fun addFirstItem(item: OrderedItem) {
        orderItems.add(0, item)
        notifyItemInserted(0)
    }

    fun appendItems(items: List<OrderedItem>) {
        orderItems.addAll(items)
        notifyDataSetChanged()
    }

    fun replaceAllItems(items: List<OrderedItem>) {
        orderItems.clear()
        orderItems.addAll(items)
        notifyDataSetChanged()
    }

    fun itemClickListener(listener: (OrderedItem) -> Unit) {
        clickListener = listener
    }

    fun itemHoldListener(listener: (OrderedItem) -> Boolean) {
        longListener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // getItemViewType is not overridden here, so viewType is always 0 and every row,
        // placeholder included, uses the two-subtitle layout.
        return ViewHolder(parent.context, LayoutInflater.from(parent.context).inflate(R.layout.cell_with_two_subtitles, parent, false), viewType)
    }


    override fun getItemCount(): Int {
        return orderItems.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val orderItem = orderItems[position]

        orderItem.serviceProviderItem?.item?.let { holder.itemName.text = it }

        orderItem.quantity?.let { holder.itemAmount.text = "Amount:     ${it}" }

        orderItem.subtotal?.let {
            val amount = it.toDouble()
            // Currency comes first, then the amount with grouping and two decimals in the default
            // locale. For example, currency "X" and subtotal 1234.5 give "X 1,234.50" in an
            // English locale.
            holder.itemFare.text = String.format("%1s %2\$,.2f", currency, amount)
        }

    }

    inner class ViewHolder(val context: Context?, itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        val itemName = itemView.findViewById<TextView>(R.id.item_name_cell_with_two_subtitles)
        val itemAmount = itemView.findViewById<TextView>(R.id.item_amount_cell_with_two_subtitles)
        val itemFare = itemView.findViewById<TextView>(R.id.item_fare_cell_with_two_subtitles)
    }


}
