/*
 * Builds a home-screen tile from home_menu_item_layout: a ripple background tinted with a color,
 * an optional icon and an optional title. The constructor reads every attribute and inflates the
 * layout. It picks the ripple drawable from rippleMode, applies bgColor to it as a color filter,
 * then fills the child views found by position. setTitle, setTitleColor and setIconDrawable each
 * update the stored field and the view together. No setter changes the background color or ripple,
 * so both stay fixed after construction.
 */
package my.net.pelvotro.genietemplate.Button

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import my.net.pelvotro.genietemplate.R

class HomeMenuItem : LinearLayout {

    private var bgColor: Int
    private var bgRipple: Int
    private var textColor: Int
    private var textIcon: String ? = null
    private var iconSrc = -1
    
    val parent: LinearLayout
    val homeIcon: ImageView
    val homeTitle: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val bgDefault = ContextCompat.getColor(context, R.color.colorBackgroundRead)
        val textDefault = ContextCompat.getColor(context, R.color.colorTextDefault)
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.HomeMenuItem, 0, 0)
        bgColor = styledAttributes.getColor(R.styleable.HomeMenuItem_backgroundColor, bgDefault)
        textIcon = styledAttributes.getString(R.styleable.HomeMenuItem_iconText)
        textColor = styledAttributes.getColor(R.styleable.HomeMenuItem_textColor, textDefault)
        iconSrc = styledAttributes.getResourceId(R.styleable.HomeMenuItem_iconSrc, -1)
        // rippleMode 1 selects ripple_light, 2 selects ripple_dark, and 0 or any other value
        // selects ripple_normal.
        val rippleType = styledAttributes.getInt(R.styleable.HomeMenuItem_rippleMode, 0)
        styledAttributes.recycle()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.home_menu_item_layout, this, true)
        bgRipple = when(rippleType) {
            1 -> R.drawable.ripple_light
            2 -> R.drawable.ripple_dark
            else -> R.drawable.ripple_normal
        }
        val bgDrawable = ContextCompat.getDrawable(context, bgRipple)
        // SRC_OVER draws bgColor over the drawable's own pixels, so an opaque color covers them
        // fully and a translucent one lets them show through.
        bgDrawable?.let { bgDrawable.setColorFilter(PorterDuffColorFilter(bgColor, PorterDuff.Mode.SRC_OVER)) }
        parent = getChildAt(0) as LinearLayout
        parent.background = bgDrawable
        homeIcon = parent.getChildAt(0) as ImageView
        // Unlike BookingMenuItem, a resource id of 0 also hides the icon, because the check is
        // greater than zero.
        if(iconSrc > 0) homeIcon.setImageResource(iconSrc) else homeIcon.visibility = View.GONE
        homeTitle = parent.getChildAt(1) as TextView
        // Only hides the view; nothing here makes it visible again, and only setTitle with
        // non-empty text switches it back to VISIBLE.
        if(textIcon.isNullOrEmpty()) homeTitle.visibility = View.GONE
        homeTitle.text = textIcon
        homeTitle.setTextColor(textColor)
    }

    fun setTitle(title: String ?) {
        this.textIcon = title
        if(textIcon.isNullOrEmpty()) {
            homeTitle.visibility = View.GONE
        } else {
            homeTitle.visibility = View.VISIBLE
            homeTitle.text = textIcon
        }
    }

    /**
     * Takes a color value, not a resource id, unlike setLabelColor in BookingMenuItem.
     */
    fun setTitleColor(color: Int) {
        this.textColor = color
        homeTitle.setTextColor(color)
    }

    fun setIconDrawable(icon: Int ?) {
        this.iconSrc = icon ?: -1
        if(iconSrc > 0) {
            // The drawable is loaded only to confirm that the id resolves; setImageResource then
            // loads it again for display.
            val iconDrawable = ContextCompat.getDrawable(context, iconSrc)
            if(iconDrawable != null) {
                homeIcon.visibility = View.VISIBLE
                homeIcon.setImageResource(iconSrc)
            } else { homeIcon.visibility = View.GONE }
        } else { homeIcon.visibility = View.GONE }
    }
}
