/*
 * Builds a member's income summary screen. initTitle attaches the presenter, requests the estimate
 * details and styles the "today" and "this month" section headers, each with a history link. The
 * links open IncomeHistoryActivity with a different type. The presenter reports the result back
 * through onMallResult, which fills the total, monthly, pending and per-section amounts. The
 * toolbar's single icon item opens a dialog of explanatory text, and the presenter is detached
 * again in onDestroy.
 */
package com.velterio.mall.member.income

import android.annotation.SuppressLint
import android.content.Intent
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.mall.withdrawls.income.IncomeItemLayout
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.res.ColorIds
import app.res.DrawableIds
import app.res.LayoutIds
import app.res.ViewIds
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.ui.dialog2.WidthDialog
import app.ui.dialog.save.TwoLineDialogView

@Route(path = "/mall/myIncomeHomeActivity")
class MyIncomeHomeActivity : BaseActivity(), MallView {
    /**
     * Created lazily on first access, which happens in initTitle's attachView. onDestroy accesses
     * it again to detach.
     */
    private val presenter: MallPresenter by lazy { MallPresenter(this) }


    override fun getLayoutResId(): Int = LayoutIds.activity_my_income_home


    override fun initView() {
    }

    override fun onLayoutReady() {
        // This is the only right-hand toolbar item, so it is the only one that can reach
        // onItemClick2.
        val item1 = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "about")
        item1.iconResId = DrawableIds.about_icon
        val itemList = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        itemList.add(item1)
        val toolbar = getToolBarLayout()
        toolbar.setTitleConfig("我的收益", 16f, ColorIds.title_text, 3)
        toolbar.setRightItems(itemList)
        toolbar.setBackgroundRes(ColorIds.toolbar_background)
        // Registers this activity as the toolbar's item click listener; the clicks are handled by
        // onItemClick2 below.
        toolbar?.setItemClickListener(this)
    }

    override fun isTopMarginEnabled(): Boolean = false

    override fun initEvent() {
    }

    override fun initTitle() {
        // Attaching must come before the request, because the presenter delivers the response to
        // this view through onMallResult.
        presenter.attachView(this)
        ApiRequests.instance.loadEstimateDetail(presenter);

        // This color is shared by the today and month section titles, while both history links use
        // the hint color.
        val colorActivation2 = ColorIds.title_text
        var text1 = "今日概况"
        val stringBuilder1 = SpannableStringBuilder(text1)
        val todayTitle = SpanBuilder()
            .setText(stringBuilder1)
            .applyDpStyle(0, text1.length, 15, colorActivation2, true)
            .text

        var text2 = "历史概况"
        val stringBuilder2 = SpannableStringBuilder(text2)
        val todayHistory = SpanBuilder()
            .setText(stringBuilder2)
            .applyDpStyle(0, stringBuilder2.length, 13, ColorIds.hint_text, true)
            .text
        val textView = findViewById<HirTwoTextView>(ViewIds.today_income_name_text)
        textView.setLeftSpannable(todayTitle)
        // Places the styled history text and its icon into the view's own right-hand text field,
        // which the click handler below is then attached to.
        textView.setTextWithDrawablePadding(
            this, textView.mRightText,
            todayHistory, 2, DrawableIds.history_icon, 0f
        )
        val middleTextView = textView.mRightText
        // mRightText may be null. In that case the history link simply gets no click
        // handler.
        middleTextView?.let {
            middleTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Type 1 tells the history screen the request came from the today section; the
                    // month section sends 2.
                    startActivity(
                        Intent(
                            this@MyIncomeHomeActivity,
                            IncomeHistoryActivity::class.java
                        )
                            .putExtra("income_history_type", 1)
                    )
                }
            })
        }
        val stringBuilder3 = SpannableStringBuilder("本月概况")
        val monthTitle = SpanBuilder()
            .setText(stringBuilder3)
            .applyDpStyle(0, stringBuilder3.length, 15, colorActivation2, true)
            .text

        val stringBuilder4 = SpannableStringBuilder("历史概况")
        val monthHistory = SpanBuilder()
            .setText(stringBuilder4)
            .applyDpStyle(0, stringBuilder2.length, 13, ColorIds.hint_text, true)
            .text
        val textView2 = findViewById<HirTwoTextView>(ViewIds.month_income_name_text)
        textView2.setLeftSpannable(monthTitle)
        // Same layout as the today header: the history text and icon go into this view's
        // right-hand field.
        textView2.setTextWithDrawablePadding(
            this, textView2.mRightText,
            monthHistory, 2, DrawableIds.history_icon, 0f
        )
        val middleTextView2 = textView2.mRightText
        // As with the today header, a null right-hand field means the month history link gets no
        // click handler.
        middleTextView2?.let {
            middleTextView2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(
                        Intent(
                            this@MyIncomeHomeActivity,
                            IncomeHistoryActivity::class.java
                        )
                            .putExtra("income_history_type", 2)
                    )
                }
            })
        }
    }

    override fun isLightStatusBar(): Boolean = false

    override fun hasToolbar(): Boolean = true

    override fun initDataLoad() {
    }

    override fun onMallError(errorMsg: String, position: Int) {
    }

    @SuppressLint("SetTextI18n")
    override fun onMallResult(
        type: String,
        data: MallDataBean?,
        data2: MallDataBeanList?,
        data3: MallDataStrBean?,
        data4: NewMallDataBean?,
        data5: MallNewDataStrBean?,
        view: View?
    ) {
        // Only the "GetEstimateDetail" result is handled; results of any other type leave the
        // screen unchanged.
        when (type) {

            "GetEstimateDetail" -> {
                //个人累计进账
                findViewById<AppCompatTextView>(ViewIds.total_text).setText("¥${data?.data?.totalAmount}")
                //本月确认收货
                val buildMonthStr = SpannableStringBuilder("本月确认收货\n")
                // If data, its inner data or the amount is null, the template produces the literal
                // text "¥null".
                buildMonthStr.append("¥${data?.data?.thisMonthAmount}")
                // Index 7 splits the label "本月确认收货" and its newline from the amount that follows.
                // For example, with the amount "¥12.5" the first span covers 0 to 7 and the second
                // covers 7 to 12.
                val buildMonthText = SpanBuilder()
                    .setText(buildMonthStr)
                    .applyDpStyle(0, 7, 12, ColorIds.title_text, false)
                    .applyDpStyle(7, buildMonthStr.length, 16, ColorIds.amount_text, true)
                    .text
                findViewById<AppCompatTextView>(ViewIds.current_get_goods_text).setText(buildMonthText)
                //上月确认收货
                val buildLastMonthStr = SpannableStringBuilder("上月确认收货\n")
                buildLastMonthStr.append("¥${data?.data?.lastMonthAmount}")
                // The label "上月确认收货" plus its newline is also 7 characters, so the same split
                // point applies.
                val buildLastMonthText = SpanBuilder()
                    .setText(buildLastMonthStr)
                    .applyDpStyle(0, 7, 12, ColorIds.title_text, false)
                    .applyDpStyle(7, buildLastMonthStr.length, 16, ColorIds.amount_text, true)
                    .text
                findViewById<AppCompatTextView>(ViewIds.up_get_goods_text).setText(buildLastMonthText)
                //待确认收货
                val buildAllStr = SpannableStringBuilder("待确认收货\n")
                buildAllStr.append("¥${data?.data?.totalEstimateAmount}")
                // "待确认收货" is one character shorter, so the label and newline end at 6 and the
                // amount span starts there.
                val buildAllText = SpanBuilder()
                    .setText(buildAllStr)
                    .applyDpStyle(0, 6, 12, ColorIds.title_text, false)
                    .applyDpStyle(6, buildAllStr.length, 16, ColorIds.amount_text, true)
                    .text
                // The two IncomeItemLayout calls that follow pass their values as strings, so a
                // missing estimate shows up as "null" instead of being skipped.
                findViewById<AppCompatTextView>(ViewIds.wait_get_goods_text).setText(buildAllText)
                //今日概况
                findViewById<IncomeItemLayout>(ViewIds.today_item).setIncomeData(
                    "${data?.data?.todayEstimate?.estimateAmount}",
                    "${data?.data?.todayEstimate?.payedCount}"
                )
                //本月概况
                findViewById<IncomeItemLayout>(ViewIds.month_item).setIncomeData(
                    "${data?.data?.thisMonthEstimate?.estimateAmount}",
                    "${data?.data?.thisMonthEstimate?.payedCount}"
                )
            }
        }
    }

    /**
     * fontChild, tag and the view are all ignored, so any toolbar item click opens the same
     * dialog.
     */
    override fun onItemClick2(fontChild: Int, tag: String, mView: View) {
        val message = TwoLineDialogView(this@MyIncomeHomeActivity)
        // The dialog wraps the message view, and the next lines give the message view a reference
        // back to the dialog.
        val dialog = WidthDialog(this@MyIncomeHomeActivity, 0.82F, 17, message, true)
        // Lets the dialog be dismissed by touching outside it, in addition to its own button.
        dialog.setCancelableOnTouch(true)
        message.setDialog(dialog)
        message.setTexts(
            "一、预估收入即关联用户付款订单所带来的收入预估，不包括已取消订单所带来的收入\n\n" +
                    "二、确认收货即关联用户确认收货后所带来的实际收入\n\n" +
                    "三、关联用户确认收货后发起退款并成功的订单将扣减对应的收入\n\n" +
                    "四、由于预估和确认收货是根据订单不同时间计算（预估根据创建时间，确认收货根据确认收货时间），会造成预估收入和确认收货收入有一定差距",
            "我知道了~"
        )
        // The dialog is rebuilt and shown fresh on every click; nothing keeps a reference to it
        // afterwards.
        dialog.show()
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy, so a response arriving after this point is no longer
        // routed to this activity.
        presenter.detachView()
        super.onDestroy()
    }
}
