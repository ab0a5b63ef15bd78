/*
 * Fills an order detail screen from one order Data object. bindOrderStateSection switches on the
 * numeric order status and writes the status banner, countdown, address, order number and creation
 * time into the views it is given. bindOrderPriceSection writes the price rows and the freight
 * line. Every OrderCountdownTimer shares the object-level statusStr, countdownStr and
 * statusBuilder, so only the timer held in cdt should tick, and each state bind cancels it first.
 * For unpaid orders, three click listeners switch between wallet, coupon and shopping-money rows
 * through three object-level flags; the other listeners copy the order number or share a group-buy
 * page.
 */
package app.refund

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.BaseApplication
import h.q.a.emoji.EmojiParser
import app.storage.SpCache
import app.auth.ui.BitmapUtils
import app.auth.ui.DateUtils
import app.auth.ui.FloatMath
import app.auth.ui.MiscUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.ToastHelper
import app.auth.ui.WeChatShareHelper
import app.order.res.R
import app.order.adapter.RefundGoodsAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.velterio.commonlibrary.appdataservice.bean.Data
import com.velterio.commonlibrary.view.AnyRoundImageView
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.velterio.commonlibrary.view.RoundNewTextView
import com.lorrito.order.bean.OrderInfoObject
import com.bumptech.glide.request.target.SimpleTarget

object OrderInfoBinder {

    /**
     * Payment selection flags live on the object, so every listener instance shares them. A status
     * 0 bind resets them to coupon selected, and each listener sets exactly one of the three to
     * true. After any sequence of binds and clicks, exactly one flag is set.
     */
    private var walletSelected: Boolean = false
    private var couponSelected: Boolean = true
    private var cashSelected: Boolean = false
    /**
     * Holds only the most recently created timer. The previous timer is cancelled before a new
     * one is assigned, and status 4 cancels it as well.
     */
    private var cdt: OrderCountdownTimer? = null
    /**
     * Status line of the latest timer, including its trailing newline. onTick cuts statusBuilder
     * back to this length, so the prefix appended in init must have the same length for the cut to
     * keep only the status line.
     */
    var statusStr: String = ""
    /**
     * Countdown text from the latest tick. It is rebuilt from scratch on every tick.
     */
    var countdownStr: String = ""
    /**
     * One builder reused by every OrderCountdownTimer. init clears it and appends the status line,
     * and each tick trims it back to that line and appends the new countdown. Constructing a
     * second timer while another still ticks clears the text that the first one is writing.
     */
    val statusBuilder = SpannableStringBuilder()

