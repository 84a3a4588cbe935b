/*
 * A dropdown-style field whose inner edit text cannot take focus, so the keyboard never opens. The
 * caller adds a click listener to show the choices and writes the picked value with setTextValue.
 * Hint and value come from XML attributes. Only the text is saved and restored, nested with the
 * superclass state in a Bundle.
 */
package my.net.pelvotro.genietemplate.Input

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import com.google.android.material.textfield.TextInputLayout

import my.net.pelvotro.genietemplate.R

class EdittextDropdown : LinearLayout {

    /**
     * Kept so the setters and the click forwarding can reach the field. The TextInputLayout itself
     * is not kept after construction.
     */
    val editTextView: EditText?

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // get customed value from
        val a = context.obtainStyledAttributes(attrs, R.styleable.EdittextDropdown, 0, 0)
        val dropHint = a.getString(R.styleable.EdittextDropdown_dropHint)
        val dropValue = a.getString(R.styleable.EdittextDropdown_dropValue)
        a.recycle()
        // set customed value to here
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.edittext_dropdown_layout, this, true)

        // init all views after layout inflated
        val parentLayout = (this.getChildAt(0) as LinearLayout)
        // Index lookups assume the inflated root is child 0 of this view and holds the
        // TextInputLayout first.
        val inputLayout = parentLayout.getChildAt(0) as TextInputLayout

        // now set value
        inputLayout.hint = dropHint

        this.editTextView = inputLayout.editText
        this.editTextView?.isFocusable = false
        // Turning off focus keeps the keyboard closed. Clickability comes back once
        // setOnClickListener forwards a listener here, because View.setOnClickListener sets it.
        this.editTextView?.isClickable = false
        this.editTextView?.setText(dropValue)
    }

    companion object {
        /**
         * Keys for the Bundle built in onSaveInstanceState and read back in
         * onRestoreInstanceState.
         */
        private const val TEXT_VALUE = "dropdown_input_value"
        private const val SUPER_BUNDLE = "dropdown_super_value"
    }

    /**
     * Forwards the listener to the edit text, so taps on the visible field trigger it.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        this.editTextView?.setOnClickListener(l)
    }

    fun setTextValue(text: String?) {
        this.editTextView?.setText(text)
    }

    fun getTextValue(): String? = this.editTextView?.text?.toString()

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putString(TEXT_VALUE, this.getTextValue())
        bundle.putParcelable(SUPER_BUNDLE, super.onSaveInstanceState())
        return bundle
    }

    /**
     * A Bundle from onSaveInstanceState gives back the text and the nested superclass state. Any
     * other Parcelable goes to the superclass as it is.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var defaultState = state
        if (state is Bundle) {
            this.setTextValue(state.getString(TEXT_VALUE))
            defaultState = state.getParcelable(SUPER_BUNDLE)

        }
        super.onRestoreInstanceState(defaultState)
    }
}
