/*
 * Dialog that shows a given view, applies one cancelable flag to both back presses and outside
 * taps, and in onCreate sets its window width to ratio times the display width, with the given
 * gravity.
 */
package app.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.ResourceIdsOne

internal class SizedDialog(private val mContext: Context, ratio: Float, private val gravity: Int, val mView: View, cancelable: Boolean)
    : Dialog(mContext, ResourceIdsOne.dialogTheme) {

    private var widthRatio: Float = 0.toFloat()
    private var cancelable: Boolean = false

    init {

        this.widthRatio = ratio
        this.cancelable = cancelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(mView)

        setCanceledOnTouchOutside(cancelable)
        setCancelable(cancelable)
        val window = window
        val p = window!!.attributes
        val d = mContext.resources.displayMetrics
        // For example, ratio 0.8 on a 1080px-wide display gives 864px; the height keeps the
        // window's own value.
        p.width = (d.widthPixels * widthRatio).toInt()
        window.attributes = p
        window.setGravity(gravity)
    }
}
