/*
 * Builds a monthly sign-in page from one server response and lets the user act on it. loadSignInfo
 * fetches the record through HomeViewModel and fills the money and points totals, the red-packet
 * row, the day grid and the goods list. It also opens a reward dialog when the response has
 * isSignIn set. initView sets up the three lists and starts the first load, and initData wires the
 * scroll, expand, red-packet, make-up and goods listeners. Make-up sign-in and red-packet opening
 * both end by calling loadSignInfo, so signInfo, expanded and the two day lists are refreshed in
 * one place.
 */
package com.lorrito.qszp.home.activity

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.storage.SpCache
import app.network.ResponseHelper
import app.dialog.DialogHelper
import app.auth.ui.BitmapUtils
import app.auth.ui.DateUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.auth.ui.WeChatShareHelper
import app.ui.dialog.TwoButtonDialog
import app.ui.dialog2.WidthDialog
import app.home.HomeViewModel
import app.shop.adapter.SignGoodsAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.flyco.roundview.RoundTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velterio.commonlibrary.appdataservice.bean.AwardBean
import com.velterio.commonlibrary.appdataservice.bean.SignDay
import com.velterio.commonlibrary.appdataservice.bean.SignInfoBean
import com.velterio.commonlibrary.appdataservice.bean.SignWeek
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.lorrito.qszp.R
import com.lorrito.qszp.home.adapter.HongBaoAdapter
import com.lorrito.qszp.home.adapter.SignAdapter
import com.bumptech.glide.request.target.SimpleTarget

/**
 * Description:签到中心页
 **/
@Route(path = "/home/activitysing")
class ActivitySing : MvvmActivity() {
    //是否展开
    private var expanded: Boolean = false

    //签到记录
    private var signInfo: SignInfoBean? = null

    //viewmodel
    private val mViewModel by lazy { HomeViewModel() }

    //签到记录适配器
    private val signAdapter = SignAdapter()

    //红包适配器
    private val hongBaoAdapter = HongBaoAdapter()

    //当月所有天数打卡
    private val allSignDays = arrayListOf<SignDay>()

    //当月第一周天数
    private val firstWeekDays = arrayListOf<SignDay>()

    //背景
    val bgs = arrayListOf(
        2131100212,
        2131100214,
        2131100215,
        2131100216,
        2131100217,
        2131100218,
        2131100219,
        2131100220,
        2131100221,
        2131100213,
    )

    /**
     * Receives the longest streak as signDay and the goods list on each response handled by
     * loadSignInfo; a click on an item opens the goods detail route with that item's id.
     */
    val goodsAdapter = SignGoodsAdapter()

    /**
     * Hands the base class the same lazily created HomeViewModel that every observer in this
     * activity uses, so loading and requests share one instance.
     */
    override fun getViewModel(): BaseViewModel = mViewModel

