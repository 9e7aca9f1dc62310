package cz.mivovik.pivovary.view.custom

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/**
 * When focused, the edit text will have the cursor at the end and can't have partial selection of text.
 */
class NonSelectiveEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val textLength = text.toString().length
        // Any selection that is not a caret at the end is replaced. The setSelection call comes
        // back here with end positions, which then reach super.
        if (selStart != textLength || selEnd != textLength) {
            try {
                setSelection(textLength, textLength)
            } catch (e: Exception) { ; }
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }
    }
}
