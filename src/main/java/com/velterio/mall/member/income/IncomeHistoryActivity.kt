/*
 * Shows a paged list of estimated income, by day or by month, with pull-to-refresh and load-more.
 * historyType is read from the intent in onLayoutReady and picks the title, the request and the
 * date-picker mode: day for 1 and 3, month for 2 and 4. initTitle reads it too, so onLayoutReady
 * must run first. Requests go through ApiRequests with the presenter and an offset. Answers return
 * to onMallResult by API name, where loadingMore decides whether the page replaces or extends the
 * list, and loadedCount becomes the next offset.
 */
package com.velterio.mall.member.income

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout

import app.api.request.ApiRequests
import app.auth.ui.DateUtils
import app.base2.BaseActivity
import app.dialog.DatePickerDialog
import app.core.common.R
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.LayoutRes
import app.res.ViewIds
import app.core.res.ColorRes
import app.res.DrawableRes
import app.ui.toolbar.item.ItemType
import mall.income.adapter.IncomeAdapter

class IncomeHistoryActivity : BaseActivity(), MallView, OnRefreshLoadMoreListener {

    /**
     * Attached in initTitle before the first request and detached in onDestroy. Results reach this
     * activity through the MallView callbacks.
     */
    private val presenter by lazy {
        MallPresenter(
            this
        )
    }

    private val adapter by lazy {
        IncomeAdapter(this)
    }

    /**
     * Set true by onLoadMore and false by onRefresh; it stays false for the first load.
     * onMallResult reads it to choose between appending and replacing.
     */
    private var loadingMore: Boolean = false

    /**
     * The offset sent with the next request. A first page of 20 sets it to 20; a load-more then
     * sends 20, and 15 more rows raise it to 35.
     */
    private var loadedCount: Int = 0

    /**
     * Values outside 1 to 4 still get the daily title, but they trigger no request and no date
     * picker.
     */
    private var historyType = 0

    override fun getLayoutResId(): Int {
        return LayoutRes.activity_income_history
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun initView() {
    }

    override fun initEvent() {
    }

    override fun initDataLoad() {

    }

    override fun onLayoutReady() {
        historyType = intent.getIntExtra("income_history_type", 1)
        // The activity registers itself as the toolbar's item listener, so a tap on this icon
        // arrives in onItemClick2.
        val historyItem = BaseToolBarLayout.ToolBarRightItem(
            ItemType.ICON, "income_history"
        )
        historyItem.iconResId = DrawableRes.ic_income_history
        val rightItemList = arrayListOf(
            historyItem
        )

        // Types 1 and 3 and any unknown value get the daily title; types 2 and 4 get the monthly
        // one.
        var title = when (historyType) {
            1 -> {
                "历史概况（日）"
            }

            2 -> {
                "历史概况（月）"
            }

            3 -> {
                "历史概况（日）"
            }

            4 -> {
                "历史概况（月）"
            }

            else -> {
                "历史概况（日）"
            }
        }

        toolBarLayout.apply {
            setTitleConfig(title, 16f, R.color.colorMain, 3)
            setRightItems(rightItemList)
            setBackgroundRes(ColorRes.toolbar_background)
            setItemClickListener(this@IncomeHistoryActivity)
        }
    }


    override fun initTitle() {
        presenter.attachView(this)
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The vertical layout manager is set before the adapter is attached, so rows are laid out
        // as soon as data arrives.
        findViewById<RecyclerView>(ViewIds.income_history_rec).apply {
            this.layoutManager = layoutManager
            adapter = this@IncomeHistoryActivity.adapter
        }

        findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).setOnRefreshLoadMoreListener(this)

        // The first page is always requested at offset 0 and answered as a replace, because
        // loadingMore starts false.
        when (historyType) {
            1 -> {
                ApiRequests.instance.loadEstimateDayList(presenter, 0)
            }

            2 -> {
                ApiRequests.instance.loadEstimateMonthList(presenter, 0)
            }

            3 -> {
                ApiRequests.instance.loadEstimateDayList(presenter, 0)
            }

            4 -> {
                ApiRequests.instance.loadEstimateMonthList(presenter, 0)
            }
        }

    }

