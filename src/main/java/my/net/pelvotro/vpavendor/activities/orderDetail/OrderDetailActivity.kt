/*
 * Shows one service order's details and lets the vendor accept the order or phone the customer.
 * onCreate reads the "uuid" extra, hands the extras to the presenter and asks it for the online
 * details while a non-cancelable progress dialog is shown. The presenter answers through the View
 * callbacks assignDetails, showAlert and setInProgress, and each of them hides the dialog first.
 * assignDetails fills the text views, the vehicle block and the item list, and it stores the
 * customer phone number. The call button and the permission result both read that number later.
 */
package my.net.pelvotro.vpavendor.activities.orderDetail

import android.Manifest
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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

import my.net.pelvotro.genietemplate.Button.MainButton
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.adapters.serviceOrderExtraItem.ServiceOrderExtraItemAdapter
import my.net.pelvotro.vpavendor.base.BaseActivity
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.entities.OrderedItem
import my.net.pelvotro.vpavendor.entities.Vehicle
import my.net.pelvotro.vpavendor.libraries.RoundedTransformation
import my.net.pelvotro.vpavendor.libraries.Support

class OrderDetailActivity : BaseActivity(), OrderDetailContracts.View {

    private lateinit var progressDialog: ProgressDialog
    var toolbar : Toolbar? = null
    var itemRecycler: RecyclerView? = null
    /**
     * The presenter is built when the activity is constructed and set to null in onDestroy, and
     * every call goes through ?., so calls from the activity after destroy do nothing.
     */
    var presenter : OrderDetailContracts.Presenter? = OrderDetailPresenter(this)
    /**
     * This is set only in assignDetails. It stays null until the details arrive, or when the
     * customer has no phone, and then both call paths show a Snackbar.
     */
    internal var phoneCallNumber: String? = null

    private val ORDER_CODE = 455

