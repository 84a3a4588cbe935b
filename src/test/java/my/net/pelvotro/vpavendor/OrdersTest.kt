/*
 * Runs the vendor's order flows against seeded orders named by uuid. It covers the paged dashboard
 * list, order details and accepting, starting work, extra items, completing with photos, the photo
 * viewer, cancelling and calling the customer. Each test logs in, opens a screen with the order's
 * uuid as an extra and waits for the loaded status text. It then acts on the screen's views and
 * checks the started intent. Where the flow changes an order, it also checks the status held by
 * the server, fetched through RequestClient rather than read off any screen.
 */
package my.net.pelvotro.vpavendor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.schedulers.Schedulers
import my.net.pelvotro.genietemplate.Input.NoteTextInput
import my.net.pelvotro.vpavendor.activities.camera.CameraActivity
import my.net.pelvotro.vpavendor.activities.camera.ImageViewerActivity
import my.net.pelvotro.vpavendor.activities.cancelOrder.CancelOrderActivity
import my.net.pelvotro.vpavendor.activities.completeOrder.CompleteOrderActivity
import my.net.pelvotro.vpavendor.activities.dashboard.DashboardActivity
import my.net.pelvotro.vpavendor.activities.inProgressOrder.InProgressOrderActivity
import my.net.pelvotro.vpavendor.activities.orderDetail.OrderDetailActivity
import my.net.pelvotro.vpavendor.activities.orderExtraItem.OrderExtraItemActivity
import my.net.pelvotro.vpavendor.adapters.orderList.OrderListAdapter
import my.net.pelvotro.vpavendor.entities.Order
import my.net.pelvotro.vpavendor.requests.RequestClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File
import java.util.concurrent.CountDownLatch

class OrdersTest : AppTest() {
    private val newOrder = "56dfcaea-c31d-593a-928e-91b142cdc372"          // SO-2026-0112, Reg
    private val noPhoneOrder = "121b735d-1d00-5c3e-9d3c-2a00427652b0"      // SO-2026-0111, Reg
    private val noVehicleOrder = "10b374a7-fb27-58bd-8897-a421f698461a"    // SO-2026-0109, Reg
    private val acceptedOrder = "b485320a-64f6-5828-a28c-8c419078bfa1"     // SO-2026-0108, Start
    private val otherAcceptedOrder = "e3da89f0-cb2e-58e0-859e-42d1acb0f2cc" // SO-2026-0107, Start, 80
    private val workingOrder = "a0a4c8e9-ac46-50bf-9ccc-9a4ceaf2dc49"      // SO-2026-0106, Parts
    private val otherWorkingOrder = "fa2b20c1-355c-536c-b83c-d9cc4e91d015" // SO-2026-0105, Parts
    /**
     * The service provider's uuid. The in-progress screen receives it in its "order" extra, and
     * the extra-items screen in its "uuid" extra, with the order in "order".
     */
    private val provider = "563a0875-f174-5551-a45f-e5b7b9267150"

    @Before
    fun logInFirst() {
        logIn()
    }

