/*
 * A labelled text field made of a TextInputLayout and an optional description line, set up from
 * XML attributes for hint, text, alignment and description. The enabled flag, description and
 * error message are written into a Bundle on save. On restore they are replayed through the same
 * public setters, and the parent's state is nested under its own key. Whether the description is
 * visible stands for whether it exists: a hidden description reads back as null.
 */
package my.net.pelvotro.genietemplate.Input

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import my.net.pelvotro.genietemplate.R

/**
 * based text input
 */

class BaseTextInput : LinearLayout {

    val inputLayout: TextInputLayout
    val descTextView: TextView
    /**
     * Mirrors the flag passed to setState, so getState and the save step need not query the edit
     * text. It starts as true.
     */
    private var viewState = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // get customed value from
        val a = context.obtainStyledAttributes(attrs, R.styleable.BaseTextInput, 0, 0)
        val hint = a.getString(R.styleable.BaseTextInput_hint)
        val text = a.getString(R.styleable.BaseTextInput_text)
        // A missing align reads as ALIGN_LEFT, and any value other than ALIGN_CENTER or
        // ALIGN_RIGHT also falls to start alignment.
        val align = a.getInt(R.styleable.BaseTextInput_align, ALIGN_LEFT)
        val desc = a.getString(R.styleable.BaseTextInput_description)
        a.recycle()
        // set customed value to here
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.base_text_input_layout, this, true)

        // init all views after layout inflated
        val parentLayout = (this.getChildAt(0) as LinearLayout)
        // The index lookups assume the inflated root holds the TextInputLayout first and the
        // description TextView second.
        this.inputLayout = parentLayout.getChildAt(0) as TextInputLayout
        this.inputLayout.hint = hint

        // now set value
        this.inputLayout.editText?.setText(text)

        this.descTextView = parentLayout.getChildAt(1) as TextView
        // A missing or empty description attribute hides the view with GONE, so it takes up no
        // space.
        if (desc.isNullOrEmpty()) {
            this.descTextView.visibility = View.GONE
        } else {
            this.descTextView.visibility = View.VISIBLE
            this.descTextView.text = desc
        }

        // set align
        when (align) {
            // RIGHT maps to VIEW_END rather than a fixed right side, so in a right-to-left layout
            // the text lines up on the left. The default branch maps to VIEW_START in the same
            // way.
            ALIGN_CENTER -> {
                this.inputLayout.editText?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                this.descTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
            ALIGN_RIGHT -> {
                this.inputLayout.editText?.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                this.descTextView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
            }
            else ->{
                this.inputLayout.editText?.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                this.descTextView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
        }
    }

    /**
     * The ALIGN values are the integers read from the align attribute. The string constants are
     * Bundle keys for saved state.
     */
    companion object {
        private const val ALIGN_LEFT    = 0
        private const val ALIGN_CENTER  = 1
        private const val ALIGN_RIGHT   = 2

        private const val TEXT_VALUE    = "edit_text_input_value"
        private const val INPUT_STATE   = "edit_text_input_state"
        private const val SUPER_BUNDLE  = "bundle_super_value"
        private const val DESC_VALUE    = "description_text_value"
        private const val ERROR_VALUE   = "error_message_text_value"
    }


    fun getTextValue(): String? = this.inputLayout.editText?.text?.toString()

    fun setTextValue(value: String?){
        this.inputLayout.editText?.setText(value)
    }

    /**
     * Disabling turns off both editing and clicks on the inner edit text. The flag is stored so it
     * survives a state save.
     */
    fun setState(enable: Boolean){
        this.viewState = enable
        this.inputLayout.editText?.isEnabled = enable
        this.inputLayout.editText?.isClickable = enable
    }

    fun getState(): Boolean = this.viewState

    /**
     * null hides the description. An empty string stays visible, unlike the constructor, where an
     * empty value hides it.
     */
    fun setDescription(text: String?) {
        if (text != null) {
            this.descTextView.visibility = View.VISIBLE
            this.descTextView.text = text
        } else clearDescription()
    }

    /**
     * Returns null whenever the view is hidden, which lets save and restore carry a missing
     * description as null.
     */
    fun getDescription(): String? = if (this.descTextView.visibility == View.VISIBLE) this.descTextView.text.toString() else null

    fun clearDescription(){
        this.descTextView.text = ""
        this.descTextView.visibility = View.GONE
    }

    /**
     * A null message turns off the error area and resets the text style. Any non-null message,
     * even an empty one, turns error display on with the error style.
     */
    fun becomeError(message: String?){
        inputLayout.isErrorEnabled = message != null
        inputLayout.error = message
        inputLayout.setErrorTextAppearance(if(message != null) R.style.BaseEditText_Error else R.style.BaseEditText)
    }

    // ------------------------------------------------------------------------ |
    // save & recover View state
    // ------------------------------------------------------------------------ |

    override fun onSaveInstanceState(): Parcelable {
        // Values are read back through the getters. The bundle holds the text, enabled flag,
        // visible description and current error, plus the superclass state nested under
        // SUPER_BUNDLE.
        val bundle = Bundle()
        bundle.putString(TEXT_VALUE,this.getTextValue())
        bundle.putBoolean(INPUT_STATE,this.getState())
        bundle.putString(DESC_VALUE,this.getDescription())
        bundle.putString(ERROR_VALUE,inputLayout.error?.toString())
        bundle.putParcelable(SUPER_BUNDLE,super.onSaveInstanceState())
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var defaultState = state
        // Only a Bundle is unpacked; any other Parcelable goes straight to the superclass. A
        // missing INPUT_STATE key reads as false and disables the field.
        if(state is Bundle){
            this.setTextValue(state.getString(TEXT_VALUE))
            this.setState(state.getBoolean(INPUT_STATE))
            this.setDescription(state.getString(DESC_VALUE))
            this.becomeError(state.getString(ERROR_VALUE))
            // The superclass must get back its own nested state, not the wrapping Bundle.
            defaultState = state.getParcelable(SUPER_BUNDLE)
        }
        super.onRestoreInstanceState(defaultState)
    }

}
