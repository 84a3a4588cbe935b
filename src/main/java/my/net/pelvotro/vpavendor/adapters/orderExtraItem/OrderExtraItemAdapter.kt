/*
 * Lists ExtraItem rows, each showing a name, a price after the account currency, and either an
 * order button or a NumberPicker for a quantity. Callers change the list through the add, append,
 * replace and clear methods, and each of them notifies the RecyclerView after changing it. Picked
 * quantities are kept in a map keyed by the item, not in the rows. onBindViewHolder restores each
 * row's picker value and button visibility from that map. The picker's change callback writes the
 * map first and then passes the position, value, action name and item to the registered picker
 * listener.
 */
package my.net.pelvotro.vpavendor.adapters.orderExtraItem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.travijuu.numberpicker.library.NumberPicker

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.entities.ExtraItem

class OrderExtraItemAdapter(private var data: MutableList<ExtraItem>) : RecyclerView.Adapter<OrderExtraItemAdapter.ViewHolder>() {

    inner class ViewHolder(val context: Context, itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        var title: TextView
        var subtitle: TextView
        var orderButton: Button
        var picker: NumberPicker

        init {
            title = itemView.findViewById(R.id.cell_extra_item_title)
            subtitle = itemView.findViewById(R.id.cell_extra_item_subtitle)
            orderButton = itemView.findViewById(R.id.cell_extra_item_order_button)
            picker = itemView.findViewById(R.id.cell_extra_item_picker)
        }
    }

    private var clickListener: ((ExtraItem) -> Unit)? = null

    private var pickerListener: ((Int, Int, String, ExtraItem) -> Unit)? = null

    private var longListener: ((ExtraItem) -> Boolean)? = null

    // The picked count of each item, so a recycled row shows its own item's picker and count.
    private val picked = HashMap<ExtraItem, Int>()

    /**
     * Every row, including any placeholder added by setLoading, is dropped in one full refresh.
     * The picked map is left as it is.
     */
    fun clearList() {
        data.clear()
        notifyDataSetChanged()
    }

    fun addItem(item: ExtraItem) {
        data.add(item)
        notifyItemInserted(data.indexOf(item))
    }

    fun addFirstItem(item: ExtraItem) {
        data.add(0, item)
        notifyItemInserted(0)
    }

    fun appendItems(items: List<ExtraItem>) {
        data.addAll(items)
        notifyDataSetChanged()
    }

    fun replaceAllItems(items: List<ExtraItem>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    fun itemClickListener(listener: ((ExtraItem) -> Unit)){
        this.clickListener = listener
    }

    fun itemHoldListener(listener: ((ExtraItem) -> Boolean)){
        this.longListener = listener
    }

    fun itemPickerListener(listener: ((Int, Int, String, ExtraItem) -> Unit)) {
        this.pickerListener = listener
    }

    private var loading = false

    // Add the loading view type
    fun setLoading(loading: Boolean) {
        // Nothing is added or removed while the list is empty. Turning loading on appends a new
        // ExtraItem as the last row. Turning it off removes the last row only when its uuid is
        // null.
        this.loading = loading
        if (data.size > 0) {
            if (loading) {
                val loadingItem = ExtraItem()
                data.add(loadingItem)
                notifyItemInserted(data.indexOf(loadingItem))
            } else {
                val last = data.last()
                if (last.uuid == null) {
                    val pos = data.indexOf(last)
                    data.remove(last)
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
            else -> ViewHolder(parent.context, LayoutInflater.from(parent.context).inflate(R.layout.cell_extra_item, parent, false), viewType)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data[position].name?.let {
            holder.title.setText(it)
        }


        data[position].price?.let {
            // Prints the currency, a space, then the price with grouping separators and two
            // decimals. For example, a price of 1234.5 becomes 1,234.50 after the currency.
            holder.subtitle.setText(String.format("%1s %2$,.2f", data[position].account?.currency, it.toDouble()))
        }

        // Map lookups use ExtraItem's own equality. An item never touched defaults to 0, which
        // hides the picker and shows the order button.
        val count = picked[data[position]] ?: 0
        holder.picker.setValue(count)
        holder.picker.visibility = if (count > 0) View.VISIBLE else View.GONE
        holder.orderButton.visibility = if (count > 0) View.GONE else View.VISIBLE

        // The first tap swaps the button for the picker and raises it by one. The button comes
        // back only when the picker later reports 0.
        holder.orderButton.setOnClickListener {
            holder.picker.visibility = View.VISIBLE
            it.visibility = View.GONE
            holder.picker.increment()
        }

        holder.picker.setValueChangedListener { value, action ->
            // The holder's current position, so a row moved by an insert reports its own item.
            val current = holder.adapterPosition
            if (current == RecyclerView.NO_POSITION) return@setValueChangedListener
            // Storing the value here is what lets a later rebind of this item, after recycling,
            // show the same count.
            picked[data[current]] = value
            pickerListener?.invoke(current, value, action.name, data[current])

            // At zero the row goes back to the unpicked state that onBindViewHolder shows for a
            // count of 0.
            if (value == 0) {
                holder.picker.visibility = View.GONE
                holder.orderButton.visibility = View.VISIBLE
            }
        }
    }
}
