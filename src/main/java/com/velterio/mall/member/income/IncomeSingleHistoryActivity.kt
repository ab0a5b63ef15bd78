/*
 * Shows the income summary for a single day or a single month, picked by the integer
 * "income_history_type" intent extra (1 or 3 for a day, 2 or 4 for a month). initData reads the
 * type and the starting date; initTitle attaches the presenter and asks ApiRequests for day or
 * month detail, and the answer comes back through onMallResult, which fills the date label and the
 * income layout. The toolbar's search icon opens a date picker whose choice replaces selectTime
 * and triggers a new request. The "all" button reopens the full history screen in the matching day
 * or month mode.
 */
package com.velterio.mall.member.income

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.core.common.ColorRes
import app.base2.ActivityStack
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.dialog.DatePickerDialog
import app.auth.ui.DateUtils
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.core.mall.BaseRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.mall.withdrawls.income.IncomeItemLayout

/**
 * Acts as its own MallView, so the presenter delivers results straight to onMallResult and toolbar
 * clicks arrive in onItemClick2.
 */
class IncomeSingleHistoryActivity : BaseActivity(), MallView {

    /**
     * Holds the mode read from the intent; the toolbar title, the first request, the picker and
     * the "all" button all branch on it.
     */
    private var historyType = 0
    /**
     * Holds the last requested date text; onMallResult formats it when the server returns no data,
     * so it must keep year at 0-3, month at 5-6 and day at 8-9.
     */
    private var selectTime = ""

    /**
     * Lazy, so the presenter is built on first use; initTitle attaches it and onDestroy detaches
     * it.
     */
    private val presenter by lazy {
        MallPresenter(this)
    }

    override fun onMallResult(
        type: String, mallDataBean: MallDataBean?, mallDataBeanList: MallDataBeanList?,
        mallDataStrBean: MallDataStrBean?, newMallDataBean: NewMallDataBean?,
        mallNewDataStrBean: MallNewDataStrBean?, view: View?
    ) {
        // The type string tells which request answered, which decides whether the label shows the
        // day part.
        when (type) {
            "GetMonthDetail" -> {
                // A missing payload still updates the screen: the label comes from selectTime and
                // the income shows "0.0" and "0".
                if (mallDataBean?.data == null) {
                    findViewById<AppCompatTextView>(ViewIds.history_single_times).text = selectTime.substring(0, 4) + "年" + selectTime.substring(5, 7) + "月"
                    findViewById<IncomeItemLayout>(ViewIds.history_single_income).setIncomeData("0.0", "0")
                    return
                }
                val data = mallDataBean?.data
                // With data present, both the amount and the label come from the response; date is
                // unwrapped with !!, so a null date throws.
                findViewById<IncomeItemLayout>(ViewIds.history_single_income).setIncomeData(data!!.estimateAmount.toString(), data.payedCount.toString())
                findViewById<AppCompatTextView>(ViewIds.history_single_times).text = data.date!!.substring(0, 4) + "年" + data.date!!.substring(5, 7) + "月"
            }
            "GetDayDetail" -> {
                if (mallDataBean?.data == null) {
                    // Example: a selectTime laid out as year-month-day gives year from characters
                    // 0-3, month from 5-6 and day from 8-9, joined with 年, 月 and 日.
                    findViewById<AppCompatTextView>(ViewIds.history_single_times).text = selectTime.substring(0, 4) + "年" + selectTime.substring(5, 7) + "月" + selectTime.substring(8, 10) + "日"
                    findViewById<IncomeItemLayout>(ViewIds.history_single_income).setIncomeData("0.0", "0")
                    return
                }
                val data = mallDataBean?.data
                findViewById<IncomeItemLayout>(ViewIds.history_single_income).setIncomeData(data!!.estimateAmount.toString(), data.payedCount.toString())
                findViewById<AppCompatTextView>(ViewIds.history_single_times).text = data.date!!.substring(0, 4) + "年" + data.date!!.substring(5, 7) + "月" + data.date!!.substring(8, 10) + "日"
            }
        }
    }

    /**
     * Errors are ignored, so the screen keeps whatever it last showed.
     */
    override fun onMallError(errorMsg: String, i: Int) {}

    override fun initView() {}

