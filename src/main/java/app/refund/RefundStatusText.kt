/*
 * Builds styled refund status text for refund screens from an OrderDataBean. setRefundStatus picks
 * wording by refund status; for pending or refused refunds it starts a RefundCountdownTimer that
 * rewrites the first text view once a minute with the time left on a seven-day deadline. The
 * running countdown is kept in timer and cancelled before each new status is drawn, so at most one
 * countdown started here writes to a view. showRefundDetail joins fixed labels and order fields
 * into one block and styles it by offsets summed from the piece lengths. All styling goes through
 * SpanBuilder.applyDpStyle with start and end offsets, a number and a color.
 */
package app.refund

import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.TextUtils

import androidx.appcompat.widget.AppCompatTextView

import app.auth.ui.DateUtils
import app.auth.ui.SpanBuilder
import app.order.res.TextColors
import com.velterio.commonlibrary.appdataservice.bean.OrderDataBean
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.lorrito.order.bean.OrderInfoObject

/**
 * Holds refund status text helpers. Each RefundCountdownTimer keeps its own statusText and
 * buffer; setRefundStatus keeps one running at a time.
 */
object RefundStatusText {
    /**
     * RefundCountdownTimer declares its own private statusText, so code inside the timer reads and
     * writes that field, not this one.
     */
    var statusText: String = ""
    /**
     * Written by every tick of any RefundCountdownTimer, so it holds the latest countdown sentence
     * of whichever timer ticked last.
     */
    var countdownText: String = ""

