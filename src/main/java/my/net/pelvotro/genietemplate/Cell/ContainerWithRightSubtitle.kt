/*
 * A row view with a title and a subtitle, inflated from its own layout and filled from XML
 * attributes. setRead marks the row as read or unread by changing both the inner background and
 * the title weight.
 */
package my.net.pelvotro.genietemplate.Cell

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import my.net.pelvotro.genietemplate.R

class ContainerWithRightSubtitle : RelativeLayout {

    val parent: RelativeLayout

    val titleText: TextView
    val subtitleText: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {

        // on 不能自己檢查 attrs 是否有帶進來，要拿出來才能檢查
        val array = context.obtainStyledAttributes(attrs, R.styleable.ContainerWithRightSubtitle, 0, 0)
        val title = array.getString(R.styleable.ContainerWithRightSubtitle_containerWithRightSubtitleTitle)
        val subtitle = array.getString(R.styleable.ContainerWithRightSubtitle_containerWithRightSubtitleSubtitle)
        array.recycle()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view makes the layout root child 0 of this container.
        inflater.inflate(R.layout.container_with_right_subtitle, this, true)

        // 這邊是間接改 ContainerWithRightSubtitle 的 RelativeLayout(by getChildAt) 裡面 TextView 的屬性，有點像間接控制的感覺
        parent = getChildAt(0) as RelativeLayout
        // Here the title is the second child and the subtitle the first, the reverse of the field
        // order, so the layout file must list them that way.
        titleText = parent.getChildAt(1) as TextView
        subtitleText = parent.getChildAt(0) as TextView

        titleText.text = title
        // A null value from a missing attribute leaves the text empty.
        subtitleText.text = subtitle
    }

    /**
     * This takes a non-null String, while the XML path may pass null.
     */
    fun setTitleText(text: String) {
        titleText.text = text
    }

    fun setSubtitleText(text: String) {
        subtitleText.text = text
    }

    /**
     * Default background: colorBackgroundDefault, Read background: colorBackgroundRead
     *
     * Read, title text typeface: DEFAULT
     * Unread, title text typeface: DEFAULT_BOLD
     **/
    fun setRead(isRead: Boolean) {
        // true gives a plain title on the read background, false a bold title on the default.
        val color = when(isRead) {
            true -> {
                titleText.typeface = Typeface.DEFAULT
                R.color.colorBackgroundRead
            }
            else -> {
                titleText.typeface = Typeface.DEFAULT_BOLD
                R.color.colorBackgroundDefault
            }
        }
        // The color id picked above is resolved against this view's context before painting.
        parent.setBackgroundColor(ContextCompat.getColor(context, color))
    }
}
