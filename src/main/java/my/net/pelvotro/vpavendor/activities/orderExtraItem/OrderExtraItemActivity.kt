/*
 * Lets a user pick how many of each extra item to add to an order, submit them, and hand the order
 * uuid back to the calling screen. onCreate reads the provider and order uuids from the intent,
 * builds the toolbar, progress dialog and list, then initListener asks the presenter for that
 * provider's extra items. The presenter answers through assignExtraItems, which fills the adapter
 * and tracks picker changes in totalItems (index-aligned with itemLists) and in the running count
 * and price. The checkout bar turns non-zero counts into a JSON array for the presenter, which
 * answers through inFailedCheckout or initSuccessCheckout.
 */
package my.net.pelvotro.vpavendor.activities.orderExtraItem

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_extra_item.*
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.adapters.orderExtraItem.OrderExtraItemAdapter
import my.net.pelvotro.vpavendor.base.BaseActivity
import my.net.pelvotro.vpavendor.entities.ExtraItem
import my.net.pelvotro.vpavendor.libraries.Support
import my.net.pelvotro.vpavendor.requests.extraItem.ExtraItemBody
import org.json.JSONArray

class OrderExtraItemActivity : BaseActivity(), OrderExtraItemContracts.View {

    companion object {
        const val RESULT = "result"
    }

    private lateinit var progressDialog: ProgressDialog
    /**
     * Built at construction with this activity as its view and set to null in onDestroy, so every
     * later call goes through ?. and does nothing once the activity is destroyed.
     */
    var presenter: OrderExtraItemContracts.Presenter? = OrderExtraItemPresenter(this)
    var adapter: OrderExtraItemAdapter? = null
    private lateinit var providerUuid: String
    private lateinit var orderUuid: String

    /**
     * Running totals moved by one step per picker event; the price is kept as an Int in whole
     * price units.
     */
    var totalCount = 0
    var totalPrice = 0

