/*
 * Holds an EditText to a decimal number with at most two digits after the point by rewriting its
 * text from inside onTextChanged, then hands the resulting text to an optional
 * OnTextChangedListener. Each change runs three checks in order: cut extra decimals, turn a lone
 * "." into "0.", and cut a leading 0 followed by a non-point character back to "0".
 */
package app.auth.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class DecimalTextWatcher(private var editText: EditText?) : TextWatcher {
    private var decimalPlaces = 2

    interface OnTextChangedListener {
        fun onFormatted(s: CharSequence?, start: Int, before: Int, count: Int)
    }


    private var listener: OnTextChangedListener? = null

    fun setListener(listener: OnTextChangedListener?) {
        this.listener = listener
    }


    //在editText的文本将要发生改变时会被调用。start是开始点，count是要被替换的旧文本的字数
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    //在editText的文本已经发生改变时会被调用。start是开始点，count是刚刚替换成功的新文本的字数，
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var s = s
        if (s.toString().contains(".")) {
            // Digits after the point exceed decimalPlaces: "12.345" has 6-1-2=3 > 2, so it is cut
            // to subSequence(0, 5), giving "12.34".
            if (s.length - 1 - s.toString().indexOf(".") > decimalPlaces) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalPlaces + 1)
                editText?.setText(s)
                editText?.setSelection(s.length)
            }
        }
        if (s.trim { it <= ' ' }.toString() == ".") {
            s = "0$s"
            editText?.setText(s)
            editText?.setSelection(2)
        }

        // "05" starts with 0, is longer than one and its second character is not ".", so the field
        // becomes "0"; "0.5" is kept.
        if (s.toString().startsWith("0") && s.trim { it <= ' ' }.length > 1 && s.toString().substring(1, 2) != "."
        ) {
            editText?.setText(s.subSequence(0, 1))
            editText?.setSelection(1)
            // Returns before the listener, so a rejected leading-zero entry is never reported.
            return
        }

        if (listener != null) {
            listener!!.onFormatted(s, start, before, count)
        }
    }

    //在editText的最终内容改变后被调用
    override fun afterTextChanged(s: Editable) {}
}
