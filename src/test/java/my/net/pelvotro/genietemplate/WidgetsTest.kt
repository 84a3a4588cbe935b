/*
 * Robolectric tests for the genietemplate input, button and cell views. Each view is built from a
 * fake attribute set made by attrs, inside a real activity so theme colors and drawables resolve.
 * The tests read back what the views display, how errors are turned on and off, and state carried
 * through a save and restore into a fresh instance. They also cover the MainButton's disabled look
 * and click handling, its layout behaviour, and SearchInput's focus on Enter. Helpers build
 * attribute sets, send taps, resolve colors and check text, color and visibility.
 */
package my.net.pelvotro.genietemplate

import android.app.Activity
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import my.net.pelvotro.genietemplate.Button.BookingMenuItem
import my.net.pelvotro.genietemplate.Button.ButtonWithIcon
import my.net.pelvotro.genietemplate.Button.HomeMenuItem
import my.net.pelvotro.genietemplate.Button.MainButton
import my.net.pelvotro.genietemplate.Cell.ContainerWithLeftSubtitle
import my.net.pelvotro.genietemplate.Cell.ContainerWithRightArrow
import my.net.pelvotro.genietemplate.Cell.ContainerWithRightStatus
import my.net.pelvotro.genietemplate.Cell.ContainerWithRightSubtitle
import my.net.pelvotro.genietemplate.Cell.MenuWithLeftIconAndArrow
import my.net.pelvotro.genietemplate.Input.BaseTextInput
import my.net.pelvotro.genietemplate.Input.DatePicketInput
import my.net.pelvotro.genietemplate.Input.EdittextDropdown
import my.net.pelvotro.genietemplate.Input.NoteTextInput
import my.net.pelvotro.genietemplate.Input.PasswordTextInput
import my.net.pelvotro.genietemplate.Input.SearchInput
import my.net.pelvotro.vpavendor.activities.about.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.roundToInt