    /**
     * Collects checkout lines across taps; it is reset only in inFailedCheckout.
     */
    var jsonArrayBody = JSONArray()
    /**
     * Count chosen for each item, at the same index as itemLists; it only grows as picker events
     * arrive, so it can be shorter than itemLists.
     */
    var totalItems: MutableList<Int> = mutableListOf()
    var itemLists: List<ExtraItem> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_extra_item)
        presenter?.onCreate(savedInstanceState)
        // Both extras are read straight into lateinit strings, so the caller is expected to supply
        // "uuid" and "order".
        providerUuid = intent.getStringExtra("uuid")
        orderUuid = intent.getStringExtra("order")
        initToolbar()
        initProgressDialog()
        initRecyclerView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    private fun initToolbar() {
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.extra_item)
            navigationIcon = getDrawable(R.drawable.ic_chevron_left_white)
            // The toolbar arrow ends the screen with RESULT_OK and the order uuid, the same as a
            // successful checkout.
            setNavigationOnClickListener {
                onSuccess()
            }
        }
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialog(this).apply {
            setCancelable(false)
            setMessage(getString(R.string.please_wait))
        }
    }

    private fun showProgressDialog() {
        // Skips dialog work once the activity is finishing.
        if (isFinishing) {
            return
        }
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }
    }

    private fun hideProgressDialog() {
        if (isFinishing) {
            return
        }
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun initListener() {
        showProgressDialog()
        presenter?.getExtraList(providerUuid)

        cell_extra_item_detail?.setOnClickListener {
            showProgressDialog()
            // Only indices present in totalItems are visited, and counts of zero are skipped, so
            // untouched items never reach the request.
            for (x in 0 until totalItems.size) {
                if (totalItems[x] > 0) {
                    // Each line carries the item uuid, its count and count times unit price, e.g.
                    // price 20 and count 3 give 60; the price must be non-null for any item with a
                    // count.
                    val body = ExtraItemBody().putExtraBody(
                        itemLists[x].uuid,
                        totalItems[x],
                        itemLists[x].price!! * totalItems[x]
                    )
                    jsonArrayBody.put(body)
                }
            }
            Log.d("uuidTracker", "orderUuid : $orderUuid, uuid : $providerUuid")
            // The dialog shown above stays up until the presenter answers through inFailedCheckout
            // or initSuccessCheckout, both of which hide it.
            presenter?.onClickCheckout(jsonArrayBody, orderUuid, providerUuid)
        }
    }

    private fun initRecyclerView() {
        adapter = OrderExtraItemAdapter(mutableListOf())
        activity_order_extra_item_list.adapter = adapter
        activity_order_extra_item_list.layoutManager = LinearLayoutManager(this)
        activity_order_extra_item_list.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    private fun onSuccess() {
        val intent = Intent().apply {
            putExtra("uuid", orderUuid)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun assignExtraItems(itemList: List<ExtraItem>) {
        hideProgressDialog()
        itemLists = itemList
        (activity_order_extra_item_list?.adapter as OrderExtraItemAdapter).setLoading(false)
        if (itemList.isNotEmpty()) {
            no_item_layout_activity_order_extra_item.visibility = View.GONE
            if (activity_order_extra_item_list?.adapter is OrderExtraItemAdapter) {
                // Items are added one at a time; emissions are observed on the main thread, so
                // addItem touches the adapter on the UI thread.
                Observable.fromIterable(itemList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ assignItem ->
                        (activity_order_extra_item_list?.adapter as OrderExtraItemAdapter).addItem(assignItem)
                    }, {
                        it.printStackTrace()
                        val errors = Support.handleErrors(it)
                        Snackbar.make(
                            (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                            errors.message ?: getString(R.string.default_error_message),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    })

                // Called with the item's index, its new count, and whether the change was an
                // INCREMENT or DECREMENT.
                adapter?.itemPickerListener { position, total, type, product ->
                    if (totalItems.getOrNull(position) != null) {
                        totalItems.removeAt(position)
                    }
                    // Pads missing slots with zeros, e.g. empty totalItems and position 2 with
                    // total 1 gives [0, 0, 1].
                    if (position > totalItems.size) {
                        // Fill the gap up to the position with zero counts
                        for (x in 0..position) {
                            if (x == position) {
                                totalItems.add(x, total)
                            } else if (totalItems.getOrNull(x) == null) {
                                totalItems.add(x, 0)
                            }
                        }
                    } else {
                        // With position at most the size, this puts the count back in place, or
                        // appends it when position equals the size.
                        totalItems.add(position, total)
                    }
                    Log.d("indexTracker", "list : $totalItems")


                    // A null price counts as 0, so the item changes the count but not the sum.
                    val intPrice = itemList[position].price ?: 0
                    when (type) {
                        "INCREMENT" -> {
                            totalCount += 1
                            totalPrice += intPrice
                        }
                        "DECREMENT" -> {
                            totalCount -= 1
                            totalPrice -= intPrice
                        }
                    }

                    val stringCount = "$totalCount ITEM(s)"

                    // The currency comes from the first item's account; a totalPrice of 1500 shows
                    // as the currency followed by 1,500.00, grouped per the default locale.
                    val dataPrice: String = String.format(
                        "%1s %2\$,.2f",
                        itemList[0].account?.currency,
                        totalPrice.toDouble()
                    )

                    item_count_extra_item.text = stringCount
                    item_sums_extra_item.text = dataPrice

                    // The checkout bar is shown only while at least one item is counted.
                    if (totalCount == 0) {
                        cell_extra_item_detail.visibility = View.GONE
                    } else {
                        cell_extra_item_detail.visibility = View.VISIBLE
                    }

                }
            }
        } else {
            no_item_layout_activity_order_extra_item.visibility = View.VISIBLE
        }
    }

    override fun showError(title: String, message: String) {
        hideProgressDialog()
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // An error also leaves the screen after the toast.
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun inFailedCheckout(title: String, message: String) {
        hideProgressDialog()
        Snackbar.make(
            (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
            message,
            Snackbar.LENGTH_SHORT
        ).show()
        // Cleared so the next checkout tap rebuilds the lines instead of appending them again to
        // the ones just sent.
        this.jsonArrayBody = JSONArray()
    }

    override fun initSuccessCheckout() {
        hideProgressDialog()
        onSuccess()
    }
}
