/*
 * Shows a paged list of praise entries in a RecyclerView inside a SmartRefreshLayout, with
 * pull-to-refresh and load-more. initTitle attaches the presenter and asks for a first page of 20
 * from offset 0. Refresh and load-more each ask for up to 100 entries. Results come back through
 * onMallResult, which replaces or appends rows depending on isLoadingMore and uses itemCount as
 * the offset for the next page. Pressing back posts an EventBus message before the activity
 * closes.
 */
package com.velterio.mall

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import app.api.request.ApiRequests
import app.auth.ui.DividerDecoration
import app.core.common.event.EventMessage
import app.base2.BaseActivity
import app.article.adapter.PraiseAdapter
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import kotlinx.android.synthetic.main.mall_notice_base_list.*
import org.greenrobot.eventbus.EventBus

class MallNoticePraiseActivity : BaseActivity(), MallView, OnRefreshLoadMoreListener {


    private val presenter: MallPresenter by lazy { MallPresenter(this) }
    private val adapter: PraiseAdapter by lazy { PraiseAdapter(this) }
    // Number of items already loaded, used as the offset for the next page
    private var itemCount = 0
    // true while a load-more request is pending, false for a refresh
    private var isLoadingMore = false


    /**
     * Only the "GetPraiseList" type does anything here. For example, a first page of 20 sets
     * itemCount to 20, so load-more asks for offset 20. If it then gets 100 rows, itemCount
     * becomes 120.
     */
    override fun onMallResult(
        type: String,
        mallDataBean: MallDataBean?,
        listData: MallDataBeanList?,
        dataStr: MallDataStrBean?,
        newBean: NewMallDataBean?,
        newStr: MallNewDataStrBean?,
        layout: View?
    ) {
        when (type) {
            "GetPraiseList" -> {
                // For this type, mallDataBean must be non-null; a null here throws.
                if (mallDataBean!!.data.list.isNotEmpty()) {
                    // isLoadingMore starts false, so the first page from initTitle replaces the
                    // list rather than appending to it.
                    if (isLoadingMore) {
                        itemCount += mallDataBean.data.list.size
                        adapter.addItems(mallDataBean.data.list)
                        smart_refresh.finishLoadMore()
                    } else {
                        itemCount = mallDataBean.data.list.size
                        adapter.setItemsList(mallDataBean.data.list)
                        smart_refresh.finishRefresh()
                    }
                } else {
                    // An empty page closes whichever indicator is pending. itemCount stays
                    // unchanged, so the next load-more asks for the same offset again.
                    smart_refresh.finishLoadMore()
                    smart_refresh.finishRefresh()
                }
                // Runs after every praise-list result, whether or not the page was empty.
                ApiRequests.loadInformationList(presenter, 4)
            }
            "PraiseListRead" -> {
            }

        }
    }

    override fun onBackPressed() {
        // Posted before super.onBackPressed, while the activity is still open.
        EventBus.getDefault().post(EventMessage<Any>(80088))
        super.onBackPressed()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        // Asks for the page that starts right after the rows already loaded.
        ApiRequests.loadPraiseList(presenter, itemCount, 100)
        // Schedules the footer to close after 10000 ms in case no result arrives; a result closes
        // it sooner through finishLoadMore().
        smart_refresh.finishLoadMore(10000)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting the offset and flag first makes the result replace the whole list instead of
        // appending to it.
        itemCount = 0
        isLoadingMore = false
        ApiRequests.loadPraiseList(presenter, itemCount, 100)
        smart_refresh.finishRefresh(10000)
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun initView() {

    }

    override fun initDataLoad() {

    }

    override fun onMallError(errorMsg: String, errorCode: Int) {

    }

    override fun getLayoutResId(): Int = R.layout.mall_notice_base_list

    override fun onLayoutReady() {
        getToolBarLayout().setTitleConfig("点赞", 16f,R.color.textColorWhite, 3)
        getToolBarLayout().setItemClickListener(this)
    }

    override fun initEvent() {

    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun initTitle() {
        // Attached before the first request so that the result has a view to call back.
        presenter.attachView(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        mPraiseRecyclerView.layoutManager = linearLayoutManager
        mPraiseRecyclerView.addItemDecoration(
            DividerDecoration(
                this,
                0.5f,
                R.color.color_eeeeee
            )
        )
        mPraiseRecyclerView.adapter = adapter
        smart_refresh.setOnRefreshLoadMoreListener(this)

        // The first load uses a page size of 20, while later refreshes and load-mores use 100.
        ApiRequests.loadPraiseList(presenter, 0, 20)

    }
}
