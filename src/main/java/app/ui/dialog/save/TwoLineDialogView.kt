/*
 * A LinearLayout that inflates a two-line layout with a title and a rounded content view. setTexts
 * fills both lines. A click on the content view dismisses whatever dialog was given through
 * setDialog.
 */
package app.ui.dialog.save

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.velterio.commonlibrary.view.RoundNewTextView

import app.res.LayoutRes
import app.res.ViewIds

class TwoLineDialogView : LinearLayout {
    private var titleText: AppCompatTextView? = null
    private var contentText: RoundNewTextView? = null
    private var dialog: Dialog? = null

    fun setDialog(dialog: Dialog?): TwoLineDialogView {
        this.dialog = dialog
        return this
    }

    constructor(context: Context) : super(context) {
        initView()

    }

    fun initView(): TwoLineDialogView {
        val view = LayoutInflater.from(context).inflate(LayoutRes.two_line_dialog_layout, null)
        titleText = view.findViewById(ViewIds.two_line_dialog_title)
        // The content text is the view with the button id, so it both shows the second line and
        // closes the dialog.
        contentText = view.findViewById(ViewIds.two_line_dialog_button)
        addView(view)

        // The click reads dialog when it happens, so setDialog may be called after initView.
        view.findViewById<RoundNewTextView>(ViewIds.two_line_dialog_button).setOnClickListener {
            dialog?.dismiss()
        }
        return this
    }

    fun setTexts(title: String, content: String) {
        titleText?.text = title
        contentText?.text = content
    }
}