    /**
     * Counts down to a deadline and redraws textView on each tick as a status line plus the time
     * left. A type of 1 selects the "merchant is handling" wording and any other value the
     * "merchant refused" wording. With a null textView, ticks only update countdownText.
     */
    class RefundCountdownTimer(
        /*毫秒*/millisInFuture: Long,
        /*毫秒*/countDownInterval: Long,
        private val textView: AppCompatTextView?,
        private val type: Int
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Holds the status line followed by the current countdown sentence and is rebuilt in place
         * on every tick.
         */
        private val buffer = SpannableStringBuilder()
        private var statusText: String = ""

        init {
            // Clears this timer's buffer and writes only the status line. onTick relies
            // on the buffer starting with exactly statusText, because it cuts at
            // statusText.length.
            buffer.delete(0, buffer.length)
            // Type 1 takes the first wording; every other type falls to the second.
            if (type == 1) {
                statusText = "退款申请商家处理中\n"
                buffer.append(statusText)
            } else {
                statusText = "商家不同意退款申请\n"
                buffer.append(statusText)
            }
        }

        /**
         * Splits millisUntilFinished into whole days, hours and minutes, replaces everything after
         * the status line with the new sentence and pushes the styled result to the view.
         */
        override fun onTick(millisUntilFinished: Long) {
            //保留状态行,刷新倒计时文本
            buffer.delete(statusText.length, buffer.length)
            if (type == 1){
                // Example: 200,000,000 ms gives 2 days (172,800,000 ms), 7 hours from the
                // remaining 27,200,000 ms, and 33 minutes from 200,000,000 % 3,600,000 = 2,000,000
                // ms. Seconds are dropped, so the display rounds down.
                val day = millisUntilFinished / (1000 * 60 * 60 * 24) //天数
                val hour = (millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60) //小时
                val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60) //分钟
                countdownText = "商家将在${day}天${hour}小时${minutes}分钟内处理您的退款申请"
            }else{
                // Same arithmetic as the type 1 branch; only the sentence differs.
                val day = millisUntilFinished / (1000 * 60 * 60 * 24) //天数
                val hour = (millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60) //小时
                val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60) //分钟
                countdownText = "请在${day}天${hour}小时${minutes}分钟内响应，否则本次申请将自动撤销"
            }
            buffer.append(countdownText)
            // A null view skips the redraw, but countdownText is still updated.
            textView?.let {
                it.setText(
                    SpanBuilder().apply {
                        setText(buffer)
                        // The status line, including its trailing newline, gets 17 as the third
                        // argument and the countdown gets 12; both offsets depend on statusText
                        // being the exact prefix of buffer.
                        applyDpStyle(0,statusText.length,17, TextColors.primaryText, false)
                        applyDpStyle(statusText.length,buffer.length,12, TextColors.primaryText, false)
                    }.build())
            }
        }

        /**
         * Nothing is redrawn at the end, so the view keeps the last tick's text.
         */
        override fun onFinish() {
            //结束倒计时
        }
    }

    val buffer = SpannableStringBuilder()

    /**
     * The countdown now running, cancelled on each new status and when its screen goes.
     */
    var timer: CountDownTimer? = null

    /**
     * Fills mText1 with the headline for the refund status and, for statuses 1, 4, 6 and 5, mText2
     * with a hint block. Statuses outside 1 to 6 leave both views as they were.
     */
    fun setRefundStatus(mOrderBean: OrderDataBean,mText1:AppCompatTextView,mText2:MediumBoldTextView){
        // Without this the previous countdown would keep overwriting mText1 after the status
        // changes.
        timer?.cancel()
        when(mOrderBean.data.status.toInt()){
            1->{
                // With no application time no timer starts, and mText1 keeps whatever it showed
                // before.
                if (!TextUtils.isEmpty(mOrderBean.data.applyRefundTime)) {
                    // The deadline is seven days (604,800,000 ms) after the application time.
                    // Example: applied 2 days ago, so about 5 days (432,000,000 ms) remain. A past
                    // deadline gives a non-positive value.
                    val time = DateUtils.parseTimestamp(mOrderBean.data.applyRefundTime.toString()) + 7 * 24 * 60 * 60 * 1000 - System.currentTimeMillis()
                    // Ticks once a minute, which matches the minute resolution of the sentence;
                    // Android's CountDownTimer sends its first tick right after start, so the text
                    // appears at once.
                    timer = RefundCountdownTimer(time,1000 * 60,mText1,1).start()
                }
                mText2.text = SpanBuilder().apply {
                    setText(SpannableStringBuilder("如果商家同意，申请将达成并退款给你\n如果商家拒绝，您可以修改退款申请或申请或申请客服介入\n如果商家逾期未处理，退款申请将自动达成并退款给你"))
                    // 69 is the full character length of the three hint lines, newlines included;
                    // it must be changed with the text.
                    applyDpStyle(0,69,10,TextColors.hintText,false)
                }.build()
            }
            // Unlike status 1 there is no empty check on applyRefundTime here; the timer uses the
            // refused wording (type 2).
            4, 6 ->{
                val time = DateUtils.parseTimestamp(mOrderBean.data.applyRefundTime) + 7 * 24 * 60 * 60 * 1000 - System.currentTimeMillis()
                timer = RefundCountdownTimer(time,1000 * 60,mText1,2).start()
                mText2.text = SpanBuilder().apply {
                    setText(SpannableStringBuilder("您可以修改申请后再次发起，商家会重新处理\n如果您无法与商家协调一致，可以申请客服介入"))
                    // 42 is the full length of the two hint lines; it must be changed with the
                    // text.
                    applyDpStyle(0,42,10,TextColors.hintText,false)
                }.build()
            }
            // Refund succeeded: only mText1 is set, so mText2 keeps its previous content.
            2 ->{
                // str is "(¥", the formatted price, ")" and a newline, and it starts at offset 5,
                // right after the five-character "退款成功：".
                val str = "(¥" + OrderInfoObject.saveDoubledout(
                    mOrderBean.data.refundPrice.toFloat()) + ")\n"
                val spanText = SpannableStringBuilder("退款成功：")
                    .append(str).append("退款将原路返还您实际支付的金额，请注意查收退款信息")
                mText1.text = SpanBuilder().apply {
                    setText(spanText)
                    // The first four ranges are contiguous from 0 to str.length + 5 and all get
                    // 17, so the headline up to the newline is uniform. Example: a five-character
                    // price gives a nine-character str, the headline ends at 14, and the sentence
                    // after it gets 12.
                    applyDpStyle(0,5,17,TextColors.primaryText,false)
                    applyDpStyle(5,6,17,TextColors.primaryText,false)
                    applyDpStyle(6,str.length + 5 - 3,17,TextColors.primaryText,false)
                    applyDpStyle(str.length + 5 - 3,str.length + 5,17,TextColors.primaryText,false)
                    applyDpStyle(str.length + 5,spanText.length,12,TextColors.primaryText,false)
                }.build()
            }
            3 ->{
                // refundType values other than 1, 2 and 3 leave mText1 unchanged.
                when(mOrderBean.data!!.refundType.toInt()){
                    //仅退款
                    1 ->{
                        val str = "(¥" + OrderInfoObject.saveDoubledout(
                            mOrderBean.data.refundPrice.toFloat()) + ")\n"
                        val spanText = SpannableStringBuilder("退款成功：")
                            .append(str).append("退款将原路返还您实际支付的金额，请注意查收退款信息")
                        mText1.text = SpanBuilder().apply {
                            setText(spanText)
                            applyDpStyle(0,5,17,TextColors.primaryText,false)
                            applyDpStyle(5,6,17,TextColors.primaryText,false)
                            applyDpStyle(6,str.length + 5 - 3,17,TextColors.primaryText,false)
                            applyDpStyle(str.length + 5 - 3,str.length + 5,17,TextColors.primaryText,false)
                            applyDpStyle(str.length + 5,spanText.length,12,TextColors.primaryText,false)
                        }.build()
                    }
                    //换货
                    3 ->{
                        // orderStatus 3 is checked first and wins over the express-number checks.
                        // If an exchange express number exists but no refund express number, none
                        // of the branches match and mText1 is left as it was.
                        if (mOrderBean.data?.orderStatus == 3) {
                            val spanText = SpannableStringBuilder("完成换货")
                            mText1.text = SpanBuilder().apply {
                                setText(spanText)
                                applyDpStyle(0,4,17,TextColors.primaryText,false)
                            }.build()
                        }else if (mOrderBean.data.exchangeExpressNo.isNullOrEmpty() && !mOrderBean.data.refundExpressNo.isNullOrEmpty()){
                            val spanText = SpannableStringBuilder("请等待商家收货并换货\n")
                                .append("商家收货确认可发货")
                            mText1.text = SpanBuilder().apply {
                                setText(spanText)
                                // 11 is the length of the first line including its newline, so
                                // only the second line gets 12.
                                applyDpStyle(0,11,17,TextColors.primaryText,false)
                                applyDpStyle(11,spanText.length,12,TextColors.primaryText,false)
                            }.build()
                        }else if (mOrderBean.data.exchangeExpressNo.isNullOrEmpty() && mOrderBean.data.refundExpressNo.isNullOrEmpty()){
                            val spanText = SpannableStringBuilder("请退货并填写物流信息")
                            mText1.text = SpanBuilder().apply {
                                setText(spanText)
                                applyDpStyle(0,10,17,TextColors.primaryText,false)
                            }.build()
                        }else if (!mOrderBean.data.exchangeExpressNo.isNullOrEmpty() && !mOrderBean.data.refundExpressNo.isNullOrEmpty()){
                            val spanText = SpannableStringBuilder("商家已发货\n")
                                .append("商家已发出新货，请注意查收")
                            mText1.text = SpanBuilder().apply {
                                setText(spanText)
                                applyDpStyle(0,6,17,TextColors.primaryText,false)
                                applyDpStyle(6,spanText.length,12,TextColors.primaryText,false)
                            }.build()
                        }
                    }
                    //退货退款
                    2 ->{
                        // A filled refund express number means the goods were sent back; otherwise
                        // the user is asked to return them.
                        if (!mOrderBean.data.refundExpressNo.isNullOrEmpty()){
                            val spanText = SpannableStringBuilder("请等待商家收货并退款\n")
                                .append("商家收货确认可退款")
                            mText1.text = SpanBuilder().apply {
                                setText(spanText)
                                applyDpStyle(0,11,17,TextColors.primaryText,false)
                                applyDpStyle(11,spanText.length,12,TextColors.primaryText,false)
                            }.build()
                        }else {
                            val spanText = SpannableStringBuilder("请退货并填写物流信息")
                            mText1.text = SpanBuilder().apply {
                                setText(spanText)
                                applyDpStyle(0,10,17,TextColors.primaryText,false)
                            }.build()
                        }
                    }
                }
            }
            5 ->{
                val spanText = SpannableStringBuilder("退款关闭\n")
                    .append("当前退款申请已撤销")
                mText1.text = SpanBuilder().apply {
                    setText(spanText)
                    applyDpStyle(0,5,14,TextColors.primaryText,false)
                    applyDpStyle(5,spanText.length,12,TextColors.primaryText,false)
                }.build()
                mText2.text = SpanBuilder().apply {
                    setText(SpannableStringBuilder("您已撤销申请，退款关闭\n如果后续仍有问题，您可再次发起退款申请"))
                    // 31 is the full length of both hint lines; it must be changed with the text.
                    applyDpStyle(0,31,10,TextColors.hintText,false)
                }.build()
            }
        }
    }

    /**
     * Joins fifteen pieces (label, value, label, value, and so on) into one text and styles mainly
     * the value pieces; the labels before method, reason, amount, count and number get no applied
     * style, and only the application-time label gets timeLabelText.
     */
    fun  showRefundDetail(mOrderBean: OrderDataBean,refund_detail_info_des:MediumBoldTextView){
        val priceStrType = "¥"
        // Falls back to applyRefundPrice when refundPrice is empty.
        val refundPro = if (TextUtils.isEmpty(mOrderBean.data.refundPrice)) {
            OrderInfoObject.saveDoubledout(mOrderBean.data.applyRefundPrice.toFloat())
        } else {
            OrderInfoObject.saveDoubledout(mOrderBean.data.refundPrice.toFloat())
        }
        // Six spaces stand in as the time when applyRefundTime is blank or the literal text
        // "null".
        var applyRefundTime = "      "
        if (!mOrderBean.data.applyRefundTime.isNullOrBlank() && mOrderBean.data.applyRefundTime != "null") {
            applyRefundTime = mOrderBean.data.applyRefundTime
        }
        // An unknown refundType leaves the title empty, so the method line is just a newline.
        var refundTitle = ""
        // Each label is a five-character title followed by six spaces, 11 characters in all.
        val keyName = "退款方式：      "
        val keyName2 = "退款原因：      "
        val keyName3 = "退款金额：      "
        val content27 = "（含运费"
        val keyName4 = "退货数量：      "
        val keyName5 = "退款编号：      "
        val keyName6 = "申请时间：      "
        val refundMethodSb = StringBuilder()
        when(mOrderBean.data.refundType.toInt()){
            1 -> refundTitle = "仅退款"
            2 -> refundTitle = "退货退款"
            3 -> refundTitle = "换货"
        }
        refundMethodSb.apply {
            append(refundTitle).append("\n")
        }
        val refundReason = mOrderBean.data.refundReason
        val freightStr = OrderInfoObject.saveDoubledout(mOrderBean.data.freight.toFloat())
        val returnGoodsRadios = mOrderBean.data.count.toString()
        val refundNo = mOrderBean.data.refundNo
        // Every style offset below is a sum of the lengths of these pieces in this order, so
        // inserting, removing or reordering a piece means rewriting every applyDpStyle call.
        val contentTxt = arrayOf(keyName, refundMethodSb.toString(), keyName2, "$refundReason\n", keyName3,
            priceStrType + refundPro, content27, priceStrType + freightStr, "）\n", keyName4, "$returnGoodsRadios\n", keyName5, "$refundNo\n", keyName6, applyRefundTime)

        val builder = SpannableStringBuilder()
        for (content in contentTxt) {
            builder.append(content)
        }
        refund_detail_info_des.text = SpanBuilder().apply {
            setText(builder)
            // Styles piece 1, the refund method. Example: "仅退款" plus a newline spans 11 to 15.
            applyDpStyle(contentTxt[0].length, contentTxt[0].length + contentTxt[1].length,12, TextColors.primaryText, false)
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length,12, TextColors.primaryText, false)
            // Piece 5, "¥" plus the refund amount, is styled in three touching ranges: the first
            // character, up to two before its end, and its last two characters, all with 14 and
            // priceText.
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + 1,14, TextColors.priceText, false)
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + 1, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length - 2,14, TextColors.priceText, false)
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length - 2, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length,14, TextColors.priceText, false)
            // Piece 6 "（含运费" and then piece 7, "¥" plus the freight, split as first character, up
            // to three before its end, and last three characters, all with 12 and primaryText.
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length,12, TextColors.primaryText, false)
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + 1,12, TextColors.primaryText, false)
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + 1, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length - 3,12, TextColors.primaryText, false)
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length - 3, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length,12, TextColors.primaryText, false)
            // Piece 8, the closing bracket and newline, gets 14.
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length + contentTxt[8].length,14, TextColors.primaryText, false)
            // Piece 10, the return count line, is styled; piece 9, its label, is skipped.
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length + contentTxt[8].length + contentTxt[9].length, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length + contentTxt[8].length + contentTxt[9].length + contentTxt[10].length,12, TextColors.primaryText, false)
            // Piece 12, the refund number line.
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length + contentTxt[8].length + contentTxt[9].length + contentTxt[10].length + contentTxt[11].length, contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length + contentTxt[8].length + contentTxt[9].length + contentTxt[10].length + contentTxt[11].length + contentTxt[12].length,12, TextColors.primaryText, false)
            // Piece 13, the application-time label, is the one label given its own color.
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length + contentTxt[8].length + contentTxt[9].length + contentTxt[10].length + contentTxt[11].length + contentTxt[12].length,contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length + contentTxt[8].length + contentTxt[9].length + contentTxt[10].length + contentTxt[11].length + contentTxt[12].length + contentTxt[13].length,12, TextColors.timeLabelText, false)
            // Piece 14, the application time or its six-space placeholder, runs to the end of the
            // text.
            applyDpStyle(contentTxt[0].length + contentTxt[1].length + contentTxt[2].length + contentTxt[3].length + contentTxt[4].length + contentTxt[5].length + contentTxt[6].length + contentTxt[7].length + contentTxt[8].length + contentTxt[9].length + contentTxt[10].length + contentTxt[11].length + contentTxt[12].length + contentTxt[13].length,builder.length,12, TextColors.primaryText, false)
        }.build()
    }

}
