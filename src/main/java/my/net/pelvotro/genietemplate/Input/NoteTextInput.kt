/*
 * Builds a compound note field from XML attributes for line count, hint, starting text and
 * description. The constructor inflates note_text_input into this layout, finds the inner views by
 * child position, and applies the attributes through the same public setters callers use later.
 * textValue reads and writes through the inner EditText, so it is null when the TextInputLayout
 * holds no EditText. becomeError switches the error state and the error text style together, so
 * passing null clears the message and restores the base style.
 */
package my.net.pelvotro.genietemplate.Input

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import my.net.pelvotro.genietemplate.R

class NoteTextInput @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr) {

    val inputLayout: TextInputLayout
    val editText: EditText?
    val textDescription: TextView

    var textValue: String?
        get() = editText?.text?.toString()
        set(value) {
            editText?.setText(value)
        }

    init {
        val array: TypedArray = context.obtainStyledAttributes(
            attr, R.styleable.NoteTextInput, 0, 0
        )
        // Falls back to 3 lines when the attribute is absent.
        val textLines: Int = array.getInt(R.styleable.NoteTextInput_noteTextLines, 3)
        val textHint: String? = array.getString(R.styleable.NoteTextInput_noteHint)
        val text: String? = array.getString(R.styleable.NoteTextInput_noteText)
        val textDesc: String? = array.getString(R.styleable.NoteTextInput_noteDescription)
        // Values are copied out first because the TypedArray must not be read after recycle().
        array.recycle()

        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.note_text_input, this, true)

        // The casts depend on the layout's child order: index 0 must be the TextInputLayout and
        // index 1 the TextView, or they throw ClassCastException.
        val childLayout: LinearLayout = getChildAt(0) as LinearLayout
        inputLayout = childLayout.getChildAt(0) as TextInputLayout
        editText = inputLayout.editText
        textDescription = childLayout.getChildAt(1) as TextView

        // The setters run only after inputLayout, editText and textDescription are assigned, since
        // they read those fields.
        setTextLines(textLines)
        setHint(textHint)
        this.textValue = text
        setDescription(textDesc)
    }

    fun setTextLines(lines: Int) {
        editText?.setLines(lines)
    }

    fun setHint(hint: String?) {
        inputLayout.hint = hint
    }

    fun setDescription(description: String?) {
        // Both null and "" hide the description with GONE, so it takes no space.
        if (!description.isNullOrEmpty()) {
            textDescription.visibility = View.VISIBLE
            textDescription.text = description
        } else {
            textDescription.visibility = View.GONE
        }
    }

    fun becomeError(message: String?) {
        // Only null disables the error; an empty string still enables it and applies the error
        // style.
        inputLayout.isErrorEnabled = message != null
        inputLayout.error = message
        inputLayout.setErrorTextAppearance(
            if (message != null) R.style.BaseEditText_Error else R.style.BaseEditText
        )
    }

}