    /**
     * 加载记录信息
     */
    fun loadSignInfo() {
        // Each call observes a fresh LiveData from getSignInfo, bound to this activity's
        // lifecycle, so every reload registers its own observer.
        mViewModel.getSignInfo().observe(this, Observer {
            // parseSingleResponse turns the raw value into a wrapper with status, data and
            // message; the rest of this block reads those three fields.
            val signWrapper = ResponseHelper.parseSingleResponse(SignInfoBean::class.java, it, this)
            // signInfo and the totals, labels, red packets and day lists are only updated when
            // status is 1.
            if (signWrapper.status == 1) {
                signInfo = signWrapper.data
                //设置金额
                val acount = String.format("%.2f", signInfo?.signInShoppingMoney).toString()
                // The amount is formatted to two decimals and the unit is appended, for example
                // 12.5 gives "12.50 元", where the number is 5 characters and the whole text is 7.
                val sb = SpannableStringBuilder(acount).append(" 元")
                SpanBuilder().apply {
                    text = sb
                    // This span covers only the number, 0 to 5 in the "12.50 元" example, at size
                    // 24; the next span covers the space and unit, 5 to 7, at size 14.
                    applySpecificStyle(0, acount.length, 24, 2131100143, true)
                    applySpecificStyle(acount.length, sb.length, 14, 2131100143, false)
                }.also {
                    // Only the styled text built inside SpanBuilder is copied into the view; the
                    // builder itself is discarded.
                    findViewById<AppCompatTextView>(R.id.acount).text = it.text
                }

                //设置积分
                val coinCount = String.format("%.0f", signInfo?.integral).toString()
                // Points are formatted with no decimals, so 120.0 becomes "120" and the label
                // reads "120 积分", with the spans split at the number's length.
                val sb2 = SpannableStringBuilder(coinCount).append(" 积分")
                SpanBuilder().apply {
                    text = sb2
                    applySpecificStyle(0, coinCount.length, 24, 2131100143, true)
                    applySpecificStyle(coinCount.length, sb2.length, 14, 2131100143, false)
                }.also {
                    findViewById<AppCompatTextView>(R.id.coin).text = it.text
                }
                // Shows the longest streak and the total days signed, read from the record just
                // stored.
                findViewById<RoundTextView>(R.id.continue_lable).text =
                    "最长连续签到${signInfo?.maxContinuousSignIn}天 已签到${signInfo?.allSignIn}天"
                // The month in the heading comes from the date of the first entry in days.
                findViewById<AppCompatTextView>(R.id.month).text =
                    "${DateUtils.getMonthOfDateTime(signWrapper.data.days.get(0).date)} 月签到"
                //刷新红包数据
                hongBaoAdapter.setNewData(signWrapper.data.weeks)

                //刷新签到记录数据
                allSignDays.clear()
                // allSignDays keeps the whole month for the expanded grid.
                allSignDays.addAll(signWrapper.data.days)
                firstWeekDays.clear()
                // The first seven entries match one row of the 7-column grid set up in initView
                // and form the collapsed view.
                for (i in 0..6) {
                    firstWeekDays.add(signWrapper.data.days.get(i))
                }
                // The expand state is kept across reloads, so reloading after a make-up sign-in
                // does not collapse a grid the user opened.
                if (expanded) {
                    signAdapter.setNewData(allSignDays)
                } else {
                    signAdapter.setNewData(firstWeekDays)
                }
            }

            // The streak length and goods list are passed to the goods adapter from the parsed
            // data on every response.
            goodsAdapter.signDay = signWrapper.data.maxContinuousSignIn
            goodsAdapter.replaceGoods(signWrapper.data.goodsList)

            // loadSignInfo runs again after a make-up sign-in and after a red packet is opened, so
            // this dialog appears on every load whose response has isSignIn set.
            if (signWrapper.data.isSignIn) {
                // The same dialog layout is inflated again in makeUpSign. Both fill tv_integral,
                // tv_money and tv_lable2.
                val dialogView = View.inflate(this@ActivitySing, 2131558635, null)
                val signText = dialogView.findViewById<AppCompatTextView>(R.id.tv_integral)
                val close = dialogView.findViewById<AppCompatImageView>(R.id.close)
                val extendSign = dialogView.findViewById<AppCompatImageView>(R.id.extend_sign)
                //获得积分
                val coin = String.format("%.0f", signInfo?.todayIntegral).toString()
                // "获得" is two characters, so the spans are 0 to 2, then the number, then the
                // two-character "积分"; for coin "30" the text "获得30积分" splits into 0-2, 2-4 and
                // 4-6.
                val sb = SpannableStringBuilder("获得").append(coin).append("积分")
                SpanBuilder().apply {
                    text = sb
                    applySpecificStyle(0, 2, 16, 2131100177, false)
                    // Only the number span uses a different colour from the surrounding words.
                    applySpecificStyle(2, (2+coin.length), 16, 2131100144, false)
                    applySpecificStyle((2+coin.length), (2+coin.length+2), 16, 2131100177, false)
                }.also {
                    signText.text = it.text
                }

                val signText3 = dialogView.findViewById<AppCompatTextView>(R.id.tv_money)
                //获得金额
                val count = String.format("%.2f", signInfo?.todayAmount).toString()
                // "元" is a single character, so the last span ends at 2 + length + 1; for "0.50"
                // the text "获得0.50元" splits into 0-2, 2-6 and 6-7.
                val sb2 = SpannableStringBuilder("获得").append(count).append("元")
                SpanBuilder().apply {
                    text = sb2
                    applySpecificStyle(0, 2, 16, 2131100177, false)
                    applySpecificStyle(2, (2+count.length), 16, 2131100144, false)
                    applySpecificStyle((2+count.length), (2+count.length+1), 16, 2131100177, false)
                }.also {
                    signText3.text = it.text
                }
                dialogView.findViewById<AppCompatTextView>(R.id.tv_lable2).text =
                    "你已连续签到${signInfo?.maxContinuousSignIn}天 本月已签到${signInfo?.allSignIn}天"

                // The close button and extend_sign both only hide the dialog; neither one triggers
                // another request.
                var dialogHongbao = DialogHelper.createDialog(this@ActivitySing, dialogView, Gravity.CENTER, true)
                close.setOnClickListener {
                    dialogHongbao.hide()
                }

                extendSign.setOnClickListener {
                    dialogHongbao.hide()
                }
                dialogHongbao.show()
            }
        })
    }

