/*
 * A row view with a status, a title and two subtitle lines, inflated from its own layout without
 * reading any XML attributes. Text is set only through the setters, where a null color or size
 * leaves the view's current value in place.
 */
package my.net.pelvotro.genietemplate.Cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import my.net.pelvotro.genietemplate.R

class ContainerWithThreeTextWithRightStatus: RelativeLayout {

    val parent: RelativeLayout

    val statusText: TextView
    val titleText: TextView
    val subtitle1Text: TextView
    val subtitle2Text: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout root becomes child 0, and its four TextViews are taken in the order status,
        // title, subtitle1, subtitle2.
        inflater.inflate(R.layout.container_with_three_text, this, true)

        parent = getChildAt(0) as RelativeLayout
        statusText = parent.getChildAt(0) as TextView
        titleText = parent.getChildAt(1) as TextView
        subtitle1Text = parent.getChildAt(2) as TextView
        subtitle2Text = parent.getChildAt(3) as TextView

    }

    /**
     * color is a color int such as ContextCompat.getColor returns, not a resource id.
     */
    fun setStatusText(text: String, color: Int?) {
        statusText.text = text
        color?.let { statusText.setTextColor(it) }
    }

    fun setTitleText(text: String, color: Int?) {
        titleText.text = text
        color?.let { titleText.setTextColor(it) }
    }

    fun setSubtitle1Text(text: String, color: Int?) {
        subtitle1Text.text = text
        color?.let { subtitle1Text.setTextColor(it) }
    }

    fun setSubtitle2Text(text: String, color: Int?, textSize: Float?) {
        subtitle2Text.text = text
        color?.let { subtitle2Text.setTextColor(it) }
        // The textSize setter takes a value in scaled pixels, so 14f gives 14sp.
        textSize?.let { subtitle2Text.textSize = it }
    }

}
