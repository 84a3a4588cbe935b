/*
 * Builds a password field with an optional description from XML attributes for hint, text,
 * alignment and description. The constructor inflates password_text_input_layout, finds the inner
 * views by child index, and applies the chosen alignment to both the input and the description.
 * state enables or disables the EditText, and its getter returns viewState rather than reading the
 * EditText. onSaveInstanceState packs the text, enabled flag, description, error message and
 * superclass state into one Bundle, and onRestoreInstanceState unpacks it and hands the nested
 * superclass state on.
 */
package my.net.pelvotro.genietemplate.Input

import android.os.Bundle
import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import my.net.pelvotro.genietemplate.R

class PasswordTextInput @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr) {

    /**
     * Starts true to match an enabled EditText, and only the state setter changes it.
     */
    private var viewState: Boolean = true
    val inputLayout: TextInputLayout
    val descTextView: TextView

    val textValue: String?
        get() = inputLayout.editText?.text?.toString()

    var state: Boolean
        get() = viewState
        set(value) {
            viewState = value
            inputLayout.editText?.isEnabled = value
            inputLayout.editText?.isClickable = value
        }

    var description: String?
        get() {
            // A hidden description reads as null, so a cleared description is saved and restored
            // as null.
            if (descTextView.visibility == View.VISIBLE) {
                return descTextView.text.toString()
            }
            return null
        }
        set(value) {
            // Unlike the constructor, an empty string still shows the view with empty text; only
            // null hides it.
            if (value != null) {
                descTextView.visibility = View.VISIBLE
                descTextView.text = value
            } else {
                clearDescription()
            }
        }

    companion object {
        private const val SUPER_BUNDLE: String = "bundle_super_value"
        private const val INPUT_STATE: String = "password_text_input_state"
        private const val TEXT_VALUE: String = "password_text_input_value"
        private const val DESC_VALUE: String = "description_text_value"
        private const val ERROR_VALUE: String = "error_message_text_value"
    }

    init {
        val array: TypedArray = context.obtainStyledAttributes(
            attr, R.styleable.PasswordTextInput, 0, 0
        )
        val hint: String? = array.getString(R.styleable.PasswordTextInput_passwordHint)
        val text: String? = array.getString(R.styleable.PasswordTextInput_passwordText)
        // Defaults to 0 when unset, which the mapping below treats as start.
        val align: Int = array.getInt(R.styleable.PasswordTextInput_passwordAlign, 0)
        val desc: String? = array.getString(R.styleable.PasswordTextInput_passwordDescription)
        array.recycle()

        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.password_text_input_layout, this, true)

        val childLayout: LinearLayout = getChildAt(0) as LinearLayout
        // The layout must hold the TextInputLayout at index 0 and the description TextView at
        // index 1.
        inputLayout = childLayout.getChildAt(0) as TextInputLayout
        inputLayout.hint = hint
        inputLayout.editText?.setText(text)

        descTextView = childLayout.getChildAt(1) as TextView
        if (!desc.isNullOrEmpty()) {
            descTextView.visibility = View.VISIBLE
            descTextView.text = desc
        } else {
            descTextView.visibility = View.GONE
        }

        // passwordAlign: 1 = center, 2 = end, anything else = start
        val viewAlign: Int = when (align) {
            1 -> View.TEXT_ALIGNMENT_CENTER
            2 -> View.TEXT_ALIGNMENT_VIEW_END
            else -> View.TEXT_ALIGNMENT_VIEW_START
        }
        inputLayout.editText?.textAlignment = viewAlign
        descTextView.textAlignment = viewAlign
    }

    fun setTextValue(text: String) {
        inputLayout.editText?.setText(text)
    }

    fun clearDescription() {
        // The text is emptied as well as hidden, so a later show starts blank.
        descTextView.text = ""
        descTextView.visibility = View.GONE
    }

    fun becomeError(message: String?) {
        inputLayout.isErrorEnabled = message != null
        inputLayout.error = message
        inputLayout.setErrorTextAppearance(
            if (message != null) R.style.PasswordEditText_Error else R.style.PasswordEditText
        )
    }

    /**
     * The returned Bundle stands in for the superclass Parcelable, which is nested inside it under
     * SUPER_BUNDLE.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle: Bundle = Bundle()
        bundle.putString(TEXT_VALUE, textValue)
        bundle.putBoolean(INPUT_STATE, state)
        bundle.putString(DESC_VALUE, description)
        // error is null when no error is set, so restoring passes null to becomeError and resets
        // the error styling.
        bundle.putString(ERROR_VALUE, inputLayout.error?.toString())
        bundle.putParcelable(SUPER_BUNDLE, super.onSaveInstanceState())

        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var currentState: Parcelable? = state
        if (currentState is Bundle) {
            // A missing text key restores as empty text rather than keeping the current text.
            setTextValue(currentState.getString(TEXT_VALUE) ?: "")
            // getBoolean returns false for an absent key, which would disable the field.
            this.state = currentState.getBoolean(INPUT_STATE)
            description = currentState.getString(DESC_VALUE)
            becomeError(currentState.getString(ERROR_VALUE))

            // Unwrapping gives super the Parcelable it produced; a state that is not a Bundle is
            // passed through unchanged.
            currentState = currentState.getParcelable(SUPER_BUNDLE)
        }
        super.onRestoreInstanceState(currentState)
    }
}