    /**
     * Where expressTv is used for an icon span or handed to a timer, it must be non-null, because
     * its textSize is read with !! after ?.; status 0 also needs a cached person in SpCache for
     * the shopping-money checks. Each branch binds the order number with its own copy listener and
     * the creation time with a light label and a darker value.
     */
    fun bindOrderStateSection(
        orderData: Data,
        countdownTimeTv: MediumBoldTextView?,
        llBottonBar: LinearLayout?,
        expressTv: MediumBoldTextView?,
        addressTv: MediumBoldTextView?,
        rl_content: View?,
        walletIcon: Drawable?,
        walletRightIcon: Drawable?,
        couponIcon: Drawable?,
        couponRightIcon: Drawable?,
        cashIcon: Drawable?,
        orderNoView: HirTwoTextView?,
        createTimeView: MediumBoldTextView?,
        clipboardManager: ClipboardManager
    ) {
        // status is parsed as an Int, so a non-numeric value throws NumberFormatException before
        // any view is touched. Codes outside 0 to 5 reach the empty else branch, which only leaves
        // the old timer cancelled.
        val statusCode = orderData.status.toInt()
        // Without this cancel, the old timer would keep ticking into its views and into the shared
        // statusBuilder alongside the timer a branch starts below.
        cdt?.cancel()
        when (statusCode) {
            0 -> {
                // 待付款
                countdownTimeTv?.visibility = View.GONE
                llBottonBar?.visibility = View.VISIBLE
                // The payment countdown goes to expressTv, which bindPendingPaymentOrderInfo
                // receives in its countdownTimeTv slot. The countdownTimeTv passed here stays
                // hidden.
                bindPendingPaymentOrderInfo(orderData, expressTv, addressTv)
                // ViewStub.inflate works only once. After that the stub is removed from the
                // hierarchy and findViewById returns null, so on a second bind the payment rows
                // below are looked up from rl_content instead. The other statuses hide the stub by
                // the same lookup, which only has an effect before it is inflated.
                val rechargeLayout = rl_content?.findViewById<ViewStub>(R.id.viewStub)?.inflate() ?: rl_content

                // On the first bind the three payment rows come from the inflated stub, and on
                // later binds from rl_content. If neither holds them, the lookups yield null and
                // every later step on these rows is skipped through ?. calls.
                val walletTxt = rechargeLayout?.findViewById<AppCompatTextView>(R.id.wallet_balance_tv)
                val couponTxt = rechargeLayout?.findViewById<AppCompatTextView>(R.id.coupon_tv)
                val cashTxt = rechargeLayout?.findViewById<AppCompatTextView>(R.id.cash_balance_tv)

                // 绑定订单编号和创建时间
                val defaultOrderNo = "订单编号:        "
                val orderNumber = orderData.orderNO

                // The label keeps its trailing spaces and the styles split at
                // defaultOrderNo.count(): the label gets the lighter color and the order number
                // after it the darker one. Every status branch repeats this construction.
                val orderSpan = SpannableStringBuilder(defaultOrderNo)
                        .append(orderNumber)

                orderNoView?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(orderSpan)
                            .applyDpStyle(0,defaultOrderNo.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultOrderNo.count(),orderSpan.count(),12, R.color.app_black_4d,false)
                    // The left side holds the label and number; the right side holds a red 复制
                    // link.
                    it.setLeftSpannable(spanBuilder.getText())

                    var copyBuilder=SpanBuilder()
                    copyBuilder
                            .setText(SpannableStringBuilder("复制"))
                            .applyDpStyle(0,2,12, R.color.app_red,false)
                    it.setRightSpannable(copyBuilder.getText())
                    // Tapping the right-hand text copies orderNO to the clipboard and shows a
                    // toast.
                    it.setOnRightTextViewOnclickListener(CopyOrderNoNewListener(orderData, clipboardManager))
                }

                // A null or empty createTime leaves only the label, so the second style range is
                // empty: its start equals timeSpan.length.
                val orderTimeSrc = if (TextUtils.isEmpty(orderData.createTime)) "" else orderData.createTime.toString()
                val defaultTimeStr = "下单时间:        "
                val timeSpan = SpannableStringBuilder(defaultTimeStr).append(orderTimeSrc)
                createTimeView?.let{
                    var spanBuilder=SpanBuilder()
                    spanBuilder.setText(timeSpan)
                            .applyDpStyle(0,defaultTimeStr.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultTimeStr.count(),timeSpan.length,12, R.color.app_black_4d,false)

                    it.text = spanBuilder.getText()
                }

                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws a drawable
                // only within bounds already set on it. Each icon therefore gets its intrinsic
                // size here before the rows and listeners use it, and the same Drawable instances
                // are then shared across rows.
                if (walletIcon!=null){
                    walletIcon.setBounds(0, 0, walletIcon.getIntrinsicWidth(), walletIcon.getIntrinsicHeight())
                }
                if (walletRightIcon!=null){
                    walletRightIcon.setBounds(0, 0, walletRightIcon.getIntrinsicWidth(), walletRightIcon.getIntrinsicHeight())
                }
                if (couponRightIcon!=null){
                    couponRightIcon.setBounds(0, 0, couponRightIcon.getIntrinsicWidth(), couponRightIcon.getIntrinsicHeight())
                }
                if (couponIcon!=null){
                    couponIcon.setBounds(0, 0, couponIcon.getIntrinsicWidth(), couponIcon.getIntrinsicHeight())
                }
                if (cashIcon!=null){
                    cashIcon.setBounds(0, 0, cashIcon.getIntrinsicWidth(), cashIcon.getIntrinsicHeight())
                }
                // Coupon starts as the selected method on every unpaid bind, matching the
                // right-hand icons set below. The selected row carries walletRightIcon on its
                // right; unselected rows carry couponRightIcon.
                walletSelected = false
                couponSelected = true
                cashSelected = false

                // 购物金余额不足时不显示选择图标
                if (orderData.payPrice.toFloat()>SpCache.getPerson()!!.shoppingAmount){
                    // Balance below the price: the row gets no right-hand icon and the 余额不足
                    // suffix. A payPrice of 59.9 with shoppingAmount 50 takes this branch, and
                    // that row then gets no click listener below.
                    cashTxt?.setCompoundDrawables(cashIcon, null, null, null)
                    cashTxt?.text="购物金支付（余 "+SpCache.getPerson()!!.shoppingAmount+"）余额不足"
                }else{
                    // A balance equal to the price counts as enough. The row shows the unselected
                    // marker and gets a listener below.
                    cashTxt?.setCompoundDrawables(cashIcon, null, couponRightIcon, null)
                    cashTxt?.text="购物金支付（余 "+SpCache.getPerson()!!.shoppingAmount+"）"
                }

                // The wallet row starts with the unselected marker and the coupon row with the
                // selected one.
                walletTxt?.setCompoundDrawables(walletIcon, null, couponRightIcon, null)

                couponTxt?.setCompoundDrawables(couponIcon, null, walletRightIcon, null)

                // Each listener captures all three rows and their icons, so one click can restyle
                // every row. Argument order differs per listener class, so match the constructor
                // parameter names when changing these calls.
                walletTxt?.let {
                    it.setOnClickListener(
                            BalancePayClickListener(
                                    it,
                                    walletIcon,
                                    walletRightIcon,
                                    couponTxt,
                                    couponIcon,
                                    couponRightIcon,
                                    orderData,
                                    cashTxt,
                                    cashIcon
                            )
                    )
                }

                // The coupon listener takes walletTxt first and the coupon row in fourth position.
                couponTxt?.let {
                    it.setOnClickListener(
                            CouponPayClickListener(
                                    walletTxt,
                                    walletIcon,
                                    couponRightIcon,
                                    it,
                                    couponIcon,
                                    walletRightIcon,
                                    orderData,
                                    cashTxt,
                                    cashIcon)
                    )
                }

                // Same comparison as above. Only an affordable cash row gets a listener here.
                if (orderData.payPrice.toFloat()<=SpCache.getPerson()!!.shoppingAmount){
                    cashTxt?.let {
                        it.setOnClickListener(
                                CashPayClickListener(
                                        walletTxt,
                                        walletIcon,
                                        couponRightIcon,
                                        couponTxt,
                                        couponIcon,
                                        it,
                                        cashIcon,
                                        walletRightIcon
                                ))
                    }
                }
            }

            // Paid and awaiting shipment. Group buys show either group progress (group state 2) or
            // a success banner (group state 3). Orders with isTake show a redemption banner, and
            // all other orders a packing banner. Group buys in other group states leave expressTv
            // unchanged.
            1 -> {
                // 待发货
                countdownTimeTv?.visibility = View.GONE
                llBottonBar?.visibility = View.VISIBLE
                if (orderData.isGroupon) {
                    // rl_content must be non-null here, as it is dereferenced with !!.
                    if (orderData.grouponStatus == 2) {
                        // 待成团
                        rl_content!!.findViewById<LinearLayout>(R.id.ll_groupinfo).visibility = View.VISIBLE
                        // Group countdown to endTime: the timer writes the full status text into
                        // expressTv and the bare HH:MM:SS into group_countdown_time_tv. An endTime
                        // already past gives a non-positive duration. For that, CountDownTimer
                        // calls onFinish at once, so no tick text is written.
                        cdt = OrderCountdownTimer(
                                DateUtils.parseTimestamp(orderData.endTime) - System.currentTimeMillis(), 1000L, expressTv,
                                rl_content.findViewById<MediumBoldTextView>(R.id.group_countdown_time_tv), 4, orderData)
                        cdt?.start()

                        // Only the first two members get avatars, in list order; i counts members,
                        // so later ones fall through the when. A failed load shows the default
                        // head image.
                        var i = 0
                        for (user in orderData.users) {
                            when (i) {
                                0 -> {
                                    val head1 = rl_content.findViewById<RoundImageRadiusView>(R.id.groupon_first_iv)
                                    head1.visibility = View.VISIBLE
                                    Glide.with(rl_content.context)
                                            .load(user.avatarUrl)
                                            .error(R.drawable.icon_default_head)
                                            .into(head1)
                                }
                                1 -> {
                                    val head2 = rl_content.findViewById<RoundImageRadiusView>(R.id.groupon_second_iv)
                                    head2.visibility = View.VISIBLE
                                    Glide.with(rl_content.context)
                                            .load(user.avatarUrl)
                                            .error(R.drawable.icon_default_head)
                                            .into(head2)
                                }
                            }
                            i += 1
                        }

                        // The third head view is shown only when at least three people have paid
                        // and the group needs more than three.
                        if (orderData.payPeopleNum >= 3 && orderData.peopleNum > 3) {
                            rl_content.findViewById<AnyRoundImageView>(R.id.head1_3).visibility = View.VISIBLE
                        }
                        // lessStr is the number of people still missing. With peopleNum 5 and
                        // payPeopleNum 2 the text is 差3人成团. Index 0 to 1 is black, 1 to 2 takes
                        // the main color, and 2 to 5 (the three characters 人成团) is black again.
                        val lessStr = (orderData.peopleNum - orderData.payPeopleNum).toString()
                        val lessBuilder = SpannableStringBuilder("差" + lessStr + "人成团")
                        val needPersonTv = rl_content.findViewById<AppCompatTextView>(R.id.needperson1)
                        var spanBuilder=SpanBuilder()
                        spanBuilder.setText(lessBuilder)
                                .applyDpStyle(0,1,12, R.color.app_black_33,false)
                                .applyDpStyle(1,lessStr.count()+1,12, R.color.at_style_main,false)
                                .applyDpStyle(lessStr.count()+1,lessStr.count()+1+3,12, R.color.app_black_33,false)
                        needPersonTv.text = spanBuilder.getText()

                        //分享
                        rl_content.findViewById<RoundNewTextView>(R.id.weChat_img_mini_share)
                                .setOnClickListener(GrouponPosterClickListener(rl_content, orderData))
                    } else if (orderData.grouponStatus == 3) {
                        //拼团成功待发货
                        val drawable: Spannable = EmojiParser.getNormalIconSpan(
                                BaseApplication.getInstance()?.applicationContext, "[order_complete_icon] 拼团成功", expressTv?.textSize!!.toInt())
                        // 26 is the character count of "[order_complete_icon] 拼团成功". The 18dp
                        // style therefore covers the first line only as long as the span from
                        // getNormalIconSpan keeps the source length. The 14dp style covers the
                        // newline and the message.
                        val stringBuilder= SpannableStringBuilder()
                        stringBuilder.append(drawable).append("\n").append("商家正在努力备货中，请耐心等候哦！")
                        expressTv?.let {
                            it.text = SpanBuilder()
                                    .setText(stringBuilder)
                                    .applyDpStyle(0,26,18, R.color.at_style_bg_11,false)
                                    .applyDpStyle(26,stringBuilder.count(),14, R.color.at_style_bg_11,false)
                                    .getText()
                        }
                    }
                } else if (orderData.isTake) {
                    //待兑换
                    val drawable: Spannable = EmojiParser.getNormalIconSpan(
                            BaseApplication.getInstance()?.applicationContext, "[order_time_icon] 待兑换", expressTv?.textSize!!.toInt())
                    val stringBuilder= SpannableStringBuilder()
                    stringBuilder.append(drawable).append("\n").append(" ")
                    expressTv?.let {
                        // 21 is the character count of "[order_time_icon] 待兑换". It splits the 18dp
                        // first line from the 14dp second line, which holds a single space, under
                        // the same length condition.
                        it.text = SpanBuilder()
                                .setText(stringBuilder)
                                .applyDpStyle(0,21,18, R.color.at_style_bg_11,false)
                                .applyDpStyle(21,stringBuilder.count(),14, R.color.at_style_bg_11,false)
                                .getText()
                    }
                } else {
                    // "[order_time_icon] 待发货" is also 21 characters, so the same split at 21
                    // applies.
                    val drawable: Spannable = EmojiParser.getNormalIconSpan(
                            BaseApplication.getInstance()?.applicationContext, "[order_time_icon] 待发货", expressTv?.textSize!!.toInt())
                    val stringBuilder= SpannableStringBuilder()
                    stringBuilder.append(drawable).append("\n").append("商家正在努力打包中，请耐心等候哦！")
                    expressTv?.let {
                        it.text = SpanBuilder()
                                .setText(stringBuilder)
                                .applyDpStyle(0,21,18, R.color.at_style_bg_11,false)
                                .applyDpStyle(21,stringBuilder.count(),14, R.color.at_style_bg_11,false)
                                .getText()
                    }
                }

                // 绑定订单编号和创建时间
                val defaultOrderNo = "订单编号:        "
                // From here on the order number and creation time are bound as in status 0; only
                // the copy listener class differs.
                val orderNumber = orderData.orderNO

                val orderSpan = SpannableStringBuilder(defaultOrderNo)
                        .append(orderNumber)

                orderNoView?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(orderSpan)
                            .applyDpStyle(0,defaultOrderNo.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultOrderNo.count(),orderSpan.count(),12, R.color.app_black_4d,false)
                    it.setLeftSpannable(spanBuilder.getText())

                    var copyBuilder=SpanBuilder()
                    copyBuilder
                            .setText(SpannableStringBuilder("复制"))
                            .applyDpStyle(0,2,12, R.color.app_red,false)
                    it.setRightSpannable(copyBuilder.getText())
                    // Behaves like every other copy listener: it copies orderNO and shows a toast.
                    it.setOnRightTextViewOnclickListener(CopyOrderNoTakeListener(orderData, clipboardManager))
                }

                val createTimeSrc = if (!TextUtils.isEmpty(orderData.createTime)) orderData.createTime.toString() else ""
                val defaultTimeStr = "下单时间:        "
                val createTimeSpan = SpannableStringBuilder(defaultTimeStr).append(createTimeSrc)

                createTimeView?.let{
                    var spanBuilder=SpanBuilder()
                    spanBuilder.setText(createTimeSpan)
                            .applyDpStyle(0,defaultTimeStr.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultTimeStr.count(),createTimeSpan.length,12, R.color.app_black_4d,false)

                    it.text = spanBuilder.getText()
                }
            }

