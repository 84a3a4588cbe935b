/*
 * A row view with a title, a subtitle and a tinted arrow image, built from its own inflated
 * layout. The three-argument constructor reads the title, subtitle, arrow drawable and arrow color
 * from XML, falling back to a bundled arrow and a color resource. It then inflates, finds the
 * children by index and applies the values. The setters later change the same child views, and
 * setRead switches both the background and the title weight in one call.
 */
package my.net.pelvotro.genietemplate.Cell

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import my.net.pelvotro.genietemplate.R

class ContainerWithRightArrow : RelativeLayout {

    val parent: RelativeLayout
    val arrowImageView: ImageView
    val titleText: TextView
    val subtitleText: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {

        // for defaultColor
        val defaultArrowColor = ContextCompat.getColor(context, R.color.colorDefaultRightArrow)

        // 1. on 不能自己檢查 attrs 是否有帶進來
        // 2. 取得 attributes.xml 上面定義好的內容
        val array = context.obtainStyledAttributes(attrs, R.styleable.ContainerWithRightArrow, 0, 0)
        val title = array.getString(R.styleable.ContainerWithRightArrow_containerWithRightArrowTitle)
        val subtitle = array.getString(R.styleable.ContainerWithRightArrow_containerWithRightArrowSubtitle)
        // If the attribute is absent, R.drawable.arrow_right is used; in the same way, arrowColor
        // falls back to defaultArrowColor.
        val arrowSrc = array.getResourceId(R.styleable.ContainerWithRightArrow_containerWithRightArrowRightArrowSrc, R.drawable.arrow_right)
        val arrowColor = array.getColor(R.styleable.ContainerWithRightArrow_containerWithRightArrowRightArrowColor, defaultArrowColor)
        array.recycle()

        // 3. 使用 inflater 把需要的 Element inflate 出來
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.container_with_right_arrow, this, true)

        // 4. 拿出 inflate 出來的物件方便控制
        parent = getChildAt(0) as RelativeLayout
        // These casts assume the layout lists the arrow, the title and the subtitle in that order.
        arrowImageView = parent.getChildAt(0) as ImageView
        titleText = parent.getChildAt(1) as TextView
        subtitleText = parent.getChildAt(2) as TextView

        // 5. 依照 attributes 設定 Element 內容
        titleText.text = title
        subtitleText.text = subtitle
        arrowImageView.setImageResource(arrowSrc)
        // The color filter stays on the ImageView, so an arrow image replaced later keeps this
        // tint until setArrowColor is called.
        arrowImageView.setColorFilter(arrowColor)
    }

    fun setTitleText(title: String) {
        titleText.text = title
    }

    fun setSubtitleText(subtitle: String) {
        subtitleText.text = subtitle
    }

    fun setArrowImageResource(arrowSrc: Int) {
        arrowImageView.setImageResource(arrowSrc)
    }

    fun setArrowColor(arrowColor: Int) {
        arrowImageView.setColorFilter(arrowColor)
    }

    /**
     * Default background: colorBackgroundDefault, Read background: colorBackgroundRead
     *
     * Read, title text typeface: DEFAULT
     * Unread, title text typeface: DEFAULT_BOLD
     **/
    fun setRead(isRead: Boolean) {

        // Each branch changes the typeface before it yields the color id, so the title and the
        // background are updated together.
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

        parent.setBackgroundColor(ContextCompat.getColor(context, color))
    }
}
