/*
 * Lists ordered extra items as rows showing the item name, quantity and a currency-formatted
 * subtotal. Callers change the backing list through the add, append, replace and clear methods,
 * and each of them notifies the RecyclerView. The loading flag adds or removes a placeholder row
 * at the end, which is recognised by its null uuid.
 */
package my.net.pelvotro.vpavendor.adapters.serviceOrderExtraItem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.entities.OrderedItem

class ServiceOrderExtraItemAdapter(
    private var orderItems: MutableList<OrderedItem>,
    private val currency: String
) : RecyclerView.Adapter<ServiceOrderExtraItemAdapter.ViewHolder>() {
    private var clickListener: ((item: OrderedItem) -> Unit)? = null
    private var longListener: ((item: OrderedItem) -> Boolean)? = null

    var loading = false
        set(value) {
            // Setting true appends a blank OrderedItem as a loading row, and setting false removes
            // the last row only if its uuid is null. Both do nothing on an empty list, and each
            // true assignment appends another placeholder.
            field = value
            if (orderItems.size > 0) {
                if (value) {
                    val loadingItem = OrderedItem()
                    orderItems.add(loadingItem)
                    notifyItemInserted(orderItems.indexOf(loadingItem))
                } else {
                    if (orderItems.last().uuid == null) {
                        val index = orderItems.indexOf(orderItems.last())
                        orderItems.remove(orderItems.last())
                        notifyItemRemoved(index)
                    }
                }
            }
        }

    fun clearList() {
        orderItems.clear()
        notifyDataSetChanged()
    }

    fun addItem(item: OrderedItem) {
        orderItems.add(item)
        notifyItemInserted(orderItems.indexOf(item))
    }

    /**
     * Inserts at the head and notifies position 0 so the existing rows shift down.
     */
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

    fun itemClickListener(listener: (item: OrderedItem) -> Unit) {
        clickListener = listener
    }

    fun itemHoldListener(listener: (item: OrderedItem) -> Boolean) {
        longListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_with_subtitle_and_status, parent, false)
        return ViewHolder(parent.context, view, viewType)
    }

    override fun getItemCount() = orderItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = orderItems[position]

        // Each field is written only when non-null, so a null one leaves whatever text the
        // recycled view showed before.
        item.serviceProviderItem?.item?.let { name ->
            holder.itemName.text = name
        }

        item.quantity?.let {
            holder.itemAmount.text = "Amount:     $it"
        }

        item.subtotal?.let {
            val amount = it.toDouble()
            // The currency comes first, then the subtotal with grouping and two decimals. For
            // example, a subtotal of 1234.5 prints as the currency followed by 1,234.50 in a
            // locale that uses comma grouping.
            holder.itemFare.text = String.format("%1s %2$,.2f", currency, amount)
        }
    }


    // Holds the text views of an ordered item row
    inner class ViewHolder(val context: Context?,itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        val itemName = itemView.findViewById<TextView>(R.id.title_cell_with_subtitle_and_status)
        val itemAmount = itemView.findViewById<TextView>(R.id.subtitle_cell_with_subtitle_and_status)
        val itemFare = itemView.findViewById<TextView>(R.id.status_cell_with_subtitle_and_status)
    }
}
