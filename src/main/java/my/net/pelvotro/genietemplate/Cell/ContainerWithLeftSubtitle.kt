/*
 * A row view that inflates its own layout, fills a title and subtitle from XML attributes, and can
 * tint its inner layout to mark the row as read. Every constructor ends in the three-argument one,
 * which reads the attributes first, then inflates, then finds the children by position before
 * setting their text.
 */
package my.net.pelvotro.genietemplate.Cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import my.net.pelvotro.genietemplate.R

class ContainerWithLeftSubtitle : RelativeLayout {

    private val parentLayout: RelativeLayout
    val titleView: TextView
    val subtitleView: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle) {

        // 1. on 不能自己檢查 attrs 是否有帶進來
        // 2. 取得 attributes.xml 上面定義好的內容
        val array = context.obtainStyledAttributes(attrs, R.styleable.ContainerWithLeftSubtitle, 0, 0)
        val titleString = array.getString(R.styleable.ContainerWithLeftSubtitle_containerLeftTitle)
        val subtitleString = array.getString(R.styleable.ContainerWithLeftSubtitle_containerLeftSubtitle)
        array.recycle()

        // 3. 使用 inflater 把需要的 Element inflate 出來
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this view makes the layout's root child 0, which the lookups below rely on.
        inflater.inflate(R.layout.container_with_left_subtitle, this, true)

        // 4. 拿出 inflate 出來的物件方便控制
        parentLayout = getChildAt(0) as RelativeLayout
        // These casts follow the child order in the layout file: the title comes first and the
        // subtitle second.
        titleView = parentLayout.getChildAt(0) as TextView
        subtitleView = parentLayout.getChildAt(1) as TextView

        // 5. 依照 attributes 設定 Element 內容
        setTitle(titleString)
        // A missing attribute gives null here, which the setters show as empty text.
        setSubtitle(subtitleString)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setSubtitle(subtitle: String?) {
        subtitleView.text = subtitle
    }

    fun setRead(isRead: Boolean) {
        // Default background: colorBackgroundDefault, Read background: colorBackgroundRead
        val color = when(isRead) {
            true -> R.color.colorBackgroundRead
            else -> R.color.colorBackgroundDefault
        }
        // The resource id is resolved to a color int before painting; true picks the read color
        // and anything else the default.
        parentLayout.setBackgroundColor(ContextCompat.getColor(context, color))
    }
}
