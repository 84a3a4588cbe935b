/*
 * Shows the vendor's orders in a paginated RecyclerView that can be refreshed by swiping, with a
 * navigation drawer for about, change password, reviews and logout. It is the view side of
 * DashboardContracts and passes lifecycle events and user actions to a DashboardPresenter. The
 * presenter calls back into appendOrders, appendLoadingList, refreshLoading, showAlert,
 * initMeDetails and hideProgressDialog. appendOrders and showAlert switch between the order list
 * and the failed-connection layout. providerUuid is filled in by initMeDetails and later passed on
 * by the reviews menu item.
 */
package my.net.pelvotro.vpavendor.activities.dashboard

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.adapters.orderList.OrderListAdapter
import my.net.pelvotro.vpavendor.base.BaseActivity
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.libraries.Support

class DashboardActivity : BaseActivity(), DashboardContracts.View {

    /**
     * Built in initProgressDialog during onCreate. Showing or hiding it before that throws,
     * because the property is lateinit.
     */
    private lateinit var progressDialog: ProgressDialog
    var recyclerDashboard: RecyclerView? = null
    var swipeDashboard: SwipeRefreshLayout? = null
    /**
     * Stays null until initMeDetails receives a service provider uuid, so tapping reviews before
     * then passes null to the presenter.
     */
    private var providerUuid: String? = null

    /**
     * Holds a reference to this activity from construction. It is set to null in onDestroy, so
     * every later presenter?. call does nothing.
     */
    var presenter: DashboardContracts.Presenter? = DashboardPresenter(this)

    @SuppressLint("CheckResult", "MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dashboard)

        // The presenter gets the intent extras, which may be null, before any view is looked up.
        presenter?.onCreate(intent.extras)

        recyclerDashboard = findViewById(R.id.recycler_view_activity_dashboard)
        swipeDashboard = findViewById(R.id.swipe_refresh_layout_activity_dashboard)

        initProgressDialog()
        initListeners()
        Support.checkRuntimePermissions(this)

        initRecyclerView()
        presenter?.getMe()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
        // onResume also runs right after onCreate, so the first page of orders is requested here.
        // Every later return to the screen requests it again.
        presenter?.prepareFetchData(true)
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        // The presenter is told first and then dropped, so no callback can reach this activity
        // after super.onDestroy.
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }

    private fun initProgressDialog(){
        progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage(getString(R.string.please_wait))
    }

    private fun showProgressDialog(){
        // The isFinishing check stops the dialog from being shown or dismissed while the activity
        // window is being torn down.
        if (!isFinishing){
            if (!progressDialog.isShowing){
                progressDialog.show()
            }
        }
    }

    override fun hideProgressDialog(){
        if (!isFinishing){
            if (progressDialog.isShowing){
                progressDialog.dismiss()
            }
        }
    }

    private fun initListeners(){
        swipeDashboard?.setOnRefreshListener {
            // Hides the failure layout before fetching again. The list only becomes visible again
            // when appendOrders runs.
            findViewById<LinearLayout>(R.id.failed_connect_layout_activity_dashboard).visibility = LinearLayout.GONE
            presenter?.prepareFetchData(true)
        }

        // -->> Toolbar Nav <<--
        findViewById<ImageView>(R.id.button_navigation_drawer_activity_dashboard).setOnClickListener{
            findViewById<DrawerLayout>(R.id.activity_dashboard_drawer_layout).openDrawer(GravityCompat.START)
        }
        // Every selection closes the drawer. Returning false means the tapped item is not marked
        // as selected.
        findViewById<NavigationView>(R.id.activity_dashboard_nav_view).setNavigationItemSelectedListener (object : NavigationView.OnNavigationItemSelectedListener{
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                when(menuItem.itemId){
                    R.id.activity_dashboard_nav_item_about -> {
                        presenter?.onClickAbout()
                    }
                    R.id.activity_dashboard_nav_item_change_password -> {
                        presenter?.onClickChangePassword()
                    }
                    R.id.activity_dashboard_nav_item_logout -> {
                        // Logout asks for confirmation first. Only the OK button shows the
                        // progress dialog and calls doLogout; Cancel just dismisses the dialog.
                        AlertDialog.Builder(this@DashboardActivity)
                            .setMessage(getString(R.string.message_confirm))
                            .setTitle(getString(R.string.logout))
                            .setPositiveButton(
                                getString(R.string.button_ok),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        di.dismiss()
                                        showProgressDialog()
                                        presenter?.doLogout()
                                    }

                                })
                            .setNegativeButton(
                                getString(R.string.button_cancel),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(di: DialogInterface, i: Int) {
                                        di.dismiss()
                                    }
                                })
                            .create()
                            .show()
                    }
                    R.id.activity_dashboard_nav_item_reviews -> {
                        presenter?.onClickReviews(providerUuid)
                    }
                }