    fun refreshPage(isRefresh: Boolean) {

    }

    /**
     * 补签
     */
    fun makeUpSign(day: Int) {
        // A loading indicator is shown before the request. The observer dismisses it first,
        // whatever status comes back.
        showLoading()
        mViewModel.repairSignIn(day).observe(this, Observer {
            dismissLoading()
            // The response of a make-up sign-in is parsed as an AwardBean, so the figures in the
            // dialog come from that award and not from signInfo.
            val signWrapper = ResponseHelper.parseSingleResponse(AwardBean::class.java, it, this)
            if (signWrapper.status == 1) {
                val dialogView = View.inflate(this@ActivitySing, 2131558635, null)
                val signText = dialogView.findViewById<AppCompatTextView>(R.id.tv_integral)
                val close = dialogView.findViewById<AppCompatImageView>(R.id.close)
                val extendSign = dialogView.findViewById<AppCompatImageView>(R.id.extend_sign)
                // sing_text1 gets a different image here. Besides the data source, this is what
                // separates the make-up dialog from today's sign-in dialog.
                val signText1 = dialogView.findViewById<AppCompatImageView>(R.id.sing_text1)
                signText1.setImageResource(2131624100)
                //获得积分
                val coin = signWrapper.data.integral.toString()
                val sb = SpannableStringBuilder("获得").append(coin).append("积分")
                SpanBuilder().apply {
                    text = sb
                    applySpecificStyle(0, 2, 16, 2131100177, false)
                    // Same two-character prefix and suffix layout as in loadSignInfo: the prefix
                    // is 0 to 2, the value is 2 to 2 + length, and "积分" takes two more.
                    applySpecificStyle(2, (2+coin.length), 16, 2131100144, false)
                    applySpecificStyle((2+coin.length), (2+coin.length+2), 16, 2131100177, false)
                }.also {
                    signText.text = it.text
                }

                val signText3 = dialogView.findViewById<AppCompatTextView>(R.id.tv_money)
                //获得金额
                val count = String.format("%.2f", signWrapper.data.amount).toString()
                val sb2 = SpannableStringBuilder("获得").append(count).append("元")
                SpanBuilder().apply {
                    text = sb2
                    applySpecificStyle(0, 2, 16, 2131100177, false)
                    applySpecificStyle(2, (2+count.length), 16, 2131100144, false)
                    // The one-character "元" ends the last span at 2 + length + 1.
                    applySpecificStyle((2+count.length), (2+count.length+1), 16, 2131100177, false)
                }.also {
                    signText3.text = it.text
                }
                // The streak and monthly total shown here come from the award response of the
                // make-up request.
                dialogView.findViewById<AppCompatTextView>(R.id.tv_lable2).text =
                    "你已连续签到${signWrapper.data.maxContinuousSignIn}天 本月已签到${signWrapper.data.allSignIn}天"

                val dialogHongbao = DialogHelper.createDialog(this@ActivitySing, dialogView, Gravity.CENTER, true)
                close.setOnClickListener {
                    dialogHongbao.hide()
                }

                extendSign.setOnClickListener {
                    dialogHongbao.hide()
                }
                dialogHongbao.show()
                // The page is reloaded after a successful make-up so that the grid, the totals and
                // signInfo include the repaired day.
                loadSignInfo()
            }
        })
    }

