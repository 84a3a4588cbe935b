/*
 * A menu row view that inflates a fixed layout into itself, reads its title, arrow color, arrow
 * image and left icon from XML attributes, and applies them to its child views. The constructor
 * finds the icon, title and arrow only by their child position inside the inflated root, so the
 * layout must keep that order. After construction, each setter changes one child, and setRead
 * switches the inner layout's background between two colors.
 */
package my.net.pelvotro.genietemplate.Cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import my.net.pelvotro.genietemplate.R

/**
 * Cell controller
 * provides content to the views
 */
class MenuWithLeftIconAndArrow : RelativeLayout {

    val parentLayout: RelativeLayout
    val iconView: ImageView
    val titleText: TextView
    val arrowView: ImageView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val defaultArrowColor = ContextCompat.getColor(context,R.color.colorDefaultRightArrow)
        // get customed value from
        val a = context.obtainStyledAttributes(attrs, R.styleable.MenuWithLeftIconAndArrow, 0, 0)
        val title = a.getString(R.styleable.MenuWithLeftIconAndArrow_menuWithLeftIconAndArrowTitle)
        val arrowColor = a.getColor(R.styleable.MenuWithLeftIconAndArrow_menuWithLeftIconAndArrowArrowColor,defaultArrowColor)
        val arrowSrc = a.getResourceId(R.styleable.MenuWithLeftIconAndArrow_menuWithLeftIconAndArrowArrowSrc,R.drawable.arrow_right)
        val leftIconSrc = a.getResourceId(R.styleable.MenuWithLeftIconAndArrow_menuWithLeftIconAndArrowLeftIconSrc,-1)
        // The typed array is recycled once every value has been read, and it must not be read
        // after this point.
        a.recycle()
        // set customed value to here
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.menu_with_left_icon_layout, this, true)

        // init all views after layout inflated
        this.parentLayout = (this.getChildAt(0) as RelativeLayout)
        // Children are found by index: the inflated root is child 0 of this view, and inside it
        // the icon is at 0, the title at 1 and the arrow at 2. If the layout is reordered, these
        // casts throw a ClassCastException.
        this.iconView = (this.parentLayout.getChildAt(0) as ImageView)
        this.titleText = (this.parentLayout.getChildAt(1) as TextView)
        this.arrowView = (this.parentLayout.getChildAt(2) as ImageView)

        // now set value
        this.titleText.text = title
        this.arrowView.setImageResource(arrowSrc)
        if(leftIconSrc > 0) this.iconView.setImageResource(leftIconSrc)
        // The tint is applied after the image, so it colors whichever arrow drawable is set. It
        // falls back to colorDefaultRightArrow when the attribute is absent.
        this.arrowView.setColorFilter(arrowColor)

    }

    fun setTitleText(input: String){
        this.titleText.text = input
    }

    fun setMenuIcon(drawableSourceId: Int){
        this.iconView.setImageResource(drawableSourceId)
    }

    fun setArrowImageResource(drawableSourceId: Int){
        this.arrowView.setImageResource(drawableSourceId)
    }

    fun setArrowColor(color: Int) {
        this.arrowView.setColorFilter(color)
    }

    /**
     * Colors parentLayout, the inner root, and not this view itself. true uses
     * colorBackgroundRead, and false restores colorBackgroundDefault.
     */
    fun setRead(read: Boolean){
        val color = ContextCompat.getColor(context,if(read) R.color.colorBackgroundRead else R.color.colorBackgroundDefault)
        parentLayout.setBackgroundColor(color)
    }
}
