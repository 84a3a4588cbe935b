/*
 * Builds a button from button_with_icon: an outer layout whose ripple background shows the button
 * type, wrapping an inner layout with an icon and a title. The constructor inflates first and
 * finds the views by child position. It then applies the optional text and drawable attributes and
 * maps buttonWithIconType to one of four ripple drawables. The setters only forward to those views
 * and can be called at any time after construction.
 */
package my.net.pelvotro.genietemplate.Button

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import my.net.pelvotro.genietemplate.R

class ButtonWithIcon : LinearLayout {

    val parent: LinearLayout
    val wrapper: LinearLayout
    val icon: ImageView
    val title: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.button_with_icon, this, true)
        parent = getChildAt(0) as LinearLayout
        wrapper = parent.getChildAt(0) as LinearLayout
        icon = wrapper.getChildAt(0) as ImageView
        title = wrapper.getChildAt(1) as TextView
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithIcon, 0, 0)
        val titleText: String ? = array.getString(R.styleable.ButtonWithIcon_buttonWithIconText)
        // A missing attribute leaves the layout's own text or image as it is rather than clearing
        // it.
        titleText?.let {setTitleText(titleText)}
        val drawable: Drawable ? = array.getDrawable(R.styleable.ButtonWithIcon_buttonWithIconDrawable)
        drawable?.let {setDrawable(drawable)}
        // Mapping: 1 gives ripple_primary, 2 ripple_warning, 3 ripple_danger; 0 or any other value
        // falls back to ripple_default.
        val buttonType = array.getInt(R.styleable.ButtonWithIcon_buttonWithIconType, BUTTON_NORMAL)
        var ripple: Int = R.drawable.ripple_default
        if(buttonType == BUTTON_SUCCESS) ripple = R.drawable.ripple_primary
        else if(buttonType == BUTTON_PENDING) ripple = R.drawable.ripple_warning
        else if(buttonType == BUTTON_DANGER) ripple = R.drawable.ripple_danger
        setBackground(ripple)
        array.recycle()
    }

    fun setTitleText(text: String) {
        title.text = text
    }

    fun setDrawable(drawable: Drawable) {
        icon.setImageDrawable(drawable)
    }

    /**
     * Takes a drawable resource id and applies it to the inner parent layout, not to this view. It
     * is an Int overload beside View.setBackground(Drawable), not an override.
     */
    fun setBackground(drawable: Int) {
        parent.setBackgroundResource(drawable)
    }

    companion object {
        const val BUTTON_NORMAL = 0
        const val BUTTON_SUCCESS = 1
        const val BUTTON_PENDING = 2
        const val BUTTON_DANGER = 3
    }
}