            // Shipped: countdownTimeTv shows the latest express message, and expressTv shows the
            // auto-confirm countdown.
            2 -> {
                // 已发货
                rl_content?.findViewById<ViewStub>(R.id.viewStub)?.visibility = View.GONE
                countdownTimeTv?.visibility = View.VISIBLE
                llBottonBar?.visibility = View.VISIBLE
                // Message and time form two lines. The message gets the bold, red 13dp style, and
                // everything from its end onward, newline included, gets the plain grey 12dp
                // style. With both empty, the text is just a newline.
                val str = orderData.expressMessage ?: ""
                val time = orderData.expressTime ?: ""
                val spannableString = SpannableStringBuilder()
                spannableString.append(str).append("\n").append(time)
                // A newline is always appended, so isNotEmpty holds whenever countdownTimeTv is
                // non-null.
                if (spannableString.isNotEmpty() && countdownTimeTv != null) {
                    var spanBuilder=SpanBuilder()
                            .setText(spannableString)
                            .applyBold(0,str.count(),true)
                            .applyDpSize(0,str.count(),13)
                            .applyColor(0,str.count(),R.color.app_red)
                            .applyBold(str.count(),spannableString.count(),false)
                            .applyColor(str.count(),spannableString.count(),R.color.app_black_66)
                            .applyDpSize(str.count(),spannableString.count(),12)
                    countdownTimeTv.text = spanBuilder.getText()
                }

                // 自动确认收货倒计时：发货后 15 天
                if (!TextUtils.isEmpty(orderData.deliverTime)) {
                    // Counts down to deliverTime plus 1,296,000,000 ms with a one-minute tick and
                    // writes into expressTv. For an order delivered exactly two days earlier, the
                    // timer starts near 1,123,200,000 ms, which type 2 renders as 13天0小时0分将自动确认收货.
                    cdt = OrderCountdownTimer(
                            DateUtils.parseTimestamp(orderData.deliverTime) + 1296000000L - System.currentTimeMillis(),
                            60_000L, expressTv, expressTv, 2, orderData)
                    cdt?.start()
                }

                // 绑定订单编号和创建时间
                val defaultOrderNo = "订单编号:        "
                val orderNumber = orderData.orderNO

                val orderSpan = SpannableStringBuilder(defaultOrderNo)
                        .append(orderNumber)

                orderNoView?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(orderSpan)
                            .applyDpStyle(0,defaultOrderNo.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultOrderNo.count(),orderSpan.count(),12, R.color.app_black_4d,false)
                    it.setLeftSpannable(spanBuilder.getText())

                    var copyBuilder=SpanBuilder()
                    copyBuilder
                            .setText(SpannableStringBuilder("复制"))
                            .applyDpStyle(0,2,12, R.color.app_red,false)
                    it.setRightSpannable(copyBuilder.getText())
                    it.setOnRightTextViewOnclickListener(CopyOrderNoShippedListener(orderData, clipboardManager))
                }

                // A missing createTime becomes one space here, unlike the empty string in statuses
                // 0, 1 and 5. The creation-time range is therefore one character wide.
                val orderTimeSrc = if (TextUtils.isEmpty(orderData.createTime)) " " else orderData.createTime.toString()
                val shippingTime = (orderData.deliverTime ?: "").toString()
                val defaultTimeStr = "下单时间:        "
                val deliverStr = "\n发货时间:        "