    override fun onMallResult(
        apiName: String,
        dataBean: MallDataBean?,
        dataBeanList: MallDataBeanList?,
        dataStrBean: MallDataStrBean?,
        newMallDataBean: NewMallDataBean?,
        newMallDataStrBean: MallNewDataStrBean?,
        mContext: View?
    ) {
        // The day list binds rows in adapter mode 0 and the month list in mode 1, so both branches
        // must keep their own mode in append and replace.
        when (apiName) {
            "GetEstimateDayList" -> {

                // An empty page ends both the refresh and the load-more animation, since either
                // may be running. It leaves the rows and loadedCount unchanged.
                if (dataBean!!.data.list.size > 0) {
                    if (loadingMore) {
                        loadedCount += dataBean.data?.list!!.size
                        adapter.appendItems(dataBean.data.list, 0)
                        findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishLoadMore()
                    } else {
                        // A refresh resets the offset to this page's size, so the next load-more
                        // continues right after it.
                        loadedCount = dataBean.data?.list!!.size
                        dataBean.data?.list?.let {
                            adapter.replaceItems(it, 0)
                        }
                        findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishRefresh()
                    }

                } else {
                    findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishLoadMore()
                    findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishRefresh()
                }
            }

            "GetEstimateMonthList" -> {
                if (dataBean!!.data.list.size > 0) {
                    if (loadingMore) {
                        loadedCount += dataBean.data?.list!!.size
                        adapter.appendItems(dataBean.data.list, 1)
                        findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishLoadMore()
                    } else {
                        loadedCount = dataBean.data?.list!!.size
                        dataBean.data?.list?.let {
                            adapter.replaceItems(it, 1)
                        }
                        findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishRefresh()
                    }

                } else {
                    findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishLoadMore()
                    findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishRefresh()
                }
            }

        }
    }

    /**
     * Both animations end as failed. loadedCount is untouched, so a retried load-more asks for the
     * same offset again.
     */
    override fun onMallError(errorMsg: String, i: Int) {
        findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishLoadMore(false)
        findViewById<SmartRefreshLayout>(ViewIds.income_history_refresh).finishRefresh(false)
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The position and tag are ignored because the toolbar has one right item. Types 3 and 4 are
     * passed on as 1 and 2, so the next screen sees only day or month.
     */
    override fun onItemClick2(position: Int, tag: String, mView: View) {
        when (historyType) {
            1, 3 -> {
                DatePickerDialog.show(
                    this,
                    DateUtils.currentDateTime(),
                    1,
                    object : DatePickerDialog.OnDateSelectListener {
                        override fun onDateSelected(selectedDate: String) {
                            // The next screen opens 180 ms after the date is chosen, carrying the
                            // full date string for day history.
                            Handler().postDelayed(
                                {
                                    startActivity(
                                        Intent(
                                            this@IncomeHistoryActivity,
                                            IncomeSingleHistoryActivity::class.java
                                        ).putExtra(
                                            "select_time",
                                            selectedDate
                                        )
                                            .putExtra(
                                                "income_history_type",
                                                1
                                            )
                                    )
                                }, 180
                            )
                        }
                    })
                    .show()
            }

            2, 4 -> {
                DatePickerDialog.show(
                    this,
                    DateUtils.currentDateTime(),
                    2,
                    object : DatePickerDialog.OnDateSelectListener {
                        override fun onDateSelected(selectedDate: String) {
                            Handler().postDelayed(
                                {
                                    startActivity(
                                        Intent(
                                            this@IncomeHistoryActivity,
                                            IncomeSingleHistoryActivity::class.java
                                        ).putExtra(
                                            "select_time",
                                            selectedDate.substring(0, selectedDate.length - 3)
                                        )
                                            .putExtra(
                                                "income_history_type",
                                                2
                                            )
                                    )
                                }, 180
                            )
                        }
                    }).show()
            }
        }
    }

    /**
     * The presenter is detached before the base class tears down, so no result is delivered to
     * this view afterwards.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * The offset and mode are reset before the delayed request, so its answer replaces the list
     * from the top.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadedCount = 0
        loadingMore = false
        Handler().postDelayed(
            {
                when (historyType) {
                    1 -> {
                        ApiRequests.instance.loadEstimateDayList(presenter, loadedCount)
                    }

                    2 -> {
                        ApiRequests.instance.loadEstimateMonthList(presenter, loadedCount)
                    }

                    3 -> {
                        ApiRequests.instance.loadEstimateDayList(presenter, loadedCount)
                    }

                    4 -> {
                        ApiRequests.instance.loadEstimateMonthList(presenter, loadedCount)
                    }
                }
            }, 180
        )
    }

    /**
     * Only the mode changes here: the request uses the current loadedCount, and a successful page
     * adds its size to it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadingMore = true
        Handler().postDelayed(
            {
                when (historyType) {
                    1 -> {
                        ApiRequests.instance.loadEstimateDayList(presenter, loadedCount)
                    }

                    2 -> {
                        ApiRequests.instance.loadEstimateMonthList(presenter, loadedCount)
                    }

                    3 -> {
                        ApiRequests.instance.loadEstimateDayList(presenter, loadedCount)
                    }

                    4 -> {
                        ApiRequests.instance.loadEstimateMonthList(presenter, loadedCount)
                    }
                }
            }, 180
        )
    }
}