    override fun initData() {
        // Runs refreshPage with true and then reloads the sign-in record.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            refreshPage(true)
            loadSignInfo()
        }
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener { view: NestedScrollView?, x: Int, y: Int, oldX: Int, oldY: Int ->
            if (y in 0..799) {
                // Maps the scroll offset to one of the ten bgs entries: y=250 gives 250*100/800 =
                // 31, then 31/10 = 3, and y=799 gives 99/10 = 9. Offsets of 800 and above fall
                // outside the check, so the toolbar keeps its last look.
                val bgIndex = (y * 100 / 800) / 10
                val toolbar = getToolbar()
                toolbar.setBackgroundResource(bgs.get(bgIndex))
                // Indices 6 to 9 (y from 480, since 480*100/800 = 60) switch to the other back
                // icon, another title colour and a light status bar. Lower indices go back to the
                // white title and a dark status bar, as set in onCreated.
                if (bgIndex > 5) {
                    toolbar.setBackIconResource(2131623955)
                    toolbar.setTitleColor(2131100177)
                    BarUtils.setStatusBarLightMode(this@ActivitySing, true)
                } else {
                    toolbar.setBackIconResource(2131623956)
                    toolbar.setTitleColor(com.just.agentweb.R.color.white)
                    BarUtils.setStatusBarLightMode(this, false)
                }
            }
        }

        //打开或者关闭一个月签到
        findViewById<LinearLayout>(R.id.rl_extend).setOnClickListener {
            // Flips expanded, swaps the indicator image and feeds the adapter either the
            // first-week list or the whole month.
            if (expanded) {
                expanded = false
                findViewById<AppCompatImageView>(R.id.extend_lable).setImageResource(2131624110)
                signAdapter.setNewData(firstWeekDays)
            } else {
                expanded = true
                findViewById<AppCompatImageView>(R.id.extend_lable).setImageResource(2131624111)
                signAdapter.setNewData(allSignDays)
            }
        }

        //积分明细
        findViewById<AppCompatImageView>(R.id.coin_detail).setOnClickListener {
            // Opens the points detail route through ARouter.
            ARouter.getInstance().build("/personal/integralactivity").navigation()
        }

