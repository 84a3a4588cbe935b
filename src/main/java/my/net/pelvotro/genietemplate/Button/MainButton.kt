/*
 * Styles an AppCompatButton from the MainButton attributes. buttonType picks a ripple background
 * and enableButton starts the button enabled or disabled. Text is set to white, bold and centered,
 * and font size, padding and, from Lollipop up, elevation are read from dimension resources.
 * bgResource keeps the chosen ripple so enableButton can restore it after the disabled state has
 * replaced it with gray. onMeasure then pins the minimum height and margins to dimension
 * resources.
 */
package my.net.pelvotro.genietemplate.Button

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt
import my.net.pelvotro.genietemplate.R

class MainButton : AppCompatButton {

    /**
     * Must be assigned before enableButton runs, because enabling the button reapplies this value.
     */
    private var bgResource: Int = R.drawable.ripple_default

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MainButton, 0, 0)
        val buttonType = array.getInt(R.styleable.MainButton_buttonType, BUTTON_NORMAL)
        val enabled = array.getBoolean(R.styleable.MainButton_enableButton, true)
        array.recycle()
        // Same mapping as ButtonWithIcon: 1 gives primary, 2 warning, 3 danger, and anything else
        // default.
        bgResource = when(buttonType) {
            BUTTON_SUCCESS -> R.drawable.ripple_primary
            BUTTON_PENDING -> R.drawable.ripple_warning
            BUTTON_DANGER -> R.drawable.ripple_danger
            else -> R.drawable.ripple_default
        }
        setBackgroundResource(bgResource)
        enableButton(enabled)
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
        // getDimension returns pixels already scaled for density, so the size is passed as raw
        // pixels and is not scaled a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_normal))
        setTypeface(Typeface.DEFAULT_BOLD)
        gravity = Gravity.CENTER
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) {
            // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so elevation equals
            // the pixel value of elevation_dp.
            elevation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.elevation_dp), resources.displayMetrics)
        }
        val padding = resources.getDimension(R.dimen.button_padding).roundToInt()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Margins are forced on every measure pass, overriding any margins set in layout XML. A new
     * layout is requested only when the minimum height or a margin changes, so one more pass
     * applies them and the next pass settles.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // roundToInt rounds to the nearest pixel, so 47.5 becomes 48.
        val height = resources.getDimension(R.dimen.button_min_height).roundToInt()
        if (minHeight != height) minHeight = height
        val top = resources.getDimension(R.dimen.margin_top).roundToInt()
        val start = resources.getDimension(R.dimen.margin_start).roundToInt()
        val end = resources.getDimension(R.dimen.margin_end).roundToInt()
        val bottom = resources.getDimension(R.dimen.margin_bottom).roundToInt()
        // Requires the parent to supply MarginLayoutParams; null or any other params type makes
        // this cast throw.
        val params = layoutParams as ViewGroup.MarginLayoutParams
        if (params.leftMargin != start || params.topMargin != top || params.rightMargin != end || params.bottomMargin != bottom) {
            params.setMargins(start, top, end, bottom)
            requestLayout()
        }
    }

    fun enableButton(enable: Boolean) {
        // Disabled as well, since setting a click listener makes the button clickable again.
        this.isEnabled = enable
        this.isClickable = enable
        this.isFocusable = enable
        // A disabled button gets a flat gray color, so the ripple stored in bgResource has to be
        // reapplied when it is enabled again.
        if(enable) setBackgroundResource(bgResource)
        else setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray))
    }

    companion object {
        const val BUTTON_NORMAL = 0
        const val BUTTON_SUCCESS = 1
        const val BUTTON_PENDING = 2
        const val BUTTON_DANGER = 3
    }
}
