/*
 * A row view that shows a title, a subtitle, a status text and a date inside an inflated layout.
 * The constructor reads the four strings from XML into fields, inflates the layout, finds the four
 * TextViews by position and copies the strings into them. After that, the setters update single
 * views, showDate hides or shows the date, and setResolved swaps the background color and the
 * title weight together.
 */
package my.net.pelvotro.genietemplate.Cell

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import my.net.pelvotro.genietemplate.R

class ContainerWithRightStatus : RelativeLayout {

    /**
     * These fields hold the attribute strings read in the constructor; they are nullable because
     * any attribute may be missing.
     */
    private var titleValue: String?
    private var subtitleValue: String?
    private var statusValue: String?
    private var dateValue: String?

    val parent: RelativeLayout
    val statusText: TextView
    val dateText: TextView

    val titleText: TextView
    val subtitleText: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {

        // on 不能自己檢查 attrs 是否有帶進來，要拿出來才能檢查
        val array = context.obtainStyledAttributes(attrs, R.styleable.ContainerWithRightStatus, 0, 0)
        titleValue = array.getString(R.styleable.ContainerWithRightStatus_containerWithRightStatusTitle)
        subtitleValue = array.getString(R.styleable.ContainerWithRightStatus_containerWithRightStatusSubtitle)
        statusValue = array.getString(R.styleable.ContainerWithRightStatus_containerWithRightStatusStatus)
        dateValue = array.getString(R.styleable.ContainerWithRightStatus_containerWithRightStatusDate)
        array.recycle()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.container_base_with_right_status_text_layout, this, true)

        // 這邊是間接改 ContainerWithRightStatus 的 RelativeLayout(by getChildAt) 裡面 TextView 的屬性，有點像間接控制的感覺
        parent = getChildAt(0) as RelativeLayout
        // These casts assume the layout orders its children as status, date, title, subtitle.
        statusText = parent.getChildAt(0) as TextView
        dateText = parent.getChildAt(1) as TextView
        titleText = parent.getChildAt(2) as TextView
        subtitleText = parent.getChildAt(3) as TextView

        titleText.text = titleValue
        subtitleText.text = subtitleValue
        statusText.text = statusValue
        dateText.text = dateValue
    }

    fun setTitleText(text: String) {
        titleText.text = text
    }

    fun setSubtitleText(text: String) {
        subtitleText.text = text
    }

    /**
     * color is a color int, not a resource id, so pass a value such as the one
     * ContextCompat.getColor returns.
     */
    fun setStatusText(text: String, color: Int) {
        statusText.text = text
        statusText.setTextColor(color)
    }

    fun setDateText(text: String) {
        dateText.text = text
    }

    fun showDate(show: Boolean) {
        when(show) {
            // GONE also frees the date's space in the layout, unlike INVISIBLE.
            true -> dateText.visibility = View.VISIBLE
            else -> dateText.visibility = View.GONE
        }
    }

    fun setResolved(isResolved: Boolean) {
        // Default background: colorBackgroundDefault, Read background: colorBackgroundRead
        val color = when(isResolved) {
            // Resolved rows reuse the read background color, and unresolved rows use the default.
            true -> R.color.colorBackgroundRead
            else -> R.color.colorBackgroundDefault
        }
        parent.setBackgroundColor(ContextCompat.getColor(context, color))

        // Read, title text typeface: DEFAULT
        // Unread, title text typeface: DEFAULT_BOLD
        if (isResolved) { titleText.typeface = Typeface.DEFAULT }
        else { titleText.typeface = Typeface.DEFAULT_BOLD }
    }
}