    override fun initEvent() {}

    /**
     * Any toolbar item click lands here; tag and index are not checked, so the mode alone decides
     * which picker opens.
     */
    override fun onItemClick2(i: Int, tag: String, mView: View) {
        if (historyType == 2 || historyType == 4) {
            // The picker opens 180 ms after the click rather than at once; mode 2 passes 2 to the
            // picker and asks for month detail.
            Handler().postDelayed({
                DatePickerDialog.show(
                    this@IncomeSingleHistoryActivity, DateUtils.currentDateTime(), 2
                ) { date ->
                    selectTime = date
                    // drop the trailing day part to get the month
                    ApiRequests.loadMonthDetail(presenter, date.substring(0, date.length - 3))
                }.show()
            }, 180)
        } else if (historyType == 1 || historyType == 3) {
            // Modes 1 and 3 pass 1 to the picker and send the full picked date as a day request;
            // other modes do nothing.
            Handler().postDelayed({
                DatePickerDialog.show(
                    this@IncomeSingleHistoryActivity, DateUtils.currentDateTime(), 1
                ) { date ->
                    selectTime = date
                    ApiRequests.loadDayDetail(presenter, date)
                }.show()
            }, 180)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        historyType = intent.getIntExtra("income_history_type", 1)
        // The extra is unwrapped with !!, so starting this screen without "select_time" throws
        // here.
        selectTime = intent.getStringExtra("select_time")!!
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy keeps late presenter callbacks from reaching this
        // closed activity.
        presenter.detachView()
        super.onDestroy()
    }

    override fun initDataLoad() {
        findViewById<MediumBoldTextView>(ViewIds.history_single_all).setOnClickListener {
            // Any IncomeHistoryActivity already open is closed first, so only the newly started
            // one stays open.
            ActivityStack.getInstance().finishActivitiesOf(IncomeHistoryActivity::class.java)
            if (historyType == 2 || historyType == 4) {
                startActivity(
                    Intent(this@IncomeSingleHistoryActivity, IncomeHistoryActivity::class.java)
                        .putExtra("income_history_type", 2)
                )
                // After starting history in month mode (2), this screen leaves; unknown modes just
                // go back.
                onBackPressed()
            } else if (historyType == 1 || historyType == 3) {
                startActivity(
                    Intent(this@IncomeSingleHistoryActivity, IncomeHistoryActivity::class.java)
                        .putExtra("income_history_type", 1)
                )
                onBackPressed()
            } else {
                onBackPressed()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return LayoutRes.activity_income_single_history
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun onLayoutReady() {

        // The single right-hand icon is tagged "income_history"; its clicks reach onItemClick2
        // through the listener set below.
        val toolBarRightItem = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "income_history")
        toolBarRightItem.iconResId = DrawableRes.ic_bell_search
        val list = arrayListOf<BaseToolBarLayout.ToolBarRightItem>()
        list.add(toolBarRightItem)
        Log.i("=initToolBarParams=", "=${historyType}=")
        // Modes 1 and 3, and any unknown mode, get the day title; 2 and 4 get the month title.
        val smallTitle = when (historyType) {
            1 -> "历史概况（日）"
            2 -> "历史概况（月）"
            3 -> "历史概况（日）"
            4 -> "历史概况（月）"
            else -> "历史概况（日）"
        }
        getToolBarLayout().apply {
            setTitleConfig(smallTitle, 16F, ColorRes.toolbar_title, 3)
            setRightItems(list)
            setBackgroundRes(BaseRes.toolbar_background)
            setItemClickListener(this@IncomeSingleHistoryActivity)
        }
    }

    /**
     * Attaching here must come before the first request so results can reach onMallResult; an
     * unknown mode sends nothing.
     */
    override fun initTitle() {
        presenter.attachView(this)
        when (historyType) {
            1 -> ApiRequests.loadDayDetail(presenter, selectTime)
            2 -> ApiRequests.loadMonthDetail(presenter, selectTime)
            3 -> ApiRequests.loadDayDetail(presenter, selectTime)
            4 -> ApiRequests.loadMonthDetail(presenter, selectTime)
        }
    }

    override fun isLightStatusBar(): Boolean = false

    override fun isTopMarginEnabled(): Boolean = false

}