                findViewById<DrawerLayout>(R.id.activity_dashboard_drawer_layout).closeDrawers()
                return false
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun initRecyclerView(){
        // The adapter starts empty and is filled only through appendOrders.
        val adapter = OrderListAdapter(arrayListOf())
        // Opening the detail screen needs both the order uuid and its service provider uuid, and
        // the status falls back to "New". If either uuid is missing, the run block shows a
        // snackbar instead.
        adapter.itemClickListener { order ->
            order.uuid?.let { uuid ->
                order.serviceProvider?.uuid?.let { serviceProviderUuid ->
                    presenter?.onClickDetail(uuid, serviceProviderUuid, order.serviceOrderStatus ?: "New")
                }
            } ?: run {
                // The first child of the content frame is used as the anchor view for the
                // snackbar. The !! throws if the layout has no children.
                val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
                Snackbar.make(view, getString(R.string.default_no_uuid_message), Snackbar.LENGTH_SHORT).show()
            }
        }
        // Long presses are consumed and do nothing.
        adapter.itemHoldListener {
            return@itemHoldListener true
        }

        recyclerDashboard?.adapter = adapter
        recyclerDashboard?.layoutManager =  LinearLayoutManager(this)
        recyclerDashboard?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerDashboard?.let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                var finalPosition = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // This cast relies on the LinearLayoutManager set just above.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // Example: with 20 rows loaded, the last visible position is 19, which equals
                    // 20 - 1, so the next page is requested. This check runs on every scroll
                    // callback while that row stays visible.
                    finalPosition = layoutManager.findLastVisibleItemPosition()
                    // Pagination fires only once the last adapter position is visible; the presenter
                    // fetches only while a next page exists, and an empty adapter never triggers one.
                    if ((adapter.itemCount > 0) && (finalPosition == (adapter.itemCount-1))){
                        presenter?.prepareFetchNextData()
                    }
                }
            })
        }
    }

    override fun refreshLoading(show: Boolean) {
        swipeDashboard?.isRefreshing = show
    }

    /**
     * Shows the list, hides the failure layout, and clears the adapter's loading flag and the
     * refresh spinner. It then empties the adapter if clear is true and adds the new orders.
     */
    override fun appendOrders(orders : List<Order>, clear : Boolean) {
        recyclerDashboard?.visibility = RecyclerView.VISIBLE
        findViewById<LinearLayout>(R.id.failed_connect_layout_activity_dashboard).visibility = LinearLayout.GONE
        (recyclerDashboard?.adapter as OrderListAdapter).loading = false
        swipeDashboard?.isRefreshing = false

        if (recyclerDashboard?.adapter is OrderListAdapter){
            // we need to clear the arraylist first because loading the new one will mean that we need to
            // discard previous and loaded all data again.

            if (clear)(recyclerDashboard?.adapter as OrderListAdapter).clearList()

            // Iterating happens on the io scheduler and each addItem is delivered on the main
            // thread. Because of this, the orders arrive one at a time after appendOrders has
            // already returned. Example: with clear set and 10 orders, the list is emptied right
            // away and then filled by 10 separate addItem calls.
            Observable.fromIterable(orders)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                // ---
                .subscribe(object : Consumer<Order>{
                    override fun accept(order: Order?) {
                        (recyclerDashboard?.adapter as OrderListAdapter).addItem(order!!)
                    }
                }, object : Consumer<Throwable> {
                    // Any failure during emission ends the stream and shows the message from
                    // Support.handleErrors. If that message is null, the default error text is
                    // shown.
                    override fun accept(e: Throwable) {
                        e.printStackTrace()
                        val error = Support.handleErrors(e)
                        val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
                        Snackbar.make(view, error.message ?: getString(R.string.default_error_message), Snackbar.LENGTH_SHORT).show()
                    }
                }, object : Action {
                    // Completion stops the refresh spinner again, after every order has been
                    // added.
                    override fun run() {
                        refreshLoading(false)
                    }

                })
        }
    }

    /**
     * Sets the adapter's loading flag, which appendOrders clears again when the next batch
     * arrives.
     */
    override fun appendLoadingList() {
        if (recyclerDashboard?.adapter is OrderListAdapter){
            (recyclerDashboard?.adapter as OrderListAdapter).loading = true
        }
    }

    /**
     * The title is not shown. The list is replaced by the failure layout, the progress dialog and
     * spinner are stopped, and the message (or the default error text) is shown in a snackbar.
     */
    override fun showAlert(title: String?, message: String?) {
        hideProgressDialog()
        recyclerDashboard?.visibility = RecyclerView.GONE
        findViewById<LinearLayout>(R.id.failed_connect_layout_activity_dashboard).visibility = LinearLayout.VISIBLE
        swipeDashboard?.isRefreshing = false
        val view = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!
        Snackbar.make(view, message ?: getString(R.string.default_error_message), Snackbar.LENGTH_SHORT).show()
    }

    override fun initMeDetails(me: Me) {
        // providerUuid is only overwritten when a uuid is present, so a response without one keeps
        // the previous value.
        me.serviceProvider?.uuid?.let {
            providerUuid = it
        }
        // Each header field shows "-" when its value is null.
        val headerView = findViewById<NavigationView>(R.id.activity_dashboard_nav_view).getHeaderView(0)
        headerView.findViewById<TextView>(R.id.header_nav_activity_dashboard_name).text = me.serviceProvider?.name ?: "-"
        headerView.findViewById<TextView>(R.id.header_nav_activity_dashboard_email).text = me.email ?: "-"
        headerView.findViewById<TextView>(R.id.header_nav_activity_dashboard_phone).text = me.phone ?: "-"
        me.serviceProvider?.rateSum
    }
}
