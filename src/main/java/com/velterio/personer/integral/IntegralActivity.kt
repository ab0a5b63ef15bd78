/*
 * Shows a paged list of integral records fetched by POST to Home/GetMemberIntegral, starting at
 * offset 0 with pages of 20. The first request shows a loading dialog and then either fills the
 * adapter, switches the multi-state view to its empty state, or toasts the server message.
 * Load-more requests append rows instead. offset and loadingMore are the shared state: offset
 * advances by the rows received, and loadingMore tells the success and error callbacks which mode
 * they are finishing.
 */
package com.velterio.personer.integral

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import app.base.UrlConstants
import com.velterio.commonlibrary.appdataservice.bean.IntegralBean
import app.base2.BaseActivity
import app.common.RequestParams
import app.network.NetRequest
import app.statusbar.StatusBarUtil
import app.integral.adapter.IntegralAdapter
import com.velterio.personer.R
import kotlinx.android.synthetic.main.activity_integral.*

@Route(path = "/personal/integralactivity")
class IntegralActivity : BaseActivity() {
    // Number of rows already received, sent as the next request's start. After two pages of 20 it
    // is 40.
    var offset: Int = 0
    // True only while a load-more request is in flight. It is set by the load-more listener and
    // cleared when a page, an empty page or an error comes back.
    var loadingMore = false
    val integralAdapter = IntegralAdapter()
    private val pageSize = 20

    override fun getLayoutResId(): Int = R.layout.activity_integral

    override fun initTitle() {
        rlv.layoutManager = LinearLayoutManager(this)
        rlv.adapter = integralAdapter
        rlv.isNestedScrollingEnabled = false
        // Both pull gestures start off, and load-more is only turned on after a non-empty page
        // reports hasNextPage.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        // 2 为空数据状态
        val emptyView = mMultiStateView.getView(2)!!
        val tvEmpty: TextView = emptyView.findViewById(R.id.tv_empty)
        tvEmpty.text = "暂无任何积分明细"
        val drawable = resources.getDrawable(R.drawable.ic_empty)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvEmpty.setCompoundDrawables(null, drawable, null, null)

    }

    override fun initEvent() {
        requestIntegralList()
    }

    /**
     * 查询积分明细列表
     */
    fun requestIntegralList() {
        // Load-more finishes through refreshLayout.finishLoadMore, so the dialog is only used for
        // the first page.
        if (!loadingMore) {
            showLoading()
        }
        val params = RequestParams.instance.createJsonObject()
        params.addProperty("offset", offset)
        params.addProperty("length", pageSize)
        val netRequest: NetRequest<IntegralBean> =
            NetRequest<IntegralBean>(IntegralBean::class.java, false)
        netRequest.setBaseUrl(UrlConstants.HOST_COMM)
        netRequest.setOnSuccess {
            if (!loadingMore) {
                dismissLoading()
            } else {
                refreshLayout.finishLoadMore()
            }
            if (it.status == 1) {
                if (it.data.list.size > 0) {
                    // An empty first page leaves offset unchanged and shows the empty state instead.
                    offset += it.data.list.size
                    // 0 为内容状态
                    mMultiStateView.viewState = 0
                    // A false hasNextPage disables further load-more, so the last page ends
                    // paging.
                    refreshLayout.setEnableLoadMore(it.data.hasNextPage)
                    if (loadingMore) {
                        integralAdapter.appendIntegrals(it.data.list)
                    } else {
                        // The first page replaces the adapter's list rather than appending to it.
                        integralAdapter.integrals = it.data.list
                    }
                    loadingMore = false
                } else if (loadingMore) {
                    // An empty further page keeps the rows shown and ends load-more.
                    loadingMore = false
                    refreshLayout.setEnableLoadMore(false)
                } else {
                    mMultiStateView.viewState = 2
                }
            } else {
                showToast(it.message)
            }
        }
        netRequest.setOnError { i, s ->
            if (!loadingMore) {
                dismissLoading()
            } else {
                loadingMore = false
                refreshLayout.finishLoadMore()
            }
        }
        netRequest.requestPostJson(this, "Home", "GetMemberIntegral", params.toString())
    }

    override fun initView() {
        StatusBarUtil.setTranslucent(this, false)
        BarUtils.setStatusBarLightMode(this, true)
    }


    override fun initDataLoad() {
        ivBack.setOnClickListener { finish() }
        refreshLayout.setOnLoadMoreListener {
            loadingMore = true
            requestIntegralList()
        }
    }
}