    /**
     * A blocking fetch of the order detail from the server, so a test checks the state the server
     * now holds and not what a screen shows.
     */
    private fun serverStatus(uuid: String) = RequestClient().orderService.getOrderDetail(uuid).blockingFirst().serviceOrderStatus

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Waits until the holder at that position is laid out. An off-screen position needs
     * scrollToPosition first, or the wait never passes.
     */
    private fun RecyclerView.row(position: Int): View {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun dashboardListsEveryPageAndOpensOrdersByStatus() {
        val dashboard = open(DashboardActivity::class.java)
        val list = dashboard.findViewById<RecyclerView>(R.id.recycler_view_activity_dashboard)

        // Five rows make the first page; the full list is then scrolled through page by page.
        waitUntil { list.adapter!!.itemCount == 5 }
        list.scrollThroughAllPages(12)

        list.scrollToPosition(0)
        // The row view is taken before the insert below, so after it the view sits at position 1
        // while still bound to newOrder.
        val firstRow = list.row(0)
        // A row moved down by an order put first, and not bound again, still opens its own order.
        (list.adapter as OrderListAdapter).addFirstItem(Order())
        firstRow.performClick()
        val detail = nextScreen()!!
        assertEquals(OrderDetailActivity::class.java.name, detail.component?.className)
        // A Reg order opens the detail screen with its own uuid, not the inserted blank Order's.
        assertEquals(newOrder, detail.getStringExtra("uuid"))
        // After the blank insert, position 5 holds acceptedOrder (blank, then SO-2026-0112 down to
        // 0108). A Start order opens InProgressOrderActivity instead.
        list.scrollToPosition(5)
        list.row(5).performClick()
        val inProgress = nextScreen()!!
        assertEquals(InProgressOrderActivity::class.java.name, inProgress.component?.className)
        assertEquals(acceptedOrder, inProgress.getStringExtra("uuid"))
        assertEquals(provider, inProgress.getStringExtra("order"))
        // An order with a uuid but no service provider gets the message, and no screen.
        (list.adapter as OrderListAdapter).addFirstItem(Order().apply { uuid = newOrder })
        list.scrollToPosition(0)
        list.row(0).performClick()
        waitUntil { dashboard.shows("This order cannot be found.") }
        assertNull(nextScreen())

        // Reopened with the next page held back, the blank loading row is tapped: a message, no screen.
        val reopened = open(DashboardActivity::class.java)
        val again = reopened.findViewById<RecyclerView>(R.id.recycler_view_activity_dashboard)
        waitUntil { again.adapter!!.itemCount == 5 }
        // The task parked on Schedulers.single() holds back the second page. The list then has 6
        // rows: 5 orders and the loading row at position 5, which is the row tapped below.
        val held = CountDownLatch(1)
        Schedulers.single().scheduleDirect { held.await() }
        try {
            again.scrollBy(0, 2000)
            waitUntil { again.adapter!!.itemCount == 6 }
            again.scrollToPosition(5)
            again.row(5).performClick()
            waitUntil { reopened.shows("This order cannot be found.") }
            assertNull(nextScreen())
        } finally {
            held.countDown() // a failure here must not leave the app's requests blocked for later tests
        }
        // Once released, the held page arrives and the list grows to at least 10 rows.
        waitUntil { again.adapter!!.itemCount >= 10 }
    }

    @Test
    fun dashboardWithoutConnectionShowsTheFailurePanel() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A null active network makes the dashboard treat itself as offline from its first load.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val dashboard = open(DashboardActivity::class.java)

        waitUntil { dashboard.findViewById<View>(R.id.failed_connect_layout_activity_dashboard).isShown }
        assertFalse(dashboard.findViewById<View>(R.id.recycler_view_activity_dashboard).isShown)
    }

    @Test
    fun newOrderShowsItsDetailsAndAcceptMovesItToStart() {
        val detail = open(OrderDetailActivity::class.java, "uuid" to newOrder)

        waitUntil { detail.text(R.id.order_id_view_order_details) == "Order ID : SO-2026-0112" }
        val status = detail.findViewById<TextView>(R.id.status_view_order_details)
        assertEquals("Reg", status.text.toString())
        // The Reg status is drawn on a plain ColorDrawable, so its exact color can be compared.
        assertEquals(Color.parseColor("#D87B16"), (status.background as ColorDrawable).color)
        assertTrue(detail.findViewById<View>(R.id.customer_info_vehicle_layout).isShown)
        assertEquals("MYR 50.00", detail.text(R.id.total_order_item_list))
        assertTrue(detail.findViewById<RecyclerView>(R.id.recycler_view_order_list_activity_order_detail).adapter!!.itemCount > 0)

        // Accepting closes the detail screen, starts the in-progress screen for the same order,
        // and moves the order to Start at the server.
        detail.findViewById<View>(R.id.button_accept_order_activity_order_detail).performClick()
        waitUntil { detail.isFinishing }
        val next = nextScreen()!!
        assertEquals(InProgressOrderActivity::class.java.name, next.component?.className)
        assertEquals(newOrder, next.getStringExtra("uuid"))
        assertEquals("Start", serverStatus(newOrder))

        // An order without a vehicle shows the empty text in place of the vehicle layout.
        val withoutVehicle = open(OrderDetailActivity::class.java, "uuid" to noVehicleOrder)
        waitUntil { withoutVehicle.findViewById<View>(R.id.customer_info_empty_text).isShown }
        assertFalse(withoutVehicle.findViewById<View>(R.id.customer_info_vehicle_layout).isShown)
    }

    @Test
    fun startingAnAcceptedOrderMovesItToPartsAndLeavesOnlyComplete() {
        val screen = open(InProgressOrderActivity::class.java, "uuid" to acceptedOrder)
        waitUntil { screen.text(R.id.status_view_order_details) == "Start" }
        // In Start, complete is hidden and no rating is shown.
        assertFalse(screen.findViewById<View>(R.id.button_complete_order_activity_order_in_progress).isShown)
        assertFalse(screen.findViewById<View>(R.id.activity_order_history_rating_layout).isShown)

        screen.findViewById<View>(R.id.button_accept_order_activity_order_in_progress).performClick()

        // In Parts, complete is the only action left: both accept and cancel are hidden.
        waitUntil { screen.text(R.id.status_view_order_details) == "Parts" }
        assertEquals("Parts", serverStatus(acceptedOrder))
        assertTrue(screen.findViewById<View>(R.id.button_complete_order_activity_order_in_progress).isShown)
        assertFalse(screen.findViewById<View>(R.id.button_accept_order_activity_order_in_progress).isShown)
        assertFalse(screen.findViewById<View>(R.id.button_cancel_order_activity_order_in_progress).isShown)
    }

