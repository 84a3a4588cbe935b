/*
 * Lists a provider's reviews under a presenter. Resuming and pull-to-refresh ask for a fresh first
 * page, and scrolling to the last row asks for the next page. The presenter answers through the
 * View methods, which replace or extend the adapter's list, toggle its loading row and the refresh
 * spinner, or show the error text. The presenter is created with the activity, gets the intent
 * extras in onCreate and is dropped in onDestroy, after which every call to it does nothing.
 */
package my.net.pelvotro.vpavendor.activities.reviewList

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.adapters.serviceReview.ServiceReviewListAdapter
import my.net.pelvotro.vpavendor.base.BaseActivity
import my.net.pelvotro.vpavendor.entities.ServiceReview

/**
 * The provider's reviews (provider uuid in the "uuid" extra), page by page; a tap opens the
 * reviewed order.
 */
class ReviewListActivity : BaseActivity(), ReviewListContracts.View {

    var presenter: ReviewListContracts.Presenter? = ReviewListPresenter(this)
    var recyclerReviews: RecyclerView? = null
    var swipeReviews: SwipeRefreshLayout? = null
    var failedText: TextView? = null
    private var uuid: String = ""
    private val adapter = ServiceReviewListAdapter(arrayListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_list)
        // The presenter gets the extras before the views exist; uuid is read separately for the
        // fetch calls.
        presenter?.onCreate(intent.extras)
        uuid = intent.getStringExtra("uuid") ?: ""

        findViewById<Toolbar>(R.id.toolbar).apply {
            title = getString(R.string.reviews)
            navigationIcon = getDrawable(R.drawable.ic_chevron_left_white)
            setNavigationOnClickListener { onBackPressed() }
        }
        recyclerReviews = findViewById(R.id.recycler_view_activity_review_list)
        swipeReviews = findViewById(R.id.swipe_refresh_layout_activity_review_list)
        failedText = findViewById(R.id.failed_text_activity_review_list)

        swipeReviews?.setOnRefreshListener { presenter?.prepareFetchData(uuid, true) }
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
        // Every resume, the first one after onCreate included, reloads from the first page, so the
        // list is current after returning from an order.
        presenter?.prepareFetchData(uuid, true)
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        presenter = null
        super.onDestroy()
    }

    private fun initRecyclerView() {
        // A review with no order, or an order with no uuid, ignores the tap.
        adapter.itemClickListener { review ->
            review.serviceOrder?.uuid?.let { presenter?.onClickDetail(it) }
        }
        recyclerReviews?.adapter = adapter
        recyclerReviews?.layoutManager = LinearLayoutManager(this)
        recyclerReviews?.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerReviews?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // With no rows, findLastVisibleItemPosition gives -1 and itemCount - 1 is also -1,
                // so the itemCount check stops a fetch on an empty list. With 20 rows the fetch
                // fires once row 19 is visible, and every scroll event while it stays visible
                // calls prepareFetchNextData again.
                if (adapter.itemCount > 0 && lastPosition == adapter.itemCount - 1) {
                    presenter?.prepareFetchNextData(uuid)
                }
            }
        })
    }

    /**
     * The title is not shown; the message, or the default error text, goes in the status text, and
     * both the spinner and the loading row stop.
     */
    override fun showAlert(title: String?, message: String?) {
        swipeReviews?.isRefreshing = false
        adapter.loading = false
        failedText?.text = message ?: getString(R.string.default_error_message)
        failedText?.visibility = View.VISIBLE
    }

    override fun appendLoadingList() {
        adapter.loading = true
    }

    /**
     * clear replaces the list, as for a first page; otherwise the reviews are added after those
     * already shown.
     */
    override fun appendReviews(reviews: List<ServiceReview>, clear: Boolean) {
        failedText?.visibility = View.GONE
        adapter.loading = false
        if (clear) adapter.clearList()
        adapter.appendItems(reviews)
        refreshLoading(false)
    }

    override fun refreshLoading(show: Boolean) {
        swipeReviews?.isRefreshing = show
    }
}
