/*
 * Custom FrameLayout that shows refund progress as three labelled steps beside a four-dot
 * timeline. Construction inflates the layout and caches the step texts and dots, so callers only
 * need to call updateRefundStatus. For status 2 that method recolours the last two dots and then
 * rewrites the texts; for status 3 it only rewrites the texts. Each step text is a two-line span:
 * a fixed title styled at 12dp over a time or note styled at 10dp in a content colour.
 */
package com.lorrito.order.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ThemeIds
import app.res2.ViewIds
import com.velterio.commonlibrary.view.MediumBoldTextView

/*
申请退款进度  退款进度页面
 */
class GetRefundSuccessView(context: Context, attrs: AttributeSet) :
    FrameLayout(
        context,
        attrs
    ) {


    /**
     * 商家同意退款
     */
    var storeStatusText: MediumBoldTextView? = null

    /**
     * 银行受理
     */
    var bankStatusText: MediumBoldTextView? = null

    /**
     * 退款到账
     */
    var refundTimeText: MediumBoldTextView? = null

    /**
     * 时间轴
     */
    var stepDot1: View? = null
    var stepDot2: View? = null
    var stepDot3: View? = null
    var stepDot4: View? = null

    /**
     * Runs during construction, so every cached view is looked up before any update call can reach
     * it.
     */
    init {
        initView(context)
    }


    /**
     * 刷新退款步骤时间轴
     * status=2: 商家同意退款, 点亮时间轴并刷新文字
     * status=3: 只刷新文字
     * @param mTime 商家处理时间
     * @param mTime2 银行受理时间
     */
    fun updateRefundStatus(status:Int,mTime:String,mTime2:String){
        // Any status other than 2 or 3 leaves both the dots and the texts unchanged.
        when(status){
            2->{
                // Only dots 3 and 4 are restyled here; dots 1 and 2 keep whatever the layout gave
                // them.
                stepDot4?.setBackgroundResource(ColorRes.stepDoneBackground)
                stepDot3?.setBackgroundResource(ThemeIds.stepCurrentBackground)
                setRefundTexts(mTime,mTime2)

            }

            3->{
                setRefundTexts(mTime,mTime2)
            }
        }
    }

    /**
     * 设置退款时间、到账时间、商家状态信息

     */
    fun setRefundTexts(mTime:String?,mTime1:String?) {
        // 商家同意退款时间和显示
        var one_time = ""

        // Null, blank and the literal text "null" all become an empty second line, so only the
        // title shows.
        if (mTime.isNullOrBlank() || mTime == "null") {
            one_time =""
        }else{
            one_time =mTime.toString()
        }

        // The title plus its newline is 7 characters, so 0..7 styles the title; for a 16-character
        // time the length is 23 and 7..23 styles the time.
        val spannable = SpannableStringBuilder("商家同意退款\n").append(one_time)

        storeStatusText?.apply {
            val range1 = SpanBuilder().apply {
                text = spannable
                this.applyDpStyle(0,7,12, ColorRes.titleColor, false)

                this.applyDpStyle(7,spannable.length,10, ColorRes.contentColor, false)

            }
            text = range1.text
        }

        // 退款到账
        val spannable1 = SpannableStringBuilder("退款到账\n").append("预计1-15个工作日")

        refundTimeText?.apply {
            val range1 = SpanBuilder().apply {
                text = spannable1
                this.applyDpStyle(0,5,12, ColorRes.titleColor, false)

                this.applyDpStyle(5,spannable1.length,10, ColorRes.contentColor, false)

            }
            text = range1.text
        }

        var  two_time =""

        if (mTime1.isNullOrBlank() || mTime1 == "null") {
            two_time =""
        }else{
            two_time =mTime1.toString()
        }

        // This step uses the same 5-character split, but it has its own title colour,
        // bankTitleColor.
        val spannable2 = SpannableStringBuilder("银行受理\n").append(two_time)

        bankStatusText?.apply {
            val range1 = SpanBuilder().apply {
                text = spannable2
                this.applyDpStyle(0,5,12, ColorRes.bankTitleColor, false)

                this.applyDpStyle(5,spannable2.length,10, ColorRes.contentColor, false)

            }
            text = range1.text
        }

    }

    /**
     * 申请成功过布局显示
     */
    fun initView(context: Context) {
        // Inflating with a null root ignores the layout's own root layout_* attributes; addView
        // then gives it this FrameLayout's default params.
        val view = LayoutInflater.from(context).inflate(LayoutRes.refundSuccessLayout, null)
        storeStatusText = view.findViewById(ViewIds.storeStatusText)
        bankStatusText = view.findViewById(ViewIds.bankStatusText)
        refundTimeText = view.findViewById(ViewIds.refundTimeText)
        stepDot1 = view.findViewById(ViewIds.stepDot1)
        stepDot2 = view.findViewById(ViewIds.stepDot2)
        stepDot3 = view.findViewById(ViewIds.stepDot3)
        stepDot4 = view.findViewById(ViewIds.stepDot4)
        addView(view)
    }

}
