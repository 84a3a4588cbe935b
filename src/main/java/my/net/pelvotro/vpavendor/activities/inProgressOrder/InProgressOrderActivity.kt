/*
 * Shows one in-progress service order to the vendor and lets them accept, complete or cancel it,
 * add extra items, or phone the customer. The order uuid comes from the launching intent, and
 * initDetails asks the presenter to load the order. The presenter answers through the View
 * callbacks: assignDetails fills the screen, while failedShowDetails, showAlert and
 * hideProgressDialog report errors and end loading. assignDetails also stores the phone number and
 * the provider and order uuids, which the call and extra-item buttons read later. Results from the
 * extra-item screen and from the call permission request come back through onActivityResult and
 * onRequestPermissionsResult.
 */
package my.net.pelvotro.vpavendor.activities.inProgressOrder

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import my.net.pelvotro.genietemplate.Button.ButtonWithIcon
import my.net.pelvotro.genietemplate.Button.MainButton
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.activities.orderExtraItem.OrderExtraItemActivity
import my.net.pelvotro.vpavendor.adapters.serviceOrderExtraItem.ServiceOrderExtraItemAdapter
import my.net.pelvotro.vpavendor.base.BaseActivity
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.entities.OrderedItem
import my.net.pelvotro.vpavendor.entities.Vehicle
import my.net.pelvotro.vpavendor.libraries.RoundedTransformation
import my.net.pelvotro.vpavendor.libraries.Support

class InProgressOrderActivity: BaseActivity(), InProgressOrderContracts.View{

    var toolbar: Toolbar? = null
    private lateinit var progressDialog: ProgressDialog
    var extraRecycler: RecyclerView? = null
    var itemRecycler: RecyclerView? = null
    /**
     * Order id used for loading, accepting, completing and cancelling; it is set from the intent
     * extra and replaced by the "uuid" extra returned from the extra-item screen.
     */
    var uuid: String? = null
    /**
     * Null until assignDetails runs, so tapping call before details arrive shows the
     * no-phone-number snackbar.
     */
    private var phoneCallNumber: String? = null
    var serviceProviderUuid: String? = null
    var orderUuid: String? = null
    /**
     * Created during construction with this activity as its view. onDestroy sets it to null, and
     * every call goes through ?. so it is skipped after destruction.
     */
    var presenter: InProgressOrderContracts.Presenter? = InProgressOrderPresenter(this)
    /**
     * Request code for the extra-item screen, kept apart from the permission request code 1 used
     * below.
     */
    private val ORDER_CODE = 455

