/*
 * Shows group-buy goods in a two-column staggered grid, loading pages of 20 through
 * MallViewModel.getGroupList and opening the group detail screen when an item is tapped. initView
 * sets up the grid with refresh and load-more off. initListener requests from the current offset
 * and observes the response. It replaces the grid on the first load or appends after a load-more,
 * then advances the offset and enables load-more while a next page exists. initData's load-more
 * listener sets loadMore and calls initListener again, so each page adds a new observer.
 */
package com.velterio.mall

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velterio.commonlibrary.appdataservice.bean.ActGoodsListBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout

import app.core.common.CommonColorRes
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.network.ResponseHelper
import app.article.adapter.ActGoodsAdapter
import app.mall.viewmodel.MallViewModel
import app.core.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds

@Route(path = "/mall/groupbuyactionactivity")
class GroupBuyActionActivity : MvvmActivity() {

    var groupAdapter: ActGoodsAdapter? = null

    var loadMore: Boolean = false
    var offset = 0
    private val pageSize = 20

    /**
     * Created lazily on first access and handed to the base class through getViewModel.
     */
    private val viewModel: MallViewModel by lazy { MallViewModel() }

    override fun getViewModel(): BaseViewModel = viewModel


    override fun getLayoutId(): Int = LayoutRes.layoutGroupBuyAction

    override fun isTitleBarEnabled(): Boolean = true
    override fun isLightStatusBar(): Boolean = false

    override fun needsStatusBarPadding(): Boolean = false

    override fun onCreated() {
        val items = arrayListOf<BaseToolBarLayout.ToolBarRightItem>()
        toolbar.apply {
            setTitleConfig("臻品拼团", 16f, CommonColorRes.titleColor, 3)
            setRightItems(items)
            setBackgroundRes(ColorRes.toolbarBackgroundAlt)
        }
        toolbar?.setItemClickListener(this)

    }

    override fun initView() {
        groupAdapter = ActGoodsAdapter()
        findViewById<RecyclerView>(ViewIds.rlvGroup).layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(ViewIds.rlvGroup).adapter = groupAdapter
        findViewById<RecyclerView>(ViewIds.rlvGroup).isNestedScrollingEnabled = false
        findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setEnableLoadMore(false)
    }


    override fun initListener() {
        // Each call starts a new request with the current offset and pageSize, and the observer is
        // bound to this activity's lifecycle.
        viewModel.getGroupList(offset, pageSize).observe(this, Observer { it1 ->
            val goodBeanData = ResponseHelper.parseSingleResponse(ActGoodsListBean::class.java, it1, this)
            // Other responses leave the list and the offset unchanged; a load-more is finished as
            // failed.
            if (goodBeanData.isSuccess && goodBeanData.status == 1) {

                if (loadMore) {
                    findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).finishLoadMore()
                    // Cleared here, so a later response counts as a load-more only when the
                    // listener sets the flag again.
                    loadMore = false
                    // Example: a first page of 20 makes the offset 20, and a load-more that
                    // returns 8 makes it 28.
                    offset += goodBeanData.data!!.list.size
                    groupAdapter?.appendGoods(goodBeanData.data!!.list)
                    findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setEnableLoadMore(goodBeanData.data!!.hasNextPage)
                } else {
                    groupAdapter?.replaceGoods(goodBeanData.data!!.list)
                    offset += goodBeanData.data!!.list.size
                    findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setEnableLoadMore(goodBeanData.data!!.hasNextPage)
                }
            } else if (loadMore) {
                findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).finishLoadMore(false)
            }
        })
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setOnLoadMoreListener {
            loadMore = true
            initListener()
        }
        // Passes the tapped goods' ID as a long "id" extra to the detail screen; the listener is
        // only set if groupAdapter, created in initView, exists.
        groupAdapter?.setOnItemClickListener { _, actGoodBean ->
            ARouter.getInstance().build("/mall/shopgroupdetailactivity")
                .withLong("id", actGoodBean.goodsID.toLong()).navigation()
        }
    }
}