    @Test
    fun extraItemsCheckoutAddsThemToTheOrder() {
        val screen = open(InProgressOrderActivity::class.java, "uuid" to otherAcceptedOrder)
        waitUntil { screen.text(R.id.status_view_order_details) == "Start" }
        screen.findViewById<View>(R.id.view_order_extra_item_button).performClick()
        val request = nextScreen()!!
        // The extras screen gets the provider as "uuid" and the order as "order".
        assertEquals(provider, request.getStringExtra("uuid"))
        assertEquals(otherAcceptedOrder, request.getStringExtra("order"))

        val extras = Robolectric.buildActivity(OrderExtraItemActivity::class.java, request).setup().get()
        val list = extras.findViewById<RecyclerView>(R.id.activity_order_extra_item_list)
        // Worked example: Tyre Shine at 15 plus two Air Fresheners at 25 each gives 3 items and 15
        // + 50 = 65. The picker's child 2 is its plus button.
        waitUntil { list.adapter!!.itemCount == 4 }
        list.row(0).findViewById<View>(R.id.cell_extra_item_order_button).performClick()    // Tyre Shine 15
        list.row(1).findViewById<View>(R.id.cell_extra_item_order_button).performClick()    // Air Freshener 25
        val picker = list.row(1).findViewById<android.view.ViewGroup>(R.id.cell_extra_item_picker)
        picker.getChildAt(2).performClick()                                                   // + : 2 of them
        assertEquals("3 ITEM(s)", extras.text(R.id.item_count_extra_item))
        assertEquals("MYR 65.00", extras.text(R.id.item_sums_extra_item))

        // Tapping the summary closes the extras screen with RESULT_OK. Its result is then fed back
        // to the order screen by hand.
        extras.findViewById<View>(R.id.cell_extra_item_detail).performClick()
        waitUntil { extras.isFinishing }
        val result = shadowOf(extras)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        shadowOf(screen).receiveResult(request, result.resultCode, result.resultIntent)
        waitUntil { screen.findViewById<View>(R.id.view_order_extra_item_detail).isShown }
        // The order total of 145 is 80 for the order plus 65 of extras. The extra list has 2 rows
        // because the two fresheners share one row.
        assertEquals("MYR 145.00", screen.text(R.id.total_order_extra_item_list))
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.view_order_extra_item_list).adapter!!.itemCount)
    }

    @Test
    fun completingWithPhotosSendsThemAndReturnsToTheDashboard() {
        val screen = open(CompleteOrderActivity::class.java, "uuid" to workingOrder)
        val photos = screen.findViewById<RecyclerView>(R.id.recycler_photo_complete_order_activity)
        // Each round taps the last row, which is the take-photo slot, and answers the camera with
        // a picture. That slot always stays last.
        repeat(3) {
            photos.row(photos.adapter!!.itemCount - 1).performClick()
            takePhoto(screen)
        }
        waitUntil { photos.adapter!!.itemCount == 4 }          // three photos and the take-photo slot

        photos.row(1).findViewById<View>(R.id.img_item).performClick()
        val viewer = nextScreen()!!
        assertEquals(ImageViewerActivity::class.java.name, viewer.component?.className)
        // Tapping the second photo opens the viewer at index 1, with the paths of all three
        // photos.
        assertEquals(1, viewer.getIntExtra("startIndex", -1))
        assertEquals(3, viewer.getStringArrayListExtra("file_absolute_path")!!.size)
        Robolectric.buildActivity(ImageViewerActivity::class.java, viewer).setup()

        // Deleting one photo leaves two photos and the slot.
        photos.row(2).findViewById<View>(R.id.img_delete).performClick()
        waitUntil { photos.adapter!!.itemCount == 3 }

        screen.findViewById<View>(R.id.button_complete_activity_complete_order).performClick()
        waitUntil { screen.isFinishing }
        // Completing returns to the dashboard and moves the order to Done at the server.
        assertEquals(DashboardActivity::class.java.name, nextScreen()?.component?.className)
        assertEquals("Done", serverStatus(workingOrder))
    }

    @Test
    fun photoViewerStopsLoadingOnAFileThatIsNoPicture() {
        ShadowBitmapFactory.setAllowInvalidImageData(false)   // as on a device: no picture from a text file
        val noPicture = File(RuntimeEnvironment.getApplication().filesDir, "note.jpg").apply { writeText("not a picture") }
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity::class.java)
            .putStringArrayListExtra("file_absolute_path", arrayListOf(noPicture.path))
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()

        // The loading indicator is hidden and no drawable is set, so an unreadable file ends the
        // loading instead of leaving it spinning.
        waitUntil { viewer.findViewById<View>(R.id.image_loading)?.visibility == View.GONE }
        assertNull(viewer.findViewById<ImageView>(R.id.image_viewer).drawable)
    }

    /** The camera screen, started for a photo, gets a picture back from the camera app. */
    private fun takePhoto(screen: CompleteOrderActivity) {
        // The camera screen starts a capture intent as soon as it is set up. Returning a 64 by 48
        // bitmap in "data" makes it finish. Its own result then goes back to the completion screen
        // as the answer to the original request.
        val request = nextScreen()!!
        assertEquals(CameraActivity::class.java.name, request.component?.className)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, request).setup().get()
        val capture = nextScreen()!!
        val picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra("data", picture))
        assertTrue(camera.isFinishing)
        shadowOf(screen).receiveResult(request, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
    }

    @Test
    fun cancellingNeedsAReasonThenCancelsAtTheServer() {
        val inProgress = open(InProgressOrderActivity::class.java, "uuid" to otherWorkingOrder)
        waitUntil { inProgress.text(R.id.status_view_order_details) == "Parts" }
        // Cancelling asks for confirmation first, then opens the reason screen.
        inProgress.findViewById<View>(R.id.button_cancel_order_activity_order_in_progress).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val request = awaitNextScreen()
        assertEquals(CancelOrderActivity::class.java.name, request.component?.className)

        val cancel = Robolectric.buildActivity(CancelOrderActivity::class.java, request).setup().get()
        val reason = cancel.findViewById<NoteTextInput>(R.id.reason_activity_cancel_order)
        // Submitting with no reason is stopped by the field's own error.
        cancel.findViewById<View>(R.id.submit_activity_cancel_order).performClick()
        assertEquals("Please input your reason before submitting.", reason.inputLayout.error)

        reason.textValue = "Customer asked to reschedule"
        cancel.findViewById<View>(R.id.submit_activity_cancel_order).performClick()
        // The confirmation dialog's positive button closes the cancel screen and returns to the
        // dashboard. At the server, the order is then Cancelled.
        waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title == "Order cancelled" }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { cancel.isFinishing }
        assertEquals(DashboardActivity::class.java.name, nextScreen()?.component?.className)
        assertEquals("Cancelled", serverStatus(otherWorkingOrder))
    }

    @Test
    fun callButtonsDialTheCustomerOrSayWhyNot() {
        val detail = open(OrderDetailActivity::class.java, "uuid" to newOrder)
        waitUntil { detail.text(R.id.status_view_order_details) == "Reg" }
        detail.findViewById<View>(R.id.customer_info_call_button).performClick()
        // Without the CALL_PHONE permission the call is refused with a message and no intent.
        waitUntil { detail.shows("Please accept the permission before using this feature.") }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // Drops any screen recorded so far, so the next nextScreen returns the call intent.
        nextScreen()
        detail.findViewById<View>(R.id.customer_info_call_button).performClick()
        val call = nextScreen()!!
        assertEquals(Intent.ACTION_CALL, call.action)
        // The dial intent carries the customer's number as a tel: URI.
        assertTrue(call.dataString!!.startsWith("tel:"))

        val noPhone = open(OrderDetailActivity::class.java, "uuid" to noPhoneOrder)
        waitUntil { noPhone.text(R.id.status_view_order_details) == "Reg" }
        noPhone.findViewById<View>(R.id.customer_info_call_button).performClick()
        // An order whose customer has no phone gets the message instead of a call.
        waitUntil { noPhone.shows("This customer does not provide any phone number.") }

        val inProgress = open(InProgressOrderActivity::class.java, "uuid" to acceptedOrder)
        waitUntil { inProgress.text(R.id.status_view_order_details) == "Start" }
        // Drops the screen recorded so far, so the check below sees only the call intent from the
        // in-progress screen.
        nextScreen()
        inProgress.findViewById<View>(R.id.customer_info_call_button).performClick()
        assertEquals(Intent.ACTION_CALL, nextScreen()?.action)
    }
}