                // Two lines: creation time, then delivery time after the label that starts with a
                // newline. A null deliverTime becomes an empty value.
                val timeSpan = SpannableStringBuilder(defaultTimeStr).append(orderTimeSrc).append(deliverStr).append(shippingTime)
                createTimeView?.let {
                    var spanBuilder=SpanBuilder()
                    // Four ranges alternate light and dark: label, creation time, newline plus
                    // delivery label, delivery time. Each boundary is the running sum of the
                    // counts before it, so changing a label only needs its string changed.
                    spanBuilder
                            .setText(timeSpan)
                            .applyDpStyle(0,defaultTimeStr.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultTimeStr.count(),defaultTimeStr.count()+orderTimeSrc.count(),12, R.color.app_black_4d,false)
                            .applyDpStyle(defaultTimeStr.count()+orderTimeSrc.count(),defaultTimeStr.count()+orderTimeSrc.count()+deliverStr.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultTimeStr.count()+orderTimeSrc.count()+deliverStr.count(),defaultTimeStr.count()+orderTimeSrc.count()+deliverStr.count()+shippingTime.count(),12, R.color.app_black_4d,false)
                    it.text = spanBuilder.getText()
                }
            }

            // Completed. The express message is written into expressTv first and then replaced by
            // the completion banner, so only the banner shows.
            3 -> {
                // 已完成
                rl_content?.findViewById<ViewStub>(R.id.viewStub)?.visibility = View.GONE
                countdownTimeTv?.visibility = View.VISIBLE
                llBottonBar?.visibility = View.VISIBLE
                val str = orderData.expressMessage ?: ""
                val time = orderData.expressTime ?: ""
                val spannableString = SpannableStringBuilder()
                spannableString.append(str).append("\n").append(time)

                expressTv?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(spannableString)
                            .applyBold(0,str.count(),true)
                            .applyDpSize(0,str.count(),13)
                            .applyColor(0,str.count(),R.color.app_red)
                            .applyBold(str.count(),spannableString.count(),false)
                            .applyColor(str.count(),spannableString.count(),R.color.app_black_66)
                            .applyDpSize(str.count(),spannableString.count(),12)
                    it.text = spanBuilder.getText()
                }

                // The banner's icon size follows expressTv's current text size.
                val drawable: Spannable = EmojiParser.getNormalIconSpan(
                        BaseApplication.getInstance()?.applicationContext, "[order_complete_icon] 订单已完成", expressTv?.textSize!!.toInt())
                val stringBuilder= SpannableStringBuilder()
                stringBuilder.append(drawable).append("\n").append("订单交易成功，欢迎再次光临")
                expressTv?.let {
                    // 27 is the character count of "[order_complete_icon] 订单已完成". The 18dp style
                    // therefore spans that first line under the same length condition as the other
                    // banners.
                    it.text = SpanBuilder()
                            .setText(stringBuilder)
                            .applyDpStyle(0,27,18, R.color.at_style_bg_11,false)
                            .applyDpStyle(27,stringBuilder.count(),14, R.color.at_style_bg_11,false)
                            .getText()
                }

                // 绑定订单编号和创建时间
                val defaultOrderNo = "订单编号:        "
                val orderNumber = orderData.orderNO

                val orderSpan = SpannableStringBuilder(defaultOrderNo)
                        .append(orderNumber)

                orderNoView?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(orderSpan)
                            .applyDpStyle(0,defaultOrderNo.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultOrderNo.count(),orderSpan.count(),12, R.color.app_black_4d,false)
                    it.setLeftSpannable(spanBuilder.getText())

                    var copyBuilder=SpanBuilder()
                    copyBuilder
                            .setText(SpannableStringBuilder("复制"))
                            .applyDpStyle(0,2,12, R.color.app_red,false)
                    it.setRightSpannable(copyBuilder.getText())
                    it.setOnRightTextViewOnclickListener(CopyOrderNoCompletedListener(orderData, clipboardManager))
                }

                // As in status 2, an empty createTime becomes one space.
                val orderTimeSrc = if (TextUtils.isEmpty(orderData.createTime)) " " else orderData.createTime.toString()
                val shippingTime = (orderData.deliverTime ?: "").toString()
                val defaultTimeStr = "下单时间:        "
                val deliverStr = "\n发货时间:        "

                val timeSpan = SpannableStringBuilder(defaultTimeStr).append(orderTimeSrc).append(deliverStr).append(shippingTime)
                createTimeView?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(timeSpan)
                            .applyDpStyle(0,defaultTimeStr.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultTimeStr.count(),defaultTimeStr.count()+orderTimeSrc.count(),12, R.color.app_black_4d,false)
                            .applyDpStyle(defaultTimeStr.count()+orderTimeSrc.count(),defaultTimeStr.count()+orderTimeSrc.count()+deliverStr.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultTimeStr.count()+orderTimeSrc.count()+deliverStr.count(),defaultTimeStr.count()+orderTimeSrc.count()+deliverStr.count()+shippingTime.count(),12, R.color.app_black_4d,false)
                    it.text = spanBuilder.getText()
                }
            }

            // Each bind stops the running timer first; this branch also cancels whichever timer
            // cdt last referenced.
            4 -> {
                // 已取消
                cdt?.cancel()
                // Cancelled: no countdown and no payment rows.
                rl_content?.findViewById<ViewStub>(R.id.viewStub)?.visibility = View.GONE
                countdownTimeTv?.visibility = View.GONE
                llBottonBar?.visibility = View.VISIBLE

                // A group buy in group states 2 to 5 shows the group-failed banner. Every other
                // cancelled order, including group buys in other states, shows the closed banner.
                // Both first lines are 32 characters, hence the shared split at 32.
                if (orderData.isGroupon&&(orderData.grouponStatus==4||orderData.grouponStatus==5||orderData.grouponStatus==2||orderData.grouponStatus==3)){
                    val drawable: Spannable = EmojiParser.getNormalIconSpan(
                            BaseApplication.getInstance()?.applicationContext, "[order_change_failure_icon] 拼团失败", expressTv?.textSize!!.toInt())
                    val stringBuilder= SpannableStringBuilder()
                    stringBuilder.append(drawable).append("\n").append("该团购已取消")
                    expressTv?.let {
                        it.text = SpanBuilder()
                                .setText(stringBuilder)
                                .applyDpStyle(0,32,18, R.color.at_style_bg_11,false)
                                .applyDpStyle(32,stringBuilder.count(),14, R.color.at_style_bg_11,false)
                                .getText()
                    }
                }else {
                    val drawable: Spannable = EmojiParser.getNormalIconSpan(
                            BaseApplication.getInstance()?.applicationContext, "[order_change_failure_icon] 交易关闭", expressTv?.textSize!!.toInt())
                    val stringBuilder= SpannableStringBuilder()
                    stringBuilder.append(drawable).append("\n").append("您已取消订单")
                    expressTv?.let {
                        it.text = SpanBuilder()
                                .setText(stringBuilder)
                                .applyDpStyle(0,32,18, R.color.at_style_bg_11,false)
                                .applyDpStyle(32,stringBuilder.count(),14, R.color.at_style_bg_11,false)
                                .getText()
                    }
                }
                // The phone keeps its first three and last four characters around four asterisks,
                // so 12345678901 becomes 123****8901. It needs at least four characters or
                // substring throws. With five or six characters the kept parts overlap: 12345
                // gives 123****2345.
                val addressSource = orderData.address
                val nameSource = orderData.recipient.toString()
                // 手机号中间四位打码
                val phoneSource =
                    orderData.contactPhone.substring(0, 3) + "****" + orderData.contactPhone.substring(
                        orderData.contactPhone.length - 4, orderData.contactPhone.length
                    )
                // The spaces separate name and phone on the second line.
                val finalMessage = "        $phoneSource"
                val addressBuilder = SpannableStringBuilder()
                addressBuilder.append(addressSource).append("\n").append(nameSource).append(finalMessage)

                // The address gets 12dp, and name and phone get 13dp bold. Because the ranges are
                // not shifted for the newline, the name range starts at the newline and the phone
                // range starts at the name's last character. Both ranges share one style, so the
                // text looks the same.
                addressTv?.let { tv ->
                    tv.text = SpanBuilder()
                            .setText(addressBuilder)
                            .applyDpStyle(0,addressSource.count(),12, R.color.app_black_66,false)
                            .applyDpStyle(addressSource.count(),(addressSource.count() + nameSource.count()),13, R.color.app_black_33,true)
                            .applyDpStyle((addressSource.count() + nameSource.count()),(addressBuilder.count()),13, R.color.app_black_33,true)
                            .getText()
                }

                // 绑定订单编号和创建时间
                val defaultOrderNo = "订单编号:        "
                val orderNumber = orderData.orderNO

                val orderSpan = SpannableStringBuilder(defaultOrderNo)
                        .append(orderNumber)

                orderNoView?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(orderSpan)
                            .applyDpStyle(0,defaultOrderNo.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultOrderNo.count(),orderSpan.count(),12, R.color.app_black_4d,false)
                    it.setLeftSpannable(spanBuilder.getText())

                    var copyBuilder=SpanBuilder()
                    copyBuilder
                            .setText(SpannableStringBuilder("复制"))
                            .applyDpStyle(0,2,12, R.color.app_red,false)
                    it.setRightSpannable(copyBuilder.getText())
                    // The copy listener for this state copies orderNO just like the others.
                    it.setOnRightTextViewOnclickListener(CopyOrderNoCancelledListener(orderData, clipboardManager))
                }

                val orderTimeSrc = if (TextUtils.isEmpty(orderData.createTime)) " " else orderData.createTime.toString()
                val defaultTimeStr = "下单时间:        "
                val timeSpan = SpannableStringBuilder(defaultTimeStr).append(orderTimeSrc)
                createTimeView?.let{
                    var spanBuilder=SpanBuilder()
                    spanBuilder.setText(timeSpan)
                            .applyDpStyle(0,defaultTimeStr.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultTimeStr.count(),timeSpan.length,12, R.color.app_black_4d,false)

                    it.text = spanBuilder.getText()
                }
            }

            // Closed. As in status 3, the express text is replaced by the banner chosen below.
            5 -> {
                // 交易关闭
                countdownTimeTv?.visibility = View.GONE
                llBottonBar?.visibility = View.VISIBLE
                val str = orderData.expressMessage ?: ""
                val time = orderData.expressTime ?: ""
                val spannableString = SpannableStringBuilder()
                spannableString.append(str).append("\n").append(time)

                expressTv?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(spannableString)
                            .applyBold(0,str.count(),true)
                            .applyDpSize(0,str.count(),13)
                            .applyColor(0,str.count(),R.color.app_red)
                            .applyBold(str.count(),spannableString.count(),false)
                            .applyColor(str.count(),spannableString.count(),R.color.app_black_66)
                            .applyDpSize(str.count(),spannableString.count(),12)
                    it.text = spanBuilder.getText()
                }

                // Only a group buy in group state 5 gets the not-formed-in-time refund message;
                // every other order gets the full-refund message. Both use a 15dp bold first line
                // of 32 characters and a 12dp second line.
                if (orderData.isGroupon && orderData.grouponStatus == 5) {
                    val stringBuilder= SpannableStringBuilder()
                    stringBuilder.append(EmojiParser.getNormalIconSpan(
                            BaseApplication.getInstance()?.applicationContext, "[order_change_failure_icon] 拼团失败", expressTv?.textSize!!.toInt()))
                            .append("\n").append("规定时间内未成团，金额已原路返回")
                    expressTv?.let {
                        it.text = SpanBuilder()
                                .setText(stringBuilder)
                                .applyDpStyle(0,32,15, R.color.at_style_bg_11,true)
                                .applyDpStyle(32,stringBuilder.count(),12, R.color.at_style_bg_11,false)
                                .getText()
                    }
                } else {
                    val stringBuilder= SpannableStringBuilder()
                    stringBuilder.append(EmojiParser.getNormalIconSpan(
                            BaseApplication.getInstance()?.applicationContext, "[order_change_failure_icon] 交易关闭", expressTv?.textSize!!.toInt()))
                            .append("\n").append("订单全额退款")
                    expressTv?.let {
                        it.text = SpanBuilder()
                                .setText(stringBuilder)
                                .applyDpStyle(0,32,15, R.color.at_style_bg_11,true)
                                .applyDpStyle(32,stringBuilder.count(),12, R.color.at_style_bg_11,false)
                                .getText()
                    }
                }

                // 绑定订单编号和创建时间
                val defaultOrderNo = "订单编号:        "
                val orderNumber = orderData.orderNO

                val orderSpan = SpannableStringBuilder(defaultOrderNo)
                        .append(orderNumber)

                orderNoView?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(orderSpan)
                            .applyDpStyle(0,defaultOrderNo.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultOrderNo.count(),orderSpan.count(),12, R.color.app_black_4d,false)
                    it.setLeftSpannable(spanBuilder.getText())

                    var copyBuilder=SpanBuilder()
                    copyBuilder
                            .setText(SpannableStringBuilder("复制"))
                            .applyDpStyle(0,2,12, R.color.app_red,false)
                    it.setRightSpannable(copyBuilder.getText())
                    it.setOnRightTextViewOnclickListener(CopyOrderNoClosedListener(orderData, clipboardManager))
                }

                // A missing createTime becomes an empty value here, so the second range is empty.
                val orderTimeSrc = if (!TextUtils.isEmpty(orderData.createTime)) orderData.createTime.toString() else ""
                val defaultTimeStr = "下单时间:        "
                val timeSpan = SpannableStringBuilder(defaultTimeStr).append(orderTimeSrc)
                createTimeView?.let {
                    var spanBuilder=SpanBuilder()
                    spanBuilder
                            .setText(timeSpan)
                            .applyDpStyle(0,defaultTimeStr.count(),12, R.color.app_black_99,false)
                            .applyDpStyle(defaultTimeStr.count(),timeSpan.length,12, R.color.app_black_4d,false)

                    it.text = spanBuilder.getText()
                }
            }

            else -> {}
        }
    }

    /**
     * Starts the payment countdown and writes the masked address block. Group buys in group states
     * 1 or 2 with order status "0" use the type 3 clock format; all other orders use type 1, which
     * shows the amount due. The old timer is not cancelled here, because bindOrderStateSection has
     * already cancelled it before calling this method.
     */
    fun bindPendingPaymentOrderInfo(
            orderData: Data, countdownTimeTv: MediumBoldTextView?, productAddrTv: MediumBoldTextView?
    ) {
        // 支付倒计时：下单后 30 分钟
        if (orderData.isGroupon && (orderData.grouponStatus == 1 || orderData.grouponStatus == 2) && orderData.status == "0") {
            // The deadline is createTime plus 1,800,000 ms. For an order created ten minutes
            // earlier, the timer starts near 1,200,000 ms, shown by type 3 as 支付剩余时间: 00:20:00.
            val paymentDeadline = DateUtils.parseTimestamp(orderData.createTime) + 1800000L
            cdt = OrderCountdownTimer(paymentDeadline - System.currentTimeMillis(), 1000L, countdownTimeTv
                    , countdownTimeTv, 3, orderData)
            cdt?.start()
        } else {
            // Same deadline. Type 1 renders 1,200,000 ms as 20分0秒 after the amount due.
            val paymentDeadline = DateUtils.parseTimestamp(orderData.createTime) + 1800000L
            cdt = OrderCountdownTimer(paymentDeadline - System.currentTimeMillis(), 1000L, countdownTimeTv
                    , countdownTimeTv, 1, orderData)
            cdt?.start()
        }
        // The masking below requires contactPhone to have at least four characters, as in the
        // cancelled branch.
        val addrSource = orderData.address
        val nameSource = orderData.recipient.toString()
        val phoneSource = orderData.contactPhone.substring(
                0, 3
        ) + "****" + orderData.contactPhone.substring(
                orderData.contactPhone.length - 4, orderData.contactPhone.length
        )

        val builder= SpannableStringBuilder()
        // Address on line one; name, spaces and masked phone on line two.
        builder.append(addrSource).append("\n").append(nameSource).append("        " + phoneSource)
        productAddrTv?.let {
            var spanBuilder=SpanBuilder()
            // The ranges are the same as in the cancelled branch, including the unshifted newline
            // offset.
            spanBuilder
                    .setText(builder)
                    .applyDpStyle(0,addrSource.count(),12, R.color.app_black_66,false)
                    .applyDpStyle(addrSource.count(),addrSource.length+nameSource.count(),13, R.color.app_black_33,true)
                    .applyDpStyle(addrSource.count()+nameSource.count(),builder.count(),13, R.color.app_black_33,true)
            it.text = spanBuilder.getText()
        }
    }

    /**
     * Writes the express summary, the address, each price row as a left label and right value, and
     * finally the freight line. Each block is skipped when its view is null. The phone masking
     * runs even when addressTv is null, so contactPhone needs at least four characters in every
     * case.
     */
    fun bindOrderPriceSection(
            orderData: Data,
            memberDiscountView: HirTwoTextView?,
            expressTv: MediumBoldTextView?,
            addressTv: MediumBoldTextView?,
            goodsPriceView: HirTwoTextView?,
            freightView: HirTwoTextView?,
            payPriceView: HirTwoTextView?,
            freightDescTv: MediumBoldTextView?,
            goodsAdapter: RefundGoodsAdapter?,
            couponView: HirTwoTextView?,
            shoppingMoneyView: HirTwoTextView?
    ) {
        val str = orderData.expressMessage ?: ""
        val time = orderData.expressTime ?: ""
        val spannableString = SpannableStringBuilder()
        spannableString.append(str).append("\n").append(time)
        // isNotBlank, unlike the isNotEmpty check in status 2, ignores the newline. The summary is
        // written only when message or time contains a non-whitespace character.
        if (spannableString.isNotBlank() && expressTv != null) {
            var spanBuilder=SpanBuilder()
            spanBuilder
                    .setText(spannableString)
                    .applyBold(0,str.count(),true)
                    .applyDpSize(0,str.count(),13)
                    .applyColor(0,str.count(),R.color.app_red)
                    .applyBold(str.count(),spannableString.count(),false)
                    .applyColor(str.count(),spannableString.count(),R.color.app_black_66)
                    .applyDpSize(str.count(),spannableString.count(),12)
            expressTv.text = spanBuilder.getText()
        }

        // recipient is appended and counted directly here, while the state branches use
        // toString().
        val addressSource = orderData.address
        val nameSource = orderData.recipient
        val phoneSource =
                orderData.contactPhone.substring(0, 3) + "****" + orderData.contactPhone.substring(
                        orderData.contactPhone.length - 4, orderData.contactPhone.length)
        val finalMessage = "        $phoneSource"
        val addressBuilder = SpannableStringBuilder()
        addressBuilder.append(addressSource).append("\n").append(nameSource).append(finalMessage)
        addressTv?.let { tv ->
            tv.text = SpanBuilder()
                    .setText(addressBuilder)
                    .applyDpStyle(0,addressSource.count(),12, R.color.app_black_66,false)
                    .applyDpStyle(addressSource.count(),(addressSource.count() + nameSource.count()),13, R.color.app_black_33,true)
                    .applyDpStyle((addressSource.count() + nameSource.count()),(addressBuilder.count()),13, R.color.app_black_33,true)
                    .getText()
        }

        // Labels are styled over their exact character counts: 商品金额: is five characters, 运费:
        // three, and the other labels four.
        val goodsPriceStr = "¥" + OrderInfoObject.saveDoubledout(orderData.goodsPrice.toFloat())
        goodsPriceView?.let {
            var spanBuilder=SpanBuilder()
            spanBuilder
                    .setText(SpannableStringBuilder("商品金额:"))
                    .applyDpStyle(0,5,12, R.color.app_black_99,false)
            it.setLeftSpannable(spanBuilder.getText())

            var valueBuilder=SpanBuilder()
            valueBuilder
                    .setText(SpannableStringBuilder(goodsPriceStr))
                    .applyDpStyle(0,goodsPriceStr.count(),12, R.color.app_black_33,false)
            it.setRightSpannable(valueBuilder.getText())
        }

        // This is the only amount shown without OrderInfoObject.saveDoubledout. It uses
        // Float.toString, so a discount of 5 appears as -¥5.0.
        val memberDiscountStr = "-¥" + orderData.memberDiscountAmount.toFloat()
        memberDiscountView?.let {
            var spanBuilder=SpanBuilder()
            spanBuilder
                    .setText(SpannableStringBuilder("权益折扣:"))
                    .applyDpStyle(0,5,12, R.color.app_black_99,false)
            it.setLeftSpannable(spanBuilder.getText())

            var valueBuilder=SpanBuilder()
            valueBuilder
                    .setText(SpannableStringBuilder(memberDiscountStr))
                    .applyDpStyle(0,memberDiscountStr.count(),12, R.color.app_black_33,false)
            it.setRightSpannable(valueBuilder.getText())
        }

        // Freight carries a plus sign; coupons, shopping money and the member discount carry minus
        // signs.
        val freightPriceStr = "+¥" + OrderInfoObject.saveDoubledout(orderData.freight.toFloat())
        freightView?.let {
            var spanBuilder=SpanBuilder()
            spanBuilder
                    .setText(SpannableStringBuilder("运费:"))
                    .applyDpStyle(0,3,12, R.color.app_black_99,false)
            it.setLeftSpannable(spanBuilder.getText())

            var valueBuilder=SpanBuilder()
            valueBuilder
                    .setText(SpannableStringBuilder(freightPriceStr))
                    .applyDpStyle(0,freightPriceStr.count(),12, R.color.app_black_33,false)
            it.setRightSpannable(valueBuilder.getText())
        }

        // 平台券与店铺券合计
        val couponStr = "-¥" + OrderInfoObject.saveDoubledout(FloatMath.add2(orderData.platformCouponAmount.toFloat(),
                orderData.couponAmount.toFloat()))
        couponView?.let {
            var spanBuilder=SpanBuilder()
            spanBuilder
                    .setText(SpannableStringBuilder("优惠券:"))
                    .applyDpStyle(0,4,12, R.color.app_black_99,false)
            it.setLeftSpannable(spanBuilder.getText())

            var valueBuilder=SpanBuilder()
            valueBuilder
                    .setText(SpannableStringBuilder(couponStr))
                    .applyDpStyle(0,couponStr.count(),12, R.color.app_black_33,false)
            it.setRightSpannable(valueBuilder.getText())
        }

        // Shopping money applied to the order, shown as a deduction.
        val shoppingMoneyStr = "-¥" + OrderInfoObject.saveDoubledout(orderData.shoppingMoney.toFloat())
        shoppingMoneyView?.let {
            var spanBuilder=SpanBuilder()
            spanBuilder
                    .setText(SpannableStringBuilder("购物金:"))
                    .applyDpStyle(0,4,12, R.color.app_black_99,false)
            it.setLeftSpannable(spanBuilder.getText())

            var valueBuilder=SpanBuilder()
            valueBuilder
                    .setText(SpannableStringBuilder(shoppingMoneyStr))
                    .applyDpStyle(0,shoppingMoneyStr.count(),12, R.color.app_black_33,false)
            it.setRightSpannable(valueBuilder.getText())
        }

        // The amount actually paid is the only value shown in red.
        val payPriceStr = "¥" + OrderInfoObject.saveDoubledout(orderData.payPrice.toFloat())
        payPriceView?.let {
            var spanBuilder=SpanBuilder()
            spanBuilder
                    .setText(SpannableStringBuilder("实付款:"))
                    .applyDpStyle(0,4,12, R.color.app_black_99,false)
            it.setLeftSpannable(spanBuilder.getText())

            var valueBuilder=SpanBuilder()
            valueBuilder
                    .setText(SpannableStringBuilder(payPriceStr))
                    .applyDpStyle(0,payPriceStr.count(),12, R.color.app_red,false)
            it.setRightSpannable(valueBuilder.getText())
        }

        // Freight of zero or less after formatting reads 免运费. The value is formatted and parsed
        // back to Float, and the same test repeats at the branch below.
        val strFreight = if (OrderInfoObject.saveDoubledout(orderData.freight.toFloat()).toFloat() <= 0f) {
            "免运费\n"
        } else {
            "¥" + OrderInfoObject.saveDoubledout(orderData.freight.toFloat()) + "\n"
        }
        // A null or empty express name falls back to 快递 on the second line.
        val expressNameStr = if (TextUtils.isEmpty(orderData.expressName)) "快递" else orderData.expressName.toString()
        val freightBuilder = SpannableStringBuilder(strFreight).append(expressNameStr)
        // Free freight uses two plain ranges: the first line darker, the express name lighter.
        if (OrderInfoObject.saveDoubledout(orderData.freight.toFloat()).toFloat() <= 0f) {
            freightDescTv?.let {
                var spanBuilder=SpanBuilder()
                spanBuilder
                        .setText(freightBuilder)
                        .applyDpStyle(0,strFreight.count(),12, R.color.app_black_4d,false)
                        .applyDpStyle(strFreight.count(),freightBuilder.count(),12, R.color.app_black_99,false)
                it.text = spanBuilder.getText()
            }
        } else {
            freightDescTv?.let {
                // 货币符号和小数部分用小号字
                var spanBuilder=SpanBuilder()
                // For "¥12.00\n" (seven characters) the ranges are ¥ at 10dp, "12." at 12dp,
                // "00\n" at 10dp, then the express name at 12dp in the lighter color. The split
                // assumes two decimal places in the formatted amount.
                spanBuilder
                        .setText(freightBuilder)
                        .applyDpStyle(0,1,10, R.color.app_black_4d,false)
                        .applyDpStyle(1,strFreight.count()-3,12, R.color.app_black_4d,false)
                        .applyDpStyle(strFreight.count()-3,strFreight.count(),10, R.color.app_black_4d,false)
                        .applyDpStyle(strFreight.count(),freightBuilder.count(),12, R.color.app_black_99,false)
                it.text = spanBuilder.getText()
            }
        }
    }

    /**
     * A CountDownTimer whose text lives in the object's shared statusBuilder. init writes the
     * status line for timerType 1 to 4; each tick appends a countdown, and the whole builder is
     * styled into primaryView. Type 4 also writes a bare time into secondaryView. primaryView must
     * be non-null, as init reads its textSize with !!.
     */
    class OrderCountdownTimer(
            val millisInFuture: Long,
            val countDownInterval: Long,
            val primaryView: MediumBoldTextView?,
            val secondaryView: MediumBoldTextView?,
            val timerType: Int,
            val orderData: Data) :
            CountDownTimer(millisInFuture, countDownInterval){

        init {
            // The builder is cleared on construction, not on start. Merely constructing a timer
            // therefore erases the text base of any timer still running.
            statusBuilder.delete(0,statusBuilder.length)
            when(timerType){
                1->{
                    statusStr="[order_time_icon] 等待付款\n"
                    statusBuilder.append(EmojiParser.getNormalIconSpan(BaseApplication.getInstance()?.applicationContext,statusStr, primaryView?.textSize!!.toInt()))
                }
                2->{
                    statusStr="[order_send_goods_icon] 商家已发货\n"
                    statusBuilder.append(EmojiParser.getNormalIconSpan(BaseApplication.getInstance()?.applicationContext,statusStr, primaryView?.textSize!!.toInt()))
                }
                3->{
                    statusStr="[order_time_icon] 拼团待付款\n"
                    statusBuilder.append(EmojiParser.getNormalIconSpan(BaseApplication.getInstance()?.applicationContext,statusStr, primaryView?.textSize!!.toInt()))
                }
                4->{
                    statusStr="[order_time_icon] 拼团已付款\n"
                    statusBuilder.append(EmojiParser.getNormalIconSpan(BaseApplication.getInstance()?.applicationContext,statusStr, primaryView?.textSize!!.toInt()))
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Logs on every tick. The delete that follows cuts statusBuilder back to
            // statusStr.length, which keeps the init status line as long as the icon span has the
            // same length as statusStr.
            Log.i("millisUntilFinished","==="+millisUntilFinished+"==="+millisInFuture+"=="+countDownInterval)

            // 只保留状态行，重新拼接倒计时文字
            statusBuilder.delete(statusStr.length,statusBuilder.length)

            when(timerType){
                1->{
                    // Minutes are total minutes and seconds the remainder, so 125,000 ms gives
                    // 2分5秒.
                    countdownStr ="需付款:  " + orderData.payPrice + "       剩余:  "+millisUntilFinished / 60_000L + "分" +millisUntilFinished % 60_000L /1000+"秒"
                }
                2->{
                    // Days, hours and minutes; seconds are dropped. 1,300,000,000 ms gives
                    // 15天1小时6分.
                    val day = millisUntilFinished / 86_400_000L
                    val rest = millisUntilFinished % 86_400_000L
                    countdownStr = day.toString() + "天" + rest / 3_600_000L + "小时" + rest % 3_600_000L / 60_000L + "分将自动确认收货"
                }
                3->{
                    // The hour field is fixed at 00 and minutes are not capped at 59. 125,000 ms
                    // gives 00:02:05, and 3,900,000 ms gives 00:65:00.
                    countdownStr = "支付剩余时间: 00:" + MiscUtils.padTwoDigits(millisUntilFinished / 60_000L) + ":" +
                            MiscUtils.padTwoDigits(millisUntilFinished % 60_000L / 1000)
                }
                4->{
                    // Hours are taken within the current day, so whole days are not shown.
                    // 90,061,000 ms (one day plus 1h 1m 1s) gives 01:01:01.
                    val rest = millisUntilFinished % 86_400_000L
                    val hours = rest / 3_600_000L
                    val minutes = rest % 3_600_000L / 60_000L
                    val seconds = millisUntilFinished % 60_000L / 1000
                    countdownStr = "团购剩余时间:  " + MiscUtils.padTwoDigits(hours) + ":" +
                            MiscUtils.padTwoDigits(minutes) + ":" + MiscUtils.padTwoDigits(seconds)

                    // secondaryView gets the bare time without the label.
                    secondaryView?.setText(MiscUtils.padTwoDigits(hours) + ":" +
                            MiscUtils.padTwoDigits(minutes) + ":" +
                            MiscUtils.padTwoDigits(seconds))
                }
            }
            // countdownStr is appended after the status line kept by the delete.
            statusBuilder.append(countdownStr)
            // The status line gets 15dp and the countdown 12dp, split at statusStr.count().
            primaryView?.let {
                var spanBuilder=SpanBuilder()
                spanBuilder.setText(statusBuilder)
                        .applyDpStyle(0,statusStr.count(),15, R.color.at_style_bg_11,false)
                        .applyDpStyle(statusStr.count(),statusBuilder.count(),12, R.color.at_style_bg_11,false)
                it.setText(spanBuilder.getText())
            }
        }

        /**
         * Nothing is reset on finish, so the views keep the text of the last tick.
         */
        override fun onFinish() {

        }
    }

    /**
     * Switches the payment choice to wallet. first and second are the wallet row's left icon and
     * selected marker, and third is the coupon icon. couponRightIcon is the unselected marker
     * placed on the other rows.
     */
    class BalancePayClickListener : View.OnClickListener {

        private val first: Drawable?
        private val second: Drawable?
        private val third: Drawable?
        private val couponTxt: AppCompatTextView?
        private val walletTxt: AppCompatTextView
        private val orderData: Data
        private val cashTxt: AppCompatTextView?
        private val couponRightIcon: Drawable?
        private val cashIcon: Drawable?
        constructor(
                walletTxt: AppCompatTextView,
                first: Drawable?,
                second: Drawable?,
                couponTxt: AppCompatTextView?,
                third: Drawable?,
                couponRightIcon: Drawable?,
                orderData: Data,
                cashTxt: AppCompatTextView?,
                cashIcon: Drawable?
        ){
            this.first = first
            this.second = second
            this.third = third
            this.couponTxt = couponTxt
            this.walletTxt = walletTxt
            this.orderData = orderData
            this.cashTxt = cashTxt
            this.couponRightIcon = couponRightIcon
            this.cashIcon = cashIcon
        }
        /**
         * A click while wallet is already selected changes nothing.
         */
        override fun onClick(view: View?) {
            if (!walletSelected) {
                walletTxt.setCompoundDrawables(first, null, second, null)
                couponTxt?.setCompoundDrawables(third, null, couponRightIcon, null)
                // The check runs against the cached balance at click time, so the cash row's
                // suffix and marker follow the balance as it is now.
                if (orderData.payPrice.toFloat()>SpCache.getPerson()!!.shoppingAmount){
                    cashTxt?.setCompoundDrawables(cashIcon, null, null, null)
                    cashTxt?.text="购物金支付（余 "+SpCache.getPerson()!!.shoppingAmount+"）"+"余额不足"
                }else{
                    cashTxt?.setCompoundDrawables(cashIcon, null, couponRightIcon, null)
                    cashTxt?.text="购物金支付（余 "+SpCache.getPerson()!!.shoppingAmount+"）"
                }

                // Exactly one flag is left true.
                walletSelected = true
                couponSelected = false
                cashSelected = false
            }
        }
    }

    /**
     * Switches the choice to coupon. Here second is the unselected marker for the wallet and cash
     * rows, and walletRightIcon is the coupon row's selected marker.
     */
    class CouponPayClickListener : View.OnClickListener {

        private val first: Drawable?
        private val second: Drawable?
        private val third: Drawable?
        private val couponTxt: AppCompatTextView
        private val walletTxt: AppCompatTextView?
        private val orderData: Data
        private val cashTxt: AppCompatTextView?
        private val walletRightIcon: Drawable?
        private val cashIcon: Drawable?
        constructor(
                walletTxt: AppCompatTextView?,
                first: Drawable?,
                second: Drawable?,
                couponTxt: AppCompatTextView,
                third: Drawable?,
                walletRightIcon: Drawable?,
                orderData: Data,
                cashTxt: AppCompatTextView?,
                cashIcon: Drawable?
        ){
            this.first = first
            this.second = second
            this.third = third
            this.couponTxt = couponTxt
            this.walletTxt = walletTxt
            this.orderData = orderData
            this.cashTxt = cashTxt
            this.walletRightIcon = walletRightIcon
            this.cashIcon = cashIcon
        }
        override fun onClick(view: View?) {
            // A click while coupon is already selected changes nothing.
            if (!couponSelected) {
                walletTxt?.setCompoundDrawables(first, null, second, null)
                couponTxt.setCompoundDrawables(third, null, walletRightIcon, null)
                if (orderData.payPrice.toFloat()>SpCache.getPerson()!!.shoppingAmount){
                    cashTxt?.setCompoundDrawables(cashIcon, null, null, null)
                    cashTxt?.text="购物金支付（余 "+SpCache.getPerson()!!.shoppingAmount+"）"+"余额不足"
                }else{
                    // second is the unselected marker here, the same icon the wallet row gets.
                    cashTxt?.setCompoundDrawables(cashIcon, null, second, null)
                    cashTxt?.text="购物金支付（余 "+SpCache.getPerson()!!.shoppingAmount+"）"
                }
                couponSelected = true
                walletSelected = false
                cashSelected = false
            }
        }
    }

    /**
     * Switches the choice to shopping money. The bind attaches it only when the balance covers the
     * price. second is the unselected marker for wallet and coupon; cashRightIcon is the selected
     * marker, which the bind passes in as walletRightIcon.
     */
    class CashPayClickListener : View.OnClickListener {

        private val first: Drawable?
        private val second: Drawable?
        private val third: Drawable?
        private val couponTxt: AppCompatTextView?
        private val walletTxt: AppCompatTextView?
        private val cashTxt: AppCompatTextView?
        private val cashIcon: Drawable?
        private val cashRightIcon: Drawable?
        constructor(
                walletTxt: AppCompatTextView?,
                first: Drawable?,
                second: Drawable?,
                couponTxt: AppCompatTextView?,
                third: Drawable?,
                cashTxt: AppCompatTextView?,
                cashIcon: Drawable?,
                cashRightIcon: Drawable?
        ){
            this.first = first
            this.second = second
            this.third = third
            this.couponTxt = couponTxt
            this.walletTxt = walletTxt
            this.cashTxt = cashTxt
            this.cashIcon = cashIcon
            this.cashRightIcon = cashRightIcon
        }
        override fun onClick(view: View?) {
            // A click while cash is already selected changes nothing.
            if (!cashSelected) {
                walletTxt?.setCompoundDrawables(first, null, second, null)
                couponTxt?.setCompoundDrawables(third, null, second, null)
                // The cash text is written without the insufficiency suffix and with no balance
                // check.
                cashTxt?.setCompoundDrawables(cashIcon, null, cashRightIcon, null)
                cashTxt?.setText("购物金支付（余 "+SpCache.getPerson()!!.shoppingAmount+"）")
                couponSelected = false
                walletSelected = false
                cashSelected = true
            }
        }
    }

    /**
     * Shares a mini program page for the group buy. The first goods image is loaded as a bitmap,
     * compressed into a thumbnail, and passed to the share helper along with the title and page
     * path.
     */
    class GrouponPosterClickListener(private val contentView: View, private val orderData: Data) : View.OnClickListener {

        override fun onClick(view: View?) {
            // goodsList must have at least one element, or goodsList[0] throws.
            Glide.with(contentView.context)
                    .asBitmap()
                    .load(orderData.goodsList[0].compressImg)
                    .into(object : SimpleTarget<Bitmap>() {
                        // Runs only after a successful load. onLoadFailed is not overridden, so a
                        // failed load shares nothing.
                        override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                        ) {
                            // The compressed bitmap, not the loaded one, becomes the share
                            // thumbnail.
                            val thumbBmp: Bitmap = BitmapUtils.compressBitmap(resource)
                            // The path carries the goods id, group id, user id and recommend code.
                            // With no cached person, the last two become the text null.
                            WeChatShareHelper.getInstance().shareMiniProgram(
                                    orderData.goodsList[0].goodsName.toString(),"des",
                                    "pages/grouponDetail/grouponDetail?id=${orderData.goodsList[0].goodsID}&grouponId=${orderData.grouponID}" +
                                            "&userId=${SpCache.getPerson()?.userId}&recommendCode=${SpCache.getPerson()?.recommendCode}",thumbBmp
                            )
                        }
                    })
        }
    }

    /**
     * Copies orderNO under the label "simple text" and shows 复制成功. Status 5 attaches it.
     */
    class CopyOrderNoClosedListener : HirTwoTextView.OnRightClickListener {

        private val orderData: Data
        private val clipboardManager: ClipboardManager
        constructor(orderData: Data, clipboardManager: ClipboardManager){
            this.orderData = orderData
            this.clipboardManager = clipboardManager
        }

        /**
         * setPrimaryClip replaces whatever the clipboard held.
         */
        override fun onRightClick(mRightText: MediumBoldTextView) {
            val clip = ClipData.newPlainText("simple text", orderData.orderNO)
            clipboardManager.setPrimaryClip(clip)
            ToastHelper.showMessage("复制成功")
        }
    }

    /**
     * Same behavior as the closed listener; status 0 attaches it.
     */
    class CopyOrderNoNewListener : HirTwoTextView.OnRightClickListener {

        private val orderData: Data
        private val clipboardManager: ClipboardManager
        constructor(orderData: Data, clipboardManager: ClipboardManager){
            this.orderData = orderData
            this.clipboardManager = clipboardManager
        }

        override fun onRightClick(mRightText: MediumBoldTextView) {
            val clip = ClipData.newPlainText("simple text", orderData.orderNO)
            clipboardManager.setPrimaryClip(clip)
            ToastHelper.showMessage("复制成功")
        }
    }

    /**
     * Same behavior; status 4 attaches it.
     */
    class CopyOrderNoCancelledListener : HirTwoTextView.OnRightClickListener {

        private val orderData: Data
        private val clipboardManager: ClipboardManager
        constructor(orderData: Data, clipboardManager: ClipboardManager){
            this.orderData = orderData
            this.clipboardManager = clipboardManager
        }

        override fun onRightClick(mRightText: MediumBoldTextView) {
            val clip = ClipData.newPlainText("simple text", orderData.orderNO)
            clipboardManager.setPrimaryClip(clip)
            ToastHelper.showMessage("复制成功")
        }
    }

    /**
     * Same behavior; status 3 attaches it.
     */
    class CopyOrderNoCompletedListener : HirTwoTextView.OnRightClickListener {

        private val orderData: Data
        private val clipboardManager: ClipboardManager
        constructor(orderData: Data, clipboardManager: ClipboardManager){
            this.orderData = orderData
            this.clipboardManager = clipboardManager
        }

        override fun onRightClick(mRightText: MediumBoldTextView) {
            val clip = ClipData.newPlainText("simple text", orderData.orderNO)
            clipboardManager.setPrimaryClip(clip)
            ToastHelper.showMessage("复制成功")
        }
    }

    /**
     * Same behavior; status 2 attaches it.
     */
    class CopyOrderNoShippedListener : HirTwoTextView.OnRightClickListener {

        private val orderData: Data
        private val clipboardManager: ClipboardManager
        constructor(orderData: Data, clipboardManager: ClipboardManager){
            this.orderData = orderData
            this.clipboardManager = clipboardManager
        }

        override fun onRightClick(mRightText: MediumBoldTextView) {
            val clip = ClipData.newPlainText("simple text", orderData.orderNO)
            clipboardManager.setPrimaryClip(clip)
            ToastHelper.showMessage("复制成功")
        }
    }

    /**
     * Same behavior; status 1 attaches it.
     */
    class CopyOrderNoTakeListener : HirTwoTextView.OnRightClickListener {

        private val orderData: Data
        private val clipboardManager: ClipboardManager
        constructor(orderData: Data, clipboardManager: ClipboardManager){
            this.orderData = orderData
            this.clipboardManager = clipboardManager
        }

        override fun onRightClick(mRightText: MediumBoldTextView) {
            val clip = ClipData.newPlainText("simple text", orderData.orderNO)
            clipboardManager.setPrimaryClip(clip)
            ToastHelper.showMessage("复制成功")
        }
    }
}