    /**
     * This comes from the launching intent. When it is null, initDetails shows a message and
     * leaves the screen, and the accept button shows the same message.
     */
    var uuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail)

        // The uuid must be read before initDetails runs, because that method decides from it
        // whether to fetch details.
        uuid = intent.getStringExtra("uuid")
        presenter?.onCreate(intent.extras)

        itemRecycler = findViewById(R.id.recycler_view_order_list_activity_order_detail)

        // progressDialog is lateinit, so this must run before initDetails and before onDestroy.
        // Both of them touch the dialog and would throw if it were never set.
        initProgressDialog()
        initToolbar()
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
        presenter?.onDestroy()
        presenter = null
        // hideProgressDialog skips a finishing screen, so a dialog still up goes here.
        progressDialog.dismiss()
        super.onDestroy()
    }

    private fun initToolbar(){
        toolbar = findViewById(R.id.toolbar)
        toolbar?.title = getString(R.string.job_detail_caps)
        toolbar?.navigationIcon = getDrawable(R.drawable.ic_chevron_left_white)
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun initProgressDialog(){
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.please_wait))
    }

    private fun showProgressDialog(){
        if (!isFinishing) {
            // The isShowing check makes repeated calls harmless. For example, initDetails calls
            // this twice in a row.
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        }
    }

    /**
     * This does nothing while the activity is finishing, so a dialog can stay open if a result
     * arrives during close, until onDestroy dismisses it.
     */
    override fun hideProgressDialog(){
        if (!isFinishing) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    private fun initListeners(){
        findViewById<View>(R.id.customer_info_call_button).setOnClickListener(CallPermissionClickListener(this))
        findViewById<MainButton>(R.id.button_accept_order_activity_order_detail).setOnClickListener {
            // The result of accepting arrives later through setInProgress or showAlert, and both
            // of them hide the dialog shown here.
            this.uuid?.let { orderUuid ->
                showProgressDialog()
                presenter?.acceptOrder(orderUuid)
            } ?: run {
                val snackbar = Snackbar.make(
                    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                    getString(R.string.default_no_uuid_message),
                    Snackbar.LENGTH_SHORT
                )
                snackbar.show()
            }
        }
    }

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE, so callers reach this only after a granted
     * check or grant result. For example, "0123" becomes the URI "tel:0123".
     */
    internal fun doCall(phoneNumber: String) {
        val callIntent = Intent(Intent.ACTION_CALL)
        callIntent.data = Uri.parse("tel:"+phoneNumber)
        startActivity(callIntent)
    }

    private fun initRecyclerView(itemList: List<OrderedItem>, currency: String){
        // The adapter starts empty. The Observable below adds the items one at a time.
        var itemAdapter = ServiceOrderExtraItemAdapter(mutableListOf(), currency)
        itemAdapter.itemClickListener {

        }
        itemAdapter.itemHoldListener {
            true
        }
        itemRecycler?.adapter = itemAdapter
        itemRecycler?.layoutManager = LinearLayoutManager(this)
        itemRecycler?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Each item is emitted and then added on the main thread. On an error, the Snackbar shows
        // the message from Support.handleErrors, or the default error text when that message is
        // null.
        Observable.fromIterable(itemList)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe ({ item ->
                (itemRecycler?.adapter as ServiceOrderExtraItemAdapter).addItem(item)
            }, { e ->
                e.printStackTrace()
                val content = Support.handleErrors(e)
                Snackbar.make(
                    (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                    content.message ?: getString(R.string.default_error_message),
                    Snackbar.LENGTH_SHORT
                ).show()
            })
    }

    private fun initDetails(){
        // When uuid is null, the dialog shown here is left open while the activity leaves through
        // onBackPressed. onDestroy then dismisses it.
        showProgressDialog()
        uuid?.let { orderUuid ->
            showProgressDialog()
            presenter?.getOnlineDetails(orderUuid)
        } ?: run {
            val snackbar = Snackbar.make(
                (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                getString(R.string.default_no_uuid_message),
                Snackbar.LENGTH_SHORT
            )
            snackbar.show()
            onBackPressed()
        }
    }

    override fun showAlert(title: String, message: String) {
        hideProgressDialog()
        showDialog(title, message)
    }

    override fun assignDetails(order: Order, itemList: List<OrderedItem>) {
        hideProgressDialog()
        // An empty currency is used when the order has no account. It flows into both the total
        // text and the item adapter.
        val currency = order.account?.currency ?: ""
        phoneCallNumber = order.userProfile?.phone

        val orderNumber = order.orderNumber
        if(orderNumber != null){
            val orderId = "Order ID : "+orderNumber
            findViewById<TextView>(R.id.order_id_view_order_details).text = orderId
        }

        val serviceOrderStatus = order.serviceOrderStatus
        if(serviceOrderStatus != null){
            // Color.parseColor throws IllegalArgumentException if the string from
            // Support.getStatusColor is not a color it can parse.
            val color = Color.parseColor(Support.getStatusColor(serviceOrderStatus, Support.STATUS_COLOR.ORDER))
            findViewById<TextView>(R.id.status_view_order_details).text = serviceOrderStatus
            findViewById<TextView>(R.id.status_view_order_details).setBackgroundColor(color)
        }

        val schedule = order.schedule
        if(schedule != null){
            // The date and time views are set only when the schedule parses. Otherwise they keep
            // whatever the layout holds.
            val rawDate = Support.stringToDateISO(schedule)
            if(rawDate != null){
                val format = Support.getDeviceTimeFormat(this)
                val date = Support.dateToString(rawDate, "dd MMMM yyyy")
                // The date uses a fixed pattern, while the time uses the pattern that
                // Support.getDeviceTimeFormat returns for this context.
                val time = Support.dateToString(rawDate, format)

                findViewById<TextView>(R.id.date_view_order_details).text = date
                findViewById<TextView>(R.id.time_view_order_details).text = time
            }
        }

        initVehicleDetails(order.userVehicle)

        val total = order.total
        if(total != null){
            // %1s pads the currency to at least one character, and %2$,.2f groups thousands and
            // keeps two decimals. For example, "RM" and 1234.5 give "RM 1,234.50" in a locale that
            // groups with commas. An empty currency gives two leading spaces.
            findViewById<TextView>(R.id.total_order_item_list).text = String.format("%1s %2\$,.2f", currency, total.toDouble())
        }

        initRecyclerView(itemList, currency)

    }

    private fun initVehicleDetails(vehicle : Vehicle?){

        // A missing vehicle hides the vehicle layout and shows the empty-state text instead.
        if(vehicle == null){
            initEmptyVehicle()
        } else {
            findViewById<RelativeLayout>(R.id.customer_info_vehicle_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.customer_info_empty_text).visibility = View.GONE
            // A missing brand or variant becomes an empty string. For example, brand "X" with no
            // variant gives "X " with a trailing space.
            val vehicleName = (vehicle.brand ?: "")+" "+(vehicle.variantBrand ?: "")
            findViewById<TextView>(R.id.customer_info_vehicle_name).text = vehicleName
            findViewById<TextView>(R.id.customer_info_vehicle_plate).text = vehicle.plateNumber ?: "-"
            // Picasso loads the vehicle photo, or a fixed fallback URL when there is none. It
            // shows ic_loading while loading and ic_booking_empty on failure, then rounds the
            // image and fits it to the ImageView's size.
            Picasso
                .get()
                .load(vehicle.photo ?: "https://picsum.photos/100" )
                .error(R.drawable.ic_booking_empty)
                .placeholder(R.drawable.ic_loading)
                .transform(RoundedTransformation(50, 0))
                .fit()
                .into(findViewById<ImageView>(R.id.customer_info_vehicle_photo));
        }

    }

    private fun initEmptyVehicle(){
        findViewById<RelativeLayout>(R.id.customer_info_vehicle_layout).visibility = View.GONE
        findViewById<TextView>(R.id.customer_info_empty_text).visibility = View.VISIBLE
    }

    override fun setInProgress(uuid: String) {
        hideProgressDialog()
        // getPreferences is this activity's own private preferences file. The flag and uuid are
        // written together, and apply saves them asynchronously.
        val pref = getPreferences(Context.MODE_PRIVATE)
        val editor = pref?.edit()

        editor?.putInt("work-is-in-progress", 1)
        editor?.putString("uuid", uuid)

        editor?.apply()
    }


    internal fun isPermissionGranted(): Boolean {
        // Below Android M, permissions are granted at install time, so no runtime check is needed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                // Request code 1 must match the branch in onRequestPermissionsResult. The method
                // returns false right away, and the call is placed there if the user grants the
                // permission.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
                false
            }
        } else {
            Log.v("TAG", "Permission is granted");
            true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // An empty grantResults array happens when the request is interrupted. It is
                // treated the same as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(phoneCallNumber != null){
                        doCall(phoneCallNumber!!)
                    } else {
                        Snackbar.make(
                            (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                            "This customer does not provide any phone number.",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    val snackbar = Snackbar.make(
                        (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!,
                        "Permission denied, phone call canceled.",
                        Snackbar.LENGTH_SHORT
                    )
                    snackbar.show()
                }
                return
            }
        }
    }
}