        //开启红包
        hongBaoAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position] as SignWeek
            // Status 1 opens the open/share dialog, and status 2 fetches the details of a packet
            // that was already opened. Any other status does nothing on click.
            if (data.status == 1) {
                val dialogView = View.inflate(this@ActivitySing, 2131558647, null)
                val btn = dialogView.findViewById<View>(R.id.open)
                val sharet = dialogView.findViewById<View>(R.id.share)
                val close = dialogView.findViewById<AppCompatImageView>(R.id.close)
                // This dialog stays referenced by the open, share and close listeners below, and
                // each of them hides it first.
                var dialogHongbao = DialogHelper.createDialog(this@ActivitySing, dialogView, Gravity.CENTER, true)
                btn.setOnClickListener {
                    dialogHongbao.hide()
                    showLoading()
                    // The week value is mapped through mapWeekIndex before it is sent; the item is
                    // read again from the adapter at the clicked position.
                    mViewModel.getSelfOpenHb(mapWeekIndex((adapter.data[position] as SignWeek).week)).observe(this@ActivitySing, Observer { it ->
                        dismissLoading()
                        val wrapper = ResponseHelper.parseSingleResponse(AwardBean::class.java, it, this@ActivitySing)
                        if (wrapper.status == 1) {
                            //红包
                            val dialogOpenView = View.inflate(this@ActivitySing, 2131558648, null)
                            val coinCount = dialogOpenView.findViewById<AppCompatTextView>(R.id.price)
                            SpanBuilder().apply {
                                // awardTypeNo 1 is shown as cash with two decimals; any other type
                                // is shown as points with no decimals.
                                val coinSb = if (wrapper.data.awardTypeNo == 1) {
                                    //现金
                                    val money = String.format("%.2f", wrapper.data.award).toString()
                                    SpannableStringBuilder(money).append(" 元")
                                } else {
                                    //积分
                                    val integral = String.format("%.0f", wrapper.data.award).toString()
                                    SpannableStringBuilder(integral).append(" 积分")
                                }
                                text = coinSb
                                if (wrapper.data.awardTypeNo == 1) {
                                    // The split point is the text length minus the suffix length;
                                    // for "8.88 元" (6 characters) minus " 元" (2), the number spans
                                    // 0 to 4 at size 46 and the suffix 4 to 6 at size 34.
                                    applySpecificStyle(0, coinSb.length-" 元".length, 46, 2131100144, true)
                                    applySpecificStyle(coinSb.length-" 元".length, coinSb.length, 34, 2131100144, true)
                                } else {
                                    applySpecificStyle(0, coinSb.length-" 积分".length, 46, 2131100144, true)
                                    applySpecificStyle(coinSb.length-" 积分".length, coinSb.length, 34, 2131100144, true)
                                }
                            }.also {
                                coinCount.text = it.text
                            }

                            var dialogHongbao = DialogHelper.createDialog(this@ActivitySing, dialogOpenView, Gravity.CENTER, true)
                            dialogOpenView.findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
                                dialogHongbao.hide()
                            }
                            dialogHongbao.show()
                            // The page is reloaded so the opened week's status and the totals are
                            // refreshed.
                            loadSignInfo()
                        } else {
                            // On a non-1 status, the server message is shown as a toast and no
                            // result dialog opens.
                            showToast(wrapper.message)
                        }
                    })
                }
                sharet.setOnClickListener {
                    dialogHongbao.hide()
                    // The image is loaded as a bitmap and scaled by BitmapUtils with 500 and 400.
                    // It is then shared as a mini-program card whose path carries the user id, the
                    // recommend code, the mapped week and the week's date.
                    Glide.with(this@ActivitySing).asBitmap().load(2131624412)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val bitmap = BitmapUtils.scaleBitmap(resource, 500.0, 400.0)
                                WeChatShareHelper.getInstance().shareMiniProgram("${SpCache.getPerson()?.nickName}邀请你帮TA开启臻品红包", "", "/subMy/signIn/signIn?userId=${SpCache.getPerson()?.userId}&recommendCode=${SpCache.getPerson()?.recommendCode}&type=${mapWeekIndex((adapter.data[position] as SignWeek).week)}&date=${(adapter.data[position] as SignWeek).date}", bitmap)
                            }
                        })
                }

                close.setOnClickListener {
                    dialogHongbao.hide()
                }
                dialogHongbao.show()
            } else if (data.status == 2){
                showLoading()
                // An already opened packet is looked up by the week's date and mapped week index.
                mViewModel.getHongbDetail((adapter.data[position] as SignWeek).date, mapWeekIndex((adapter.data[position] as SignWeek).week)).observe(this@ActivitySing, Observer { it ->
                    dismissLoading()
                    val wrapper = ResponseHelper.parseSingleResponse(AwardBean::class.java, it, this@ActivitySing)
                    if (wrapper.status == 1) {
                        // A positive friendUserID means a friend opened the packet. The dialog
                        // then adds an "x2" line, the friend's name and their avatar.
                        if (wrapper.data.friendUserID > 0) {
                            //好友开启的红包
                            val dialogOpenView = View.inflate(this@ActivitySing, 2131558648, null)
                            val coinCount = dialogOpenView.findViewById<AppCompatTextView>(R.id.price)
                            val nameInfo = dialogOpenView.findViewById<AppCompatTextView>(R.id.nameinfo)
                            val head = dialogOpenView.findViewById<RoundImageRadiusView>(R.id.head)
                            val closeOpen = dialogOpenView.findViewById<AppCompatImageView>(R.id.close)
                            if (wrapper.data.awardTypeNo == 1) {
                                //现金
                                val money = String.format("%.2f", wrapper.data.award).toString()
                                // For "12.00 元\nx2" the number is 5 characters, the next 3
                                // characters " 元\n" get size 34, and "x2" gets size 24.
                                val coinSb = SpannableStringBuilder(money).append(" 元\n").append("x2")
                                SpanBuilder().apply {
                                    text = coinSb
                                    applySpecificStyle(0, money.length, 46, 2131100144, true)
                                    applySpecificStyle(money.length, money.length + 3, 34, 2131100144, true)
                                    applySpecificStyle(money.length + 3, coinSb.length, 24, 2131100144, true)
                                }.also {
                                    coinCount.text = it.text
                                }
                            } else {
                                //积分
                                val integral = String.format("%.0f", wrapper.data.award).toString()
                                // " 积分\n" is 4 characters, which is why the middle span ends at
                                // integral.length + 4.
                                val coinSb = SpannableStringBuilder(integral).append(" 积分\n").append("x2")
                                SpanBuilder().apply {
                                    text = coinSb
                                    applySpecificStyle(0, integral.length, 46, 2131100144, true)
                                    applySpecificStyle(integral.length, integral.length + 4, 34, 2131100144, true)
                                    applySpecificStyle(integral.length + 4, coinSb.length, 24, 2131100144, true)
                                }.also {
                                    coinCount.text = it.text
                                }
                            }
                            // Names longer than seven characters are cut to seven with "..."
                            // appended; shorter names are used whole.
                            if (wrapper.data.friendUserName.length > 7) {
                                nameInfo.text = wrapper.data.friendUserName.substring(0, 7) + "...帮你开启了红包获得双倍奖励"
                            } else {
                                nameInfo.text = wrapper.data.friendUserName + "帮你开启了红包获得双倍奖励"
                            }
                            head.visibility = View.VISIBLE
                            // The head view is made visible only in this branch. The avatar loads
                            // through Glide with a placeholder image.
                            Glide.with(this@ActivitySing).load(wrapper.data.friendAvatar).placeholder(2131623984).into(head)

                            var dialogOpen = DialogHelper.createDialog(this@ActivitySing, dialogOpenView, Gravity.CENTER, true)
                            closeOpen.setOnClickListener {
                                dialogOpen.hide()
                            }
                            dialogOpen.show()
                        } else {
                            // Without a friend, the same layout shows only the amount and unit,
                            // with no name, avatar or multiplier.
                            val dialogOpenView = View.inflate(this@ActivitySing, 2131558648, null)
                            val coinCount = dialogOpenView.findViewById<AppCompatTextView>(R.id.price)
                            val closeOpen = dialogOpenView.findViewById<AppCompatImageView>(R.id.close)
                            if (wrapper.data.awardTypeNo == 1) {
                                //现金
                                val money = String.format("%.2f", wrapper.data.award).toString()
                                val coinSb = SpannableStringBuilder(money).append(" 元")
                                SpanBuilder().apply {
                                    text = coinSb
                                    applySpecificStyle(0, money.length, 46, 2131100144, true)
                                    applySpecificStyle(money.length, coinSb.length, 34, 2131100144, true)
                                }.also {
                                    coinCount.text = it.text
                                }
                            } else {
                                //积分
                                val integral = String.format("%.0f", wrapper.data.award).toString()
                                val coinSb = SpannableStringBuilder(integral).append(" 积分")
                                SpanBuilder().apply {
                                    text = coinSb
                                    applySpecificStyle(0, integral.length, 46, 2131100144, true)
                                    applySpecificStyle(integral.length, coinSb.length, 34, 2131100144, true)
                                }.also {
                                    coinCount.text = it.text
                                }
                            }

                            var dialogOpen = DialogHelper.createDialog(this@ActivitySing, dialogOpenView, Gravity.CENTER, true)
                            closeOpen.setOnClickListener {
                                dialogOpen.hide()
                            }
                            dialogOpen.show()
                        }
                    }
                })
            }
        }

        //补签
        signAdapter.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as SignDay).status == 3) {
                // Only days with status 3 can be made up. The user's points must be at least the
                // consume cost, otherwise a toast explains that points are not enough.
                if (signInfo!!.integral < signInfo!!.consume) {
                    showToast("积分不足无法补签")
                } else {
                    // The confirmation view gets a reference to its wrapping dialog through
                    // setDialog before the listener and content are set.
                    val tipView = TwoButtonDialog(this@ActivitySing)
                    val dialog = WidthDialog(this@ActivitySing, 0.82f, Gravity.CENTER, tipView, true)
                    tipView.setDialog(dialog)
                    tipView.setListener(object : TwoButtonDialog.OnDialogClickListener {
                        // Only the right button starts the make-up request with that day's number;
                        // the left button does nothing.
                        override fun onDialogRightOnclickListener() {
                            makeUpSign((adapter.data[position] as SignDay).day)
                        }

                        override fun onDialogLeftOnclickListener() {
                        }
                    })
                    // The confirmation text quotes the cost from the current signInfo.
                    tipView.setContent(
                        "温馨提示",
                        "是否花费你${signInfo?.consume}积分对当前日期进行补签？",
                        "取消",
                        "补签"
                    )
                    dialog.show()
                }
            }
        }

        // Navigates to the goods detail route, passing goodsID converted to a Long under the key
        // "id".
        goodsAdapter.itemClickListener = { position, signGood ->
            ARouter.getInstance().build("/mall/signshopdetailactivity")
                .withLong("id", signGood.goodsID.toLong())
                .navigation()
        }
    }

    /**
     * 映射周
     */
    fun mapWeekIndex(oldindex: Int) : Int {
        // Maps the week field to the index sent in requests and share paths: 8 gives 2, 9 gives 3,
        // 10 gives 4, and any other value, including unexpected ones, gives 1.
        return  when (oldindex) {
            8 -> {
                2
            }
            9 -> {
                3
            }
            10 -> {
                4
            }
            else -> {
                1
            }
        }
    }

    /**
     * Sets up the toolbar with a title, no right items and a transparent background. Its back icon
     * matches the one the scroll handler uses near the top of the page.
     */
    override fun onCreated() {
        val menus = arrayListOf<BaseToolBarLayout.ToolBarRightItem>()
        val toolbar = getToolbar()
        toolbar.setTitleConfig("签到中心", 16f, com.just.agentweb.R.color.white, 3)
        toolbar.setRightItems(menus)
        toolbar.setBackgroundRes(com.atuan.datepickerlibrary.R.color.transparency)
        // The activity itself is registered as the toolbar's item click listener.
        toolbar.setItemClickListener(this)
        toolbar.setBackIconResource(2131623956)
    }

    override fun initView() {
        // Loads an image into the pig view with Glide and starts with a dark status bar, matching
        // isLightStatusBar.
        Glide.with(this).load(2131231192).into(findViewById<AppCompatImageView>(R.id.pig))
        BarUtils.setStatusBarLightMode(this, false)
        //红包
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        // Red packets are laid out five per row and the days seven per row; nested scrolling is
        // turned off so the outer NestedScrollView handles scrolling.
        findViewById<RecyclerView>(R.id.hongbao_rlv).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.hongbao_rlv).adapter = hongBaoAdapter
        findViewById<RecyclerView>(R.id.hongbao_rlv).isNestedScrollingEnabled = false

        //签到记录
        findViewById<RecyclerView>(R.id.sign_list).layoutManager = GridLayoutManager(this, 7)
        findViewById<RecyclerView>(R.id.sign_list).adapter = signAdapter
        findViewById<RecyclerView>(R.id.sign_list).isNestedScrollingEnabled = false

        //兑换好物
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
        // Goods are shown in a two-column vertical staggered grid.
        findViewById<RecyclerView>(R.id.rlv).layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        findViewById<RecyclerView>(R.id.rlv).adapter = goodsAdapter
        //加载签到信息
        loadSignInfo()
    }

    /**
     * Enables the title bar whose toolbar onCreated and the scroll handler configure.
     */
    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        // Returns the layout that holds the srl, nsv and list views looked up throughout this
        // activity.
        return 2131558535
    }

    /**
     * Requests status bar padding from the base activity.
     */
    override fun needsStatusBarPadding(): Boolean {
        return true
    }

    /**
     * Starts with a dark status bar; the scroll handler switches to light mode past bgs index 5.
     */
    override fun isLightStatusBar(): Boolean {
        return false
    }
}
