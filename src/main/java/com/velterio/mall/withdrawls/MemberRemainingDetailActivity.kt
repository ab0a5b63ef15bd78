/*
 * Shows a paged list of balance detail entries in a RecyclerView inside a SmartRefresh layout, and
 * fetches each page through ApiRequests.loadMallData with the presenter as the callback target.
 * Refresh and load-more both request with an offset taken from totalCount, which tracks how many
 * items are shown. isLoadingMore tells onMallResult whether to append the returned page or replace
 * the list. Results arrive in onMallResult under type "GetList", and errors arrive in onMallError,
 * which ends both indicators so the layout does not stay spinning. The presenter is attached in
 * initTitle before the first request and detached in onDestroy.
 */
package com.velterio.mall.withdrawls

import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.BaseActivity
import app.auth.ui.DividerDecoration
import app.article.adapter.BalanceDetailAdapter
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.ColorRes
import app.res.LayoutRes
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import kotlinx.android.synthetic.main.activity_member_remaining_detail.*

/**
 *
 * @description 明细列表，支持下拉刷新与上拉加载
 *
 */
class MemberRemainingDetailActivity: BaseActivity(), MallView, OnRefreshLoadMoreListener {

    private val presenter: MallPresenter by lazy { MallPresenter(this) }
    // Set true by onLoadMore and false by onRefresh, and read in onMallResult to choose append or
    // replace; the first load runs while it is still false, so that page replaces the list.
    private var isLoadingMore: Boolean = false
    private val adapter: BalanceDetailAdapter  by lazy { BalanceDetailAdapter(this) }
    // Count of items currently shown, passed as the last argument of loadMallData. For example,
    // after pages of 10 and 10 it is 20, so the next load-more asks with 20.
    private var totalCount = 0

    override fun getLayoutResId(): Int {
        return LayoutRes.memberRemainingDetail
    }

    override fun onLayoutReady() {
        toolBarLayout.run {
            setTitleConfig("明细",16f, ColorRes.title, 3)
            setBackgroundRes(ColorRes.background)
            setItemClickListener(this@MemberRemainingDetailActivity)
        }
    }

    override fun initView() {
    }

    override fun initTitle() {
        // Attached before any request is sent, so the first result has a view to report to.
        presenter.attachView(this)
        val layoutManager = LinearLayoutManager(this).apply {
            this.orientation = LinearLayoutManager.VERTICAL
        }
        Rec_member_remaining_detail.layoutManager = layoutManager
        Rec_member_remaining_detail.adapter = adapter
        Rec_member_remaining_detail.addItemDecoration(DividerDecoration(this, 10f, ColorRes.background))
        smartRefresh.setOnRefreshLoadMoreListener(this)
        // The first page is requested with offset 0 and handled as a refresh.
        ApiRequests.loadMallData(presenter,0, 0, 0)
    }

    override fun initDataLoad() {
    }

    override fun initEvent() {
    }

    override fun onMallResult(
        type: String,
        mallData: MallDataBean? ,
        mallDataList: MallDataBeanList? ,
        mallDataStr: MallDataStrBean? ,
        newMallData: NewMallDataBean? ,
        newMallDataStr: MallNewDataStrBean? ,
        view: View?
    ) {
        when(type){
            "GetList" -> {
                // mallData is asserted non-null here, so a null result for "GetList" throws. An
                // empty load-more page leaves the shown items unchanged; an empty refresh clears them.
                if(mallData!!.data.list.size > 0) {
                    if(isLoadingMore){
                        totalCount += mallData.data?.list!!.size
                        adapter.addItems(mallData.data?.list!!)
                        smartRefresh.finishLoadMore()
                    }else{
                        // On refresh the count restarts at this page's size, so the next load-more
                        // begins right after it.
                        totalCount = mallData.data?.list!!.size
                        adapter.items = mallData.data?.list!!
                        smartRefresh.finishRefresh()
                    }
                }else{
                    if(!isLoadingMore) adapter.items = mallData.data?.list!!
                    // Both indicators are ended because this branch answers either kind of
                    // request.
                    smartRefresh.finishLoadMore()
                    smartRefresh.finishRefresh()
                }
            }
            else -> {

            }
        }
    }

    override fun onMallError(errorMsg: String, code: Int) {
        // Both indicators are ended because the error may belong to either a refresh or a
        // load-more.
        smartRefresh.finishLoadMore()
        smartRefresh.finishRefresh()
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadingMore = true
        // The request is posted 180 ms later on a Handler, and totalCount is read when the posted
        // block runs, not when the gesture starts.
        Handler().postDelayed({
            ApiRequests.loadMallData(presenter,0, 0, totalCount)
        }, 180)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The count is reset before the delayed request, so a refresh always asks from offset 0.
        totalCount = 0
        isLoadingMore = false
        Handler().postDelayed({
            ApiRequests.loadMallData(presenter,0, 0, totalCount)
        }, 180)
    }

}
