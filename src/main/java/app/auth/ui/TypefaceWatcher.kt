/*
 * Switches an EditText between bold and normal typeface depending on whether its text is empty, as
 * a TextWatcher attached to it.
 */
package app.auth.ui

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TypefaceWatcher(var editText: EditText?) : TextWatcher {
    /**
     * Counts onTextChanged calls since the text was last empty, not characters: pasting "abc" at
     * once adds 1.
     */
    var charCount = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.isEmpty()) {
            charCount = 0
            editText?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        } else {
            ++charCount
            editText?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}