/**
 * The genietemplate controls built as layout inflation builds them: through their
 * (Context, AttributeSet) constructor, with the attributes a layout would give.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    /**
     * A resumed activity, so views get its theme and can be attached with setContentView.
     */
    private lateinit var activity: Activity

    @Before
    fun themedActivity() {
        // setup runs the activity through create, start and resume; here AboutActivity serves only
        // as a themed host with a window.
        activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
    }

    @Test
    fun textInputsShowTheirXmlAttributes() {
        // Values are given as strings, as in XML; center alignment must reach both the edit field
        // and the description.
        val base = BaseTextInput(activity, attrs(R.attr.hint to "User ID", R.attr.text to "vendor01",
            R.attr.description to "As given by the office", R.attr.align to "center"))
        assertEquals("User ID", base.inputLayout.hint)
        assertEquals("vendor01", base.getTextValue())
        assertShown("As given by the office", base.descTextView)
        assertEquals(View.TEXT_ALIGNMENT_CENTER, base.inputLayout.editText!!.textAlignment)
        assertEquals(View.TEXT_ALIGNMENT_CENTER, base.descTextView.textAlignment)

        // The password input reads its own attribute names; with no description given, the
        // description view stays hidden.
        val password = PasswordTextInput(activity, attrs(R.attr.passwordHint to "Password",
            R.attr.passwordText to "secret123", R.attr.passwordAlign to "right"))
        assertEquals("Password", password.inputLayout.hint)
        assertEquals("secret123", password.textValue)
        assertEquals(View.GONE, password.descTextView.visibility)
        // The right alignment is expected as VIEW_END, so the field follows layout direction
        // instead of a fixed right edge.
        assertEquals(View.TEXT_ALIGNMENT_VIEW_END, password.inputLayout.editText!!.textAlignment)

        // noteTextLines sets both min and max lines, so the field is always five lines tall.
        val note = NoteTextInput(activity, attrs(R.attr.noteTextLines to "5", R.attr.noteHint to "Note",
            R.attr.noteText to "Ring twice", R.attr.noteDescription to "Seen by the rider"))
        assertEquals("Note", note.inputLayout.hint)
        assertEquals("Ring twice", note.textValue)
        assertShown("Seen by the rider", note.textDescription)
        assertEquals(5, note.editText!!.minLines)
        assertEquals(5, note.editText!!.maxLines)

        val dropdown = EdittextDropdown(activity, attrs(R.attr.dropHint to "Reason", R.attr.dropValue to "Closed"))
        // The dropdown has no layout getter, so its hint is read from the first child of its first
        // child.
        assertEquals("Reason", ((dropdown.getChildAt(0) as ViewGroup).getChildAt(0) as TextInputLayout).hint)
        assertEquals("Closed", dropdown.getTextValue())
        assertFalse(dropdown.editTextView!!.isFocusable)

        val date = DatePicketInput(activity, attrs(R.attr.dateHint to "Pick-up date", R.attr.dateValue to "2020-11-02"))
        assertEquals("Pick-up date", date.inputLayout!!.hint)
        assertEquals("2020-11-02", date.getTextValue())
        assertFalse(date.editText!!.isFocusable)
    }

    @Test
    fun buttonsAndCellsShowTheirXmlAttributes() {
        // Type success is expected to give ripple_primary; createdFromResId tells which drawable
        // resource the background was built from.
        val iconButton = ButtonWithIcon(activity, attrs(R.attr.buttonWithIconText to "Take photo",
            R.attr.buttonWithIconDrawable to "@drawable/ic_booking_empty", R.attr.buttonWithIconType to "success"))
        assertEquals("Take photo", iconButton.title.text.toString())
        assertNotNull(iconButton.icon.drawable)
        assertEquals(R.drawable.ripple_primary, shadowOf(iconButton.parent.background).createdFromResId)

        // The hex string #FF0000 parses to Color.RED (0xFFFF0000), so the text color can be
        // compared directly.
        val home = HomeMenuItem(activity, attrs(R.attr.iconText to "Orders", R.attr.textColor to "#FF0000",
            R.attr.iconSrc to "@drawable/ic_booking_empty", R.attr.rippleMode to "dark"))
        assertShown("Orders", home.homeTitle)
        assertEquals(Color.RED, home.homeTitle.currentTextColor)
        assertEquals(View.VISIBLE, home.homeIcon.visibility)
        assertNotNull(home.homeIcon.drawable)
        assertEquals(R.drawable.ripple_dark, shadowOf(home.parent.background).createdFromResId)
        // With no text or icon attributes, both views are hidden instead of left empty.
        val bareHome = HomeMenuItem(activity, attrs())
        assertEquals(View.GONE, bareHome.homeIcon.visibility)
        assertEquals(View.GONE, bareHome.homeTitle.visibility)

        val booking = BookingMenuItem(activity, attrs(R.attr.bookingText to "Bookings",
            R.attr.bookingTextColor to "#0000FF", R.attr.bookingIconSrc to "@drawable/ic_booking_empty"))
        assertShown("Bookings", booking.iconLabel)
        assertEquals(Color.BLUE, booking.iconLabel.currentTextColor)
        assertEquals(View.VISIBLE, booking.iconImage.visibility)
        assertNotNull(booking.iconImage.drawable)
        // An item with a label but no icon still hides its image.
        assertEquals(View.GONE, BookingMenuItem(activity, attrs(R.attr.bookingText to "x")).iconImage.visibility)

        // Each text must land in the view styled for it: titles in colorTextDefault, the rest in
        // colorTextSecondary.
        val left = ContainerWithLeftSubtitle(activity, attrs(R.attr.containerLeftTitle to "Customer",
            R.attr.containerLeftSubtitle to "Ali"))
        assertTexts(left.titleView, "Customer", left.subtitleView to "Ali")

        val arrow = ContainerWithRightArrow(activity, attrs(R.attr.containerWithRightArrowTitle to "Order",
            R.attr.containerWithRightArrowSubtitle to "#1024", R.attr.containerWithRightArrowRightArrowColor to "#00FF00",
            R.attr.containerWithRightArrowRightArrowSrc to "@drawable/ic_menu_cancel"))
        assertTexts(arrow.titleText, "Order", arrow.subtitleText to "#1024")
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), arrow.arrowImageView.colorFilter)
        // createdFromResId shows the arrow image came from the resource given in the attributes.
        assertEquals(R.drawable.ic_menu_cancel, shadowOf(arrow.arrowImageView.drawable).createdFromResId)

        val status = ContainerWithRightStatus(activity, attrs(R.attr.containerWithRightStatusTitle to "Order",
            R.attr.containerWithRightStatusSubtitle to "Ali", R.attr.containerWithRightStatusStatus to "Paid",
            R.attr.containerWithRightStatusDate to "2 Nov"))
        assertTexts(status.titleText, "Order", status.subtitleText to "Ali", status.statusText to "Paid",
            status.dateText to "2 Nov")

        // Its layout lists the subtitle first on purpose; the code reads it from child 0.
        val subtitle = ContainerWithRightSubtitle(activity, attrs(R.attr.containerWithRightSubtitleTitle to "Total",
            R.attr.containerWithRightSubtitleSubtitle to "RM 12.00"))
        assertTexts(subtitle.titleText, "Total", subtitle.subtitleText to "RM 12.00")

        val menu = MenuWithLeftIconAndArrow(activity, attrs(R.attr.menuWithLeftIconAndArrowTitle to "About",
            R.attr.menuWithLeftIconAndArrowLeftIconSrc to "@drawable/ic_booking_empty"))
        assertEquals("About", menu.titleText.text.toString())
        assertNotNull(menu.iconView.drawable)
        // With no arrow-color attribute, the arrow is expected to be tinted with
        // colorDefaultRightArrow.
        assertEquals(PorterDuffColorFilter(color(R.color.colorDefaultRightArrow), PorterDuff.Mode.SRC_ATOP),
            menu.arrowView.colorFilter)
    }

    @Test
    fun becomeErrorShowsAndClearsTheError() {
        val base = BaseTextInput(activity, attrs())
        val password = PasswordTextInput(activity, attrs())
        val note = NoteTextInput(activity, attrs())
        val date = DatePicketInput(activity, attrs())
        // Pairs each input's error layout with its error setter; DatePicketInput calls it setError
        // and its layout is nullable, hence the !!.
        val inputs = listOf(
            base.inputLayout to base::becomeError,
            password.inputLayout to password::becomeError,
            note.inputLayout to note::becomeError,
            date.inputLayout!! to date::setError)
        for ((layout, becomeError) in inputs) {
            becomeError("Required")
            assertTrue(layout.isErrorEnabled)
            assertEquals("Required", layout.error.toString())
            // null must switch the error display off and clear the text, not leave an empty error
            // line.
            becomeError(null)
            assertFalse(layout.isErrorEnabled)
            assertNull(layout.error)
        }
    }

    @Test
    fun inputsKeepTheirStateThroughSaveAndRestore() {
        // Every piece of state is moved away from its default before saving, so a restore that
        // drops any of it fails an assertion.
        val base = BaseTextInput(activity, attrs())
        base.setTextValue("vendor01")
        base.setDescription("Locked")
        base.setState(false)
        base.becomeError("Unknown user")
        // The fresh view is built with no attributes, so everything it shows afterwards came from
        // the saved state.
        val restoredBase = saveAndRestore(base, BaseTextInput(activity, attrs()))
        assertEquals("vendor01", restoredBase.getTextValue())
        assertShown("Locked", restoredBase.descTextView)
        // A false state must also disable the inner edit field, not just the stored flag.
        assertFalse(restoredBase.getState())
        assertFalse(restoredBase.inputLayout.editText!!.isEnabled)
        assertEquals("Unknown user", restoredBase.inputLayout.error.toString())

        val password = PasswordTextInput(activity, attrs())
        password.setTextValue("secret123")
        password.description = "8 characters or more"
        password.state = false
        password.becomeError("Too short")
        val restoredPassword = saveAndRestore(password, PasswordTextInput(activity, attrs()))
        assertEquals("secret123", restoredPassword.textValue)
        assertShown("8 characters or more", restoredPassword.descTextView)
        assertFalse(restoredPassword.inputLayout.editText!!.isEnabled)
        assertEquals("Too short", restoredPassword.inputLayout.error.toString())

        // For the pickers the value is set by the XML attribute, and the restored copy, built
        // without attributes, must still carry it.
        val dropdown = EdittextDropdown(activity, attrs(R.attr.dropValue to "Closed"))
        assertEquals("Closed", saveAndRestore(dropdown, EdittextDropdown(activity, attrs())).getTextValue())
        val date = DatePicketInput(activity, attrs(R.attr.dateValue to "2020-11-02"))
        assertEquals("2020-11-02", saveAndRestore(date, DatePicketInput(activity, attrs())).getTextValue())
    }

    @Test
    fun disabledMainButtonIsGrayAndNotClickableUntilEnabled() {
        // Type danger with enableButton false: the gray disabled look replaces the danger ripple
        // until the button is enabled.
        val button = MainButton(activity, attrs(R.attr.buttonType to "danger", R.attr.enableButton to "false"))
        assertFalse(button.isClickable)
        assertFalse(button.isFocusable)
        assertEquals(color(android.R.color.darker_gray), (button.background as ColorDrawable).color)

        // A screen sets its click listener as usual: taps on the disabled button still do nothing.
        activity.setContentView(LinearLayout(activity).apply { addView(button) })
        var clicks = 0
        button.setOnClickListener { clicks++ }
        tap(button)
        assertEquals(0, clicks)

        // Enabling must bring back the ripple for its type instead of keeping the gray color.
        button.enableButton(true)
        assertTrue(button.isClickable)
        assertTrue(button.isFocusable)
        assertEquals(R.drawable.ripple_danger, shadowOf(button.background).createdFromResId)
        tap(button)
        // One tap while disabled and one after, so only the second may count.
        assertEquals(1, clicks)
    }

    @Test
    fun mainButtonLaidOutOnceAsksForNoFurtherLayout() {
        val button = MainButton(activity, attrs())
        activity.setContentView(LinearLayout(activity).apply { addView(button) })
        // Idling the main looper runs the pending layout pass, so layoutParams and margins are
        // final.
        shadowOf(Looper.getMainLooper()).idle()
        // The top margin is expected to be margin_top rounded to whole pixels.
        assertEquals(activity.resources.getDimension(R.dimen.margin_top).roundToInt(),
            (button.layoutParams as ViewGroup.MarginLayoutParams).topMargin)

        // Measured again, as any later layout pass of the screen does.
        button.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        // False means the second measure did not call requestLayout, so it asks for no further
        // pass.
        assertFalse(button.isLayoutRequested)
    }

    @Test
    fun enterInSearchInputDropsFocusAndAClickRestoresIt() {
        val search = SearchInput(activity, attrs())
        activity.setContentView(search)
        // Laid out, as on screen: only a view with bounds gives up focus when made unfocusable.
        shadowOf(Looper.getMainLooper()).idle()
        // The inner edit field; the test focuses it directly.
        val field = search.editText!!
        assertTrue(field.requestFocus())

        // Enter must be consumed, so dispatch returns true, and must leave the field unfocusable,
        // which also clears its focus.
        assertTrue(field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)))
        assertFalse(field.isFocusable)
        assertFalse(field.isFocused)

        // A click must make the field focusable again and give it focus.
        field.performClick()
        assertTrue(field.isFocusable)
        assertTrue(field.isFocused)
    }

    /** A finger down and up on the view, as the screen delivers it. */
    private fun tap(view: View) {
        // The up event comes 10 ms after the down, at the same point inside the view, so it counts
        // as a click and not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // View posts the click to the main looper, so idling runs the listener before the caller
        // checks the count.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun attrs(vararg values: Pair<Int, String>): AttributeSet {
        val builder = Robolectric.buildAttributeSet()
        for ((attr, value) in values) builder.addAttribute(attr, value)
        return builder.build()
    }

    /**
     * Resolves a color resource against the activity's theme.
     */
    private fun color(id: Int) = ContextCompat.getColor(activity, id)

    /**
     * Checks the visibility as well as the text, because several of these views hide themselves
     * when empty.
     */
    private fun assertShown(text: String, view: TextView) {
        assertEquals(text, view.text.toString())
        assertEquals(View.VISIBLE, view.visibility)
    }

    /**
     * The first view must use colorTextDefault and every other view colorTextSecondary, each
     * holding its expected text.
     */
    private fun assertTexts(title: TextView, titleText: String, vararg secondary: Pair<TextView, String>) {
        assertEquals(titleText, title.text.toString())
        assertEquals(color(R.color.colorTextDefault), title.currentTextColor)
        for ((view, text) in secondary) {
            assertEquals(text, view.text.toString())
            assertEquals(color(R.color.colorTextSecondary), view.currentTextColor)
        }
    }

    /** What an activity does with a view that has an id: save it, then restore a new one from that. */
    private fun <T : View> saveAndRestore(saved: T, fresh: T): T {
        // Both views get the same id because hierarchy state is stored under the view id; a view
        // without an id saves nothing.
        val container = SparseArray<Parcelable>()
        saved.id = 1
        saved.saveHierarchyState(container)
        fresh.id = 1
        fresh.restoreHierarchyState(container)
        return fresh
    }
}
