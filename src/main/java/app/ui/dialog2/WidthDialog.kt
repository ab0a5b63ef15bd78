/*
 * A Dialog that shows the given view, sized as a fraction of the screen width and placed by the
 * given gravity.
 */
package app.ui.dialog2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.ResourceIdsOne

class WidthDialog(private val mContext: Context, private val widthRatio: Float, private val gravity: Int, private val contentView: View, private val cancelable: Boolean) : Dialog(mContext, ResourceIdsOne.DialogStyle) {

    /**
     * onCreate runs on the first show and applies the constructor's cancelable value. A call made
     * before the first show is overwritten there, so call this afterwards.
     */
    fun setCancelableOnTouch(cancelable: Boolean) {
        setCanceledOnTouchOutside(cancelable)
        setCancelable(cancelable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView)
        setCanceledOnTouchOutside(cancelable)
        setCancelable(cancelable)
        @Suppress("UnnecessaryVariable")
        val win = window!!
        val lp = win.attributes
        // The width is widthRatio times the screen width, cut to an int. For example, 0.8 × 1080
        // px gives 864 px.
        lp.width = (widthRatio * mContext.resources.displayMetrics.widthPixels).toInt()
        win.attributes = lp
        win.setGravity(gravity)
    }
}
