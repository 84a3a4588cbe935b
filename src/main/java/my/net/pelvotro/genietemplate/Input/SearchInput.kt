/*
 * Builds a search bar from search_input, with a Button at child 0 and a TextInputLayout at child 1
 * of the inflated RelativeLayout. Focus is managed by hand: a tap makes the field focusable and
 * focuses it, while Enter makes it unfocusable and consumes the key. setOnKeyListener is
 * overridden to send outside key listeners to the inner EditText, which replaces the Enter
 * handling.
 */
package my.net.pelvotro.genietemplate.Input

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import my.net.pelvotro.genietemplate.R

class SearchInput @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attr, defStyleAttr) {

    val inputLayout: TextInputLayout
    val editText: EditText?
    val buttonSearch: Button

    init {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.search_input, this, true)

        val childLayout: RelativeLayout = getChildAt(0) as RelativeLayout
        // The child order is the reverse of the other inputs: the input is at 1 and the button at
        // 0.
        inputLayout = childLayout.getChildAt(1) as TextInputLayout
        editText = inputLayout.editText
        buttonSearch = childLayout.getChildAt(0) as Button

        initListener()
    }

    private fun initListener() {
        editText?.setOnClickListener {
            // Turns focusability back on after Enter removed it, so a tap lets the user type
            // again.
            resetFocusable(true)
            it.requestFocus()
        }

        // Enter drops focus from the search field and consumes the key
        editText?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                resetFocusable(false)

                return@setOnKeyListener true
            }

            return@setOnKeyListener false
        }
    }

    /**
     * Both flags are set so touch and non-touch focus agree, and focus is requested only when
     * enabling.
     */
    fun resetFocusable(focus: Boolean) {
        editText?.isFocusable = focus
        editText?.isFocusableInTouchMode = focus
        if (focus) {
            editText?.requestFocus()
        }
    }

    /**
     * Any listener passed here, null included, replaces the Enter handler installed by
     * initListener.
     */
    override fun setOnKeyListener(listener: View.OnKeyListener?) {
        editText?.setOnKeyListener(listener)
    }
}
