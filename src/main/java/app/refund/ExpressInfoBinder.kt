/*
 * Builds the two text rows of an order's shipment block. The first row shows the delivery state
 * and the carrier name, with both values highlighted. The second shows the tracking number, with a
 * copy action on its right that puts the number on the clipboard. Span offsets are computed from
 * the lengths of the text pieces, so they must change whenever the text changes.
 */
package app.refund

import android.content.ClipData
import android.content.ClipboardManager
import android.text.SpannableStringBuilder
import app.auth.ui.SpanBuilder
import app.auth.ui.ToastHelper
import app.res2.ColorRes
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.commonlibrary.view.MediumBoldTextView

object ExpressInfoBinder {
    fun bindExpressInfo(manager: ClipboardManager?, mOrderBean: OrderDataBean, mText1: MediumBoldTextView, mText2: HirTwoTextView) {
        // The four pieces are, in display order, a label, the state text, a label and the carrier
        // name. The second starts with a default that the state lookup below may replace.
        val ss = arrayOf(
            "物流状态:      ",
            "已签收\n",
            "承运来源:      ",
            "${mOrderBean.data.expressName}"
        )
        // parseInt throws on a non-numeric state. A number outside 0..6 and -1 keeps the default,
        // which is the same text as state 3.
        when (Integer.parseInt(mOrderBean.data.state)) {
            0 -> ss[1] = "在途中\n"
            1 -> ss[1] = "已揽收\n"
            2 -> ss[1] = "疑难\n"
            3 -> ss[1] = "已签收\n"
            4 -> ss[1] = "退签\n"
            5 -> ss[1] = "同城派送中\n"
            6 -> ss[1] = "退回等状态\n"
            -1 -> ss[1] = "暂无物流\n"
        }
        val mSS = SpannableStringBuilder()
        for (i in 0..3) mSS.append(ss[i])

        mText1.setText(
            SpanBuilder().apply {
                setText(mSS)
                // Highlights only the state text. For state 0, its 4 characters (newline included)
                // span offsets 11 to 15, after the 11-character label.
                applyDpStyle(ss[0].length, ss[0].length + ss[1].length, 12, ColorRes.highlightText, false)
                // Highlights the carrier name, which runs from the sum of the first three lengths
                // to the end of the text.
                applyDpStyle(
                    ss[0].length + ss[1].length + ss[2].length,
                    ss[0].length + ss[1].length + ss[2].length + ss[3].length,
                    12, ColorRes.highlightText, false
                )
            }.getText()
        )
        val Text1 =
            SpannableStringBuilder("快递单号:      ").append("${mOrderBean.data.number}")
        val mCopyText =
            SpanBuilder().apply {
                setText(SpannableStringBuilder("复制"))
                applyDpStyle(0, "复制".length, 12, ColorRes.actionText, false)
            }.getText()
        // The first 11 characters are the label, the rest is the tracking number
        mText2.setLeftSpannable(
            SpanBuilder().apply {
                setText(Text1)
                // The fixed 11 must match the label's length, or the two colour spans split at the
                // wrong place.
                applyDpStyle(0, 11, 12, ColorRes.labelText, false)
                applyDpStyle(11, Text1.length, 12, ColorRes.highlightText, false)
            }.getText()
        )
        mText2.setRightSpannable(mCopyText)
        mText2.setOnRightTextViewOnclickListener(CopyNumberClickListener(mOrderBean, manager))
    }

    class CopyNumberClickListener(
        private val orderBean: OrderDataBean,
        private val clipboardManager: ClipboardManager?
    ) : HirTwoTextView.OnRightClickListener {
        override fun onRightClick(mRightText: MediumBoldTextView) {
            val mClipData =
                ClipData.newPlainText("simple text", orderBean.data.number)
            // With a null manager nothing is copied, but the toast below still shows.
            clipboardManager?.setPrimaryClip(mClipData)
            ToastHelper.showMessage(
                "复制成功"
            )
        }

    }
}