    /**
     * initProgressDialog must run before initDetails, because showProgressDialog reads the
     * lateinit dialog and would throw if it were not yet assigned. The recyclers are looked up
     * before the load starts because the list setup methods read these fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_progress_order)
        uuid = intent.getStringExtra("uuid")
        // Receives the whole extras bundle, which is null if the activity was started without
        // extras.
        presenter?.onCreate(intent.extras)
        itemRecycler = findViewById(R.id.recycler_view_order_list_activity_order_in_progress)
        extraRecycler = findViewById(R.id.view_order_extra_item_list)

        initToolbar()
        initProgressDialog()
        initDetails()
        initListeners()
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
        // The presenter is told first and then dropped, so no later presenter call can reach this
        // destroyed screen.
        presenter?.onDestroy()
        presenter = null
        // hideProgressDialog skips a finishing screen, so a dialog still up goes here.
        progressDialog.dismiss()
        super.onDestroy()
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let {
            it.title = getString(R.string.in_progress_caps)
        }
        toolbar?.navigationIcon = getDrawable(R.drawable.ic_chevron_left_white)
        toolbar?.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.please_wait))
    }

    private fun showProgressDialog() {
        // Both guards keep this from showing twice or showing on a closing screen.
        if (!isFinishing && !progressDialog.isShowing) progressDialog.show()
    }

    override fun hideProgressDialog() {
        if (!isFinishing && progressDialog.isShowing) progressDialog.dismiss()
    }

    /**
     * With a uuid, the dialog stays up until a presenter callback hides it. Without one, the
     * screen closes while the dialog is still showing, and onDestroy dismisses it.
     */
    private fun initDetails() {
        showProgressDialog()
        uuid?.let {
            showProgressDialog()
            presenter?.getOnlineDetails(it)
        }?:let {
            // Every snackbar here anchors on the first child of the content view, and the !!
            // throws if that view has no children.
            val snackbar = Snackbar.make((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, getString(R.string.default_no_uuid_message), Snackbar.LENGTH_SHORT)
            snackbar.show()
            onBackPressed()
        }
    }

    private fun initListeners() {
        findViewById<View>(R.id.customer_info_call_button).setOnClickListener(CallClickListener(this))
        findViewById<Button>(R.id.button_accept_order_activity_order_in_progress)
            .setOnClickListener {
                // Without a uuid, accept shows a snackbar, while complete and cancel below
                // silently do nothing.
                uuid?.let {
                    presenter?.acceptOrder(it)
                }?: Snackbar.make((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, getString(R.string.default_no_uuid_message), Snackbar.LENGTH_SHORT).show()
            }
        // This does nothing until assignDetails has set serviceProviderUuid. The order uuid is sent
        // as "order" and may still be null.
        findViewById<ButtonWithIcon>(R.id.view_order_extra_item_button)
            .setOnClickListener {_ ->
                serviceProviderUuid?.let {providerUuid ->
                    val intent = Intent(activityContext, OrderExtraItemActivity::class.java)
                    // The provider uuid goes under "uuid", and the result comes back to
                    // onActivityResult with ORDER_CODE.
                    intent.putExtra("uuid", providerUuid)
                    intent.putExtra("order", this.orderUuid)
                    startActivityForResult(intent, ORDER_CODE)
                }
            }
        findViewById<MainButton>(R.id.button_complete_order_activity_order_in_progress)
            .setOnClickListener {
                uuid?.let {
                    presenter?.onClickComplete(it)
                }
            }
        findViewById<Button>(R.id.button_cancel_order_activity_order_in_progress)
            .setOnClickListener {
                // The uuid is captured when the button is tapped, so the OK button cancels that
                // order even if this.uuid changes while the dialog is open.
                uuid?.let { uuid ->
                    val alert = AlertDialog.Builder(activityContext)
                        .setMessage(getString(R.string.cancel_confirmation_message))
                        .setTitle(getString(R.string.cancel))
                        .setPositiveButton(getString(R.string.button_ok), DialogInterface.OnClickListener {
                            _, _ -> presenter?.onClickCancel(uuid)
                        })
                        .setNegativeButton(getString(R.string.button_cancel), DialogInterface.OnClickListener{di, _ ->
                            di?.dismiss()
                        }).create()
                    alert.show()
                }
            }
    }

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE, so this is reached only after
     * isPermissionGranted returns true or the permission result grants it.
     */
    private fun doCall(phoneNumber: String) {
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:$phoneNumber")
        startActivity(callIntent)
    }

    /**
     * Only a successful return from the extra-item screen is handled. The returned "uuid" replaces
     * the current one and the details are reloaded, and the !! throws if the result carries no
     * "uuid".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ORDER_CODE && resultCode == Activity.RESULT_OK) {
            Snackbar.make((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, "Checkout success!", Snackbar.LENGTH_SHORT).show()

            this.uuid = data?.getStringExtra("uuid")

            this.initStates(uuid!!)
        }
    }

    /**
     * Hides the loading dialog, then shows only the message as a short snackbar.
     */
    override fun showAlert(title: String, message: String) {
        hideProgressDialog()
        Snackbar.make((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Presenter callback with the loaded order. The fields are stored first so the call and
     * extra-item buttons work afterwards, and the status string then drives both refreshStates and
     * the visibility rules below.
     */
    override fun assignDetails(order: Order, itemList: List<OrderedItem>, extraList: List<OrderedItem>?, rating: Int, comment: String) {
        hideProgressDialog()

        this.phoneCallNumber = order.userProfile?.phone
        val status = order.serviceOrderStatus
        serviceProviderUuid = order.serviceProvider?.uuid
        orderUuid = order.uuid

        order.orderNumber?.let {
            val orderId = "Order ID : $it"
            findViewById<TextView>(R.id.order_id_view_order_details).text = orderId
        }

        status?.let {
            // Support maps the status to a colour string, and Color.parseColor throws if that
            // string is not a colour it recognises.
            val statusColor = Color.parseColor(Support.getStatusColor(it, Support.STATUS_COLOR.ORDER))
            findViewById<TextView>(R.id.status_view_order_details).text = it
            findViewById<TextView>(R.id.status_view_order_details).setBackgroundColor(statusColor)
            // Runs only for a non-null status; with a null status the buttons keep their current
            // visibility.
            refreshStates(it)
        }

        // If the schedule is missing or cannot be parsed as ISO, the date and time views keep
        // their current text.
        order.schedule?.let { schedule ->
            val date = Support.stringToDateISO(schedule)
            date?.let { scheduleDate ->
                val format = Support.getDeviceTimeFormat(this)
                val dateString = Support.dateToString(scheduleDate, "dd MMMM yyyy")
                val timeString = Support.dateToString(scheduleDate, format)
                findViewById<TextView>(R.id.date_view_order_details).text = dateString
                findViewById<TextView>(R.id.time_view_order_details).text = timeString
            }
        }

        val vehicle = order.userVehicle
        initVehicleDetails(vehicle)

        // A missing account or currency gives an empty prefix in the lists and in the total.
        val currency = order.account?.currency?:""

        initRecyclerView(itemList, currency)
        // A null or empty extra list hides the extra details. The add button is hidden for Wash,
        // Done and Cancelled and shown for other statuses. For example, Done with no extras hides
        // both.
        if (extraList == null || extraList.isEmpty()) {
            if (status == "Wash" || status == "Done" || status == "Cancelled") {
                findViewById<LinearLayout>(R.id.view_order_extra_item_detail).visibility = View.GONE
                findViewById<ButtonWithIcon>(R.id.view_order_extra_item_button).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.view_order_extra_item_detail).visibility = View.GONE
                findViewById<ButtonWithIcon>(R.id.view_order_extra_item_button).visibility = View.VISIBLE
            }
        } else {
            findViewById<LinearLayout>(R.id.view_order_extra_item_detail).visibility = View.VISIBLE
            findViewById<ButtonWithIcon>(R.id.view_order_extra_item_button).visibility = View.GONE
            initExtraRecyclerView(extraList, currency)
            val orderTotal = order.total?.toDouble()
            // Formats the currency, then the total with thousands separators and two decimals;
            // "USD" and 1234.5 give "USD 1,234.50". The total is shown only when extra items
            // exist.
            val totalString = "%1s %2\$,.2f".format(currency, orderTotal)

            val totalTextView = findViewById<TextView>(R.id.total_order_extra_item_list)
            totalTextView.text = totalString
        }
        // The rating section appears only for Wash or Done, the same statuses for which
        // refreshStates hides the whole button bar.
        if (status == "Wash" || status == "Done") {
            findViewById<View>(R.id.activity_order_history_rating_layout).visibility = View.VISIBLE
            initRating(rating, comment)
        } else {
            findViewById<View>(R.id.activity_order_history_rating_layout).visibility = View.GONE
        }
    }

    /**
     * A null vehicle shows the empty text instead of the vehicle layout.
     */
    private fun initVehicleDetails(vehicle: Vehicle?) {
        vehicle?.let {
            findViewById<RelativeLayout>(R.id.customer_info_vehicle_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.customer_info_empty_text).visibility = View.GONE
            // Missing parts become empty strings, so brand "X" with no variant gives "X " with a
            // trailing space.
            val vehicleName = (it.brand?:"") + " " + (it.variantBrand?:"")
            findViewById<TextView>(R.id.customer_info_vehicle_name)
                .text = vehicleName
            findViewById<TextView>(R.id.customer_info_vehicle_plate)
                .text = it.plateNumber?:"-"
            // Uses a fixed fallback URL when the vehicle has no photo. It shows the loading
            // drawable while fetching, the empty drawable on failure, and fit() sizes the image to
            // the ImageView.
            Picasso
                .get()
                .load(it.photo ?: "https://picsum.photos/100")
                .error(R.drawable.ic_booking_empty)
                .placeholder(R.drawable.ic_loading)
                .transform(RoundedTransformation(50, 0))
                .fit()
                .into(findViewById<ImageView>(R.id.customer_info_vehicle_photo))
        }?: this.initEmptyVehicle()
    }

    private fun initEmptyVehicle() {
        findViewById<RelativeLayout>(R.id.customer_info_vehicle_layout).visibility = View.GONE
        findViewById<TextView>(R.id.customer_info_empty_text).visibility = View.VISIBLE
    }

    /**
     * The bar is set as an indicator, so the vendor cannot change it. Details show only when both
     * the rating and the comment are set; rating 4 with an empty comment shows the "none" text
     * instead.
     */
    private fun initRating(rating: Int, comment: String) {
        val layoutComments = findViewById<LinearLayout>(R.id.activity_order_history_rating_details)
        val ratingBar = findViewById<RatingBar>(R.id.activity_order_history_ratingbar)
        val commentView = findViewById<TextView>(R.id.activity_order_history_rating_info)
        ratingBar.setIsIndicator(true)
        if (rating != 0 && comment != "") {
            layoutComments.visibility = View.VISIBLE
            ratingBar.rating = rating.toFloat()
            commentView.text = comment
            findViewById<TextView>(R.id.activity_order_history_rating_none).visibility = View.GONE
        } else {
            layoutComments.visibility = View.GONE
            ratingBar.visibility = View.GONE
            commentView.visibility = View.GONE
            findViewById<TextView>(R.id.activity_order_history_rating_none).visibility = View.VISIBLE
        }
    }

    /**
     * Each call attaches a new adapter, so reloading after adding extras replaces the list instead
     * of appending to it. The click handler does nothing and the hold handler returns true.
     */
    private fun initExtraRecyclerView(extraList: List<OrderedItem>, currency: String) {
        val adapter = ServiceOrderExtraItemAdapter(ArrayList(), currency)
        adapter.itemClickListener {
        }
        adapter.itemHoldListener {
            true
        }
        extraRecycler?.adapter = adapter
        extraRecycler?.layoutManager = LinearLayoutManager(this)
        // Details are reloaded after extra items are added; the divider is added only once.
        if (extraRecycler?.itemDecorationCount == 0) extraRecycler?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // subscribeOn puts the emission on an io thread and observeOn delivers each addItem on the
        // main thread, so items are added one at a time in list order.
        Observable.fromIterable(extraList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                (extraRecycler?.adapter as ServiceOrderExtraItemAdapter).addItem(item)
            }, { e ->
                e.printStackTrace()
                // Shows Support's message for the error, or the default error text when it has
                // none.
                val error = Support.handleErrors(e)
                Snackbar.make((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, error.message ?: getString(R.string.default_error_message), Snackbar.LENGTH_SHORT).show()
            })
    }

    /**
     * Uses the same adapter class and the same one-divider guard as the extra list, but for the
     * ordered items.
     */
    private fun initRecyclerView(itemList: List<OrderedItem>, currency: String) {
        val adapter = ServiceOrderExtraItemAdapter(ArrayList(), currency)
        adapter.itemClickListener {
        }
        adapter.itemHoldListener {
            true
        }
        itemRecycler?.adapter = adapter
        itemRecycler?.layoutManager = LinearLayoutManager(this)
        if (itemRecycler?.itemDecorationCount == 0) itemRecycler?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        Observable.fromIterable(itemList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ item ->
                (itemRecycler?.adapter as ServiceOrderExtraItemAdapter).addItem(item)
            }, { e ->
                e.printStackTrace()
                val error = Support.handleErrors(e)
                Snackbar.make((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, error.message ?: getString(R.string.default_error_message), Snackbar.LENGTH_SHORT).show()
            })
    }

    /**
     * Used by the presenter and by onActivityResult to reload. The dialog shown here stays up
     * until assignDetails, failedShowDetails or showAlert hides it.
     */
    override fun initStates(uuid: String) {
        showProgressDialog()
        presenter?.getOnlineDetails(uuid)
    }

    /**
     * Matches exact, case-sensitive strings. Parts leaves only the complete button. Wash, Done and
     * Cancelled hide the add button and the whole button bar. Any other status changes nothing, so
     * the layout's defaults remain.
     */
    private fun refreshStates(status: String) {
        when (status) {
            "Parts" -> {
                findViewById<ButtonWithIcon>(R.id.view_order_extra_item_button).visibility = View.GONE
                findViewById<Button>(R.id.button_cancel_order_activity_order_in_progress).visibility = View.GONE
                findViewById<Button>(R.id.button_accept_order_activity_order_in_progress).visibility = View.GONE
                findViewById<MainButton>(R.id.button_complete_order_activity_order_in_progress).visibility = View.VISIBLE
            }
            "Wash" -> {
                findViewById<ButtonWithIcon>(R.id.view_order_extra_item_button).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_buttons_activity_order_in_progress).visibility = View.GONE
            }
            "Done" -> {
                findViewById<ButtonWithIcon>(R.id.view_order_extra_item_button).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_buttons_activity_order_in_progress).visibility = View.GONE
            }
            "Cancelled" -> {
                findViewById<ButtonWithIcon>(R.id.view_order_extra_item_button).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_buttons_activity_order_in_progress).visibility = View.GONE
            }
        }
    }

    /**
     * On API 23 and above, a missing permission triggers a request with code 1 and returns false,
     * and the call then happens in onRequestPermissionsResult. Below API 23 the permission is
     * granted at install time, so this returns true.
     */
    private fun isPermissionGranted(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = checkSelfPermission(Manifest.permission.CALL_PHONE)
            if (permission == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
                false
            }
        } else {
            Log.v("TAG", "Permission is granted")
            true
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                // grantResults is empty when the request was interrupted, so that case is treated
                // as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.phoneCallNumber?.let {
                        doCall(it)
                    }?: run {
                        Snackbar.make((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, "This customer does not provide any phone number.", Snackbar.LENGTH_SHORT).show()
                    }
                } else {
                    Snackbar.make((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, "Permission denied, phone call canceled.", Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through OK, and its dismiss listener then
     * leaves the screen.
     */
    override fun failedShowDetails(title: String, message: String) {
        hideProgressDialog()
        AlertDialog.Builder(this)
            .setMessage(message)
            .setTitle(title)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.button_ok), DialogInterface.OnClickListener { di, _ ->
                di?.dismiss()
            })
            .setOnDismissListener {
                onBackPressed()
            }
            .create()
            .show()
    }

    // Calls the customer once the CALL_PHONE permission is granted
    private class CallClickListener(private val activity: InProgressOrderActivity):
        View.OnClickListener {
        /**
         * The Kotlin nested class can read the activity's private members. If permission is still
         * missing, this snackbar appears beside the system prompt, and the call comes later from
         * onRequestPermissionsResult.
         */
        override fun onClick(view: View?) {
            val permissionGranted = activity.isPermissionGranted()
            if (permissionGranted) {
                activity.phoneCallNumber?.let {
                    activity.doCall(it)
                }?:let {
                    Snackbar.make((activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, "This customer does not provide any phone number.", Snackbar.LENGTH_SHORT).show()
                }
            } else {
                Snackbar.make((activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, "Please accept the permission before using this feature.", Snackbar.LENGTH_SHORT).show()
            }
        }
    }
}
