/*
 * Builds a menu entry with an optional icon and an optional label, read from the bookingIconSrc,
 * bookingText and bookingTextColor XML attributes. The constructor reads the attributes first,
 * then inflates booking_menu_item_layout and finds the icon and label by child position, so the
 * setters only work once that lookup is done. Each setter stores its value in a private field and
 * sets its view to GONE when the value is missing, so an entry without text or icon collapses
 * instead of leaving empty space.
 */
package my.net.pelvotro.genietemplate.Button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import my.net.pelvotro.genietemplate.R

class BookingMenuItem : LinearLayout {

    private var bookText: String ? = null
    /**
     * -1 marks no icon; setIconDrawable treats any negative id as absent, so 0 still reaches the
     * drawable lookup.
     */
    private var bookIcon = -1
    private var bookTextColor: Int

    val parent: LinearLayout
    val iconImage: ImageView
    val iconLabel: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val colorDefault = ContextCompat.getColor(context, R.color.colorTextDefault)
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.BookingMenuItem, 0, 0)
        bookIcon = styledAttributes.getResourceId(R.styleable.BookingMenuItem_bookingIconSrc, -1)
        bookText = styledAttributes.getString(R.styleable.BookingMenuItem_bookingText)
        bookTextColor = styledAttributes.getColor(R.styleable.BookingMenuItem_bookingTextColor, colorDefault)
        styledAttributes.recycle()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.booking_menu_item_layout, this, true)
        // Child positions must match the layout: the inflated root at index 0, holding the image
        // at 0 and the text at 1. Any other order makes these casts throw ClassCastException.
        parent = getChildAt(0) as LinearLayout
        iconImage = parent.getChildAt(0) as ImageView
        // Runs before iconLabel is assigned, which works because setIconDrawable touches only
        // iconImage.
        setIconDrawable(bookIcon)
        iconLabel = parent.getChildAt(1) as TextView
        setIconLabel(bookText)
        iconLabel.setTextColor(bookTextColor)
    }

    fun setIconLabel(text: String?) {
        this.bookText = text
        if(text.isNullOrEmpty()) {
            iconLabel.visibility = View.GONE
        } else {
            iconLabel.visibility = View.VISIBLE
            iconLabel.text = bookText
        }
    }
    
    fun setIconDrawable(icon: Int?) {
        this.bookIcon = icon ?: -1
        if(bookIcon < 0) {
            iconImage.visibility = View.GONE
        } else {
            iconImage.visibility = View.VISIBLE
            val resImage = ContextCompat.getDrawable(context, bookIcon)
            if(resImage != null) {
                iconImage.setImageDrawable(resImage)
            } else {
                iconImage.visibility = View.GONE
            }
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it with ContextCompat.getColor
     * before applying it.
     */
    fun setLabelColor(color: Int) {
        bookTextColor = ContextCompat.getColor(context, color)
        iconLabel.setTextColor(bookTextColor)
    }
}
