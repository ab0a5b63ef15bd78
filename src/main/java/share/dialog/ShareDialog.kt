/*
 * A Dialog that shows a given view as a full-width sheet anchored to the bottom of the screen; it
 * can be cancelled with back or by touching outside it.
 */
package share.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.base.ResourceIdsOne
import app.auth.ui.DensityUtils

class ShareDialog(private val mContext: Context, private val contentView: View) : Dialog(mContext, ResourceIdsOne.DIALOG_STYLE) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A view can have only one parent, so it is detached first; otherwise setContentView would
        // throw.
        if (contentView.parent != null) {
            val viewGroup = contentView.parent as ViewGroup
            viewGroup.removeView(contentView)
        }
        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window!!
        val params = window.attributes
        val displayMetrics = mContext.resources.displayMetrics
        // The width comes from DensityUtils.getScreenWidth, and the height keeps the window's
        // default.
        params.width = DensityUtils.getScreenWidth(context)
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)
    }
}
