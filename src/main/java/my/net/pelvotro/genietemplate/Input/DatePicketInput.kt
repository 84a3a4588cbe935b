/*
 * A read-only date field: a TextInputLayout whose inner edit text cannot take focus, so the user
 * cannot type into it. It shows only the text set from the hint and value attributes or by
 * setTextValue. Clicks go to that edit text through the setOnClickListener override, so the caller
 * can open a picker and write the result back. Only the text is saved and restored, wrapped in a
 * Bundle together with the superclass state.
 */
package my.net.pelvotro.genietemplate.Input

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout

import com.google.android.material.textfield.TextInputLayout

import my.net.pelvotro.genietemplate.R

class DatePicketInput : LinearLayout {

    /**
     * Nullable and assigned only in the constructor. editText is taken from the TextInputLayout
     * and stays null if the layout holds no edit text.
     */
    var inputLayout: TextInputLayout? = null
    var editText: EditText? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // get customed value from
        val a = context.obtainStyledAttributes(attrs, R.styleable.DatePicketInput, 0, 0)
        val hint = a.getString(R.styleable.DatePicketInput_dateHint)
        val text = a.getString(R.styleable.DatePicketInput_dateValue)
        a.recycle()
        // set customed value to here
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.date_picker_input_layout, this, true)

        // init all views after layout inflated
        val parentLayout = (this.getChildAt(0) as LinearLayout)
        this.inputLayout = parentLayout.getChildAt(0) as TextInputLayout

        // now set value
        this.inputLayout?.hint = hint

        this.editText = this.inputLayout?.editText
        this.editText?.isFocusable = false
        // Clickable is cleared here, but the setOnClickListener override hands its listener to
        // this edit text. View.setOnClickListener makes the view clickable again.
        this.editText?.isClickable = false
        this.editText?.setText(text)


    }


    companion object {
        private const val TEXT_VALUE = "date_picker_input_value"
        private const val SUPER_BUNDLE = "date_bundle_super_value"
    }


    /**
     * The listener goes on the edit text that covers the visible field. The container itself never
     * receives it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.editText?.setOnClickListener(l)
    }

    fun setTextValue(text: String?) {
        this.editText?.setText(text)
    }

    fun getTextValue(): String? = this.editText?.text?.toString()

    /**
     * Same rule as in the text input: null hides the error and restores the normal style, while
     * any non-null message shows it with the error style.
     */
    fun setError(message: String?) {
        this.inputLayout?.isErrorEnabled = message != null
        this.inputLayout?.error = message
        this.inputLayout?.setErrorTextAppearance(if (message != null) R.style.BaseEditText_Error else R.style.BaseEditText)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putString(TEXT_VALUE, this.getTextValue())
        bundle.putParcelable(SUPER_BUNDLE, super.onSaveInstanceState())
        return bundle
    }

    /**
     * Unpacks the Bundle from onSaveInstanceState, restores the text and passes the nested
     * superclass state on. Any other Parcelable passes through unchanged.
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
