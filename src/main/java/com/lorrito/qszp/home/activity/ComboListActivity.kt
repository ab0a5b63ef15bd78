/*
 * Shows a paged two-column grid of combo goods. initView sets up the empty-state label, the grid
 * and the tap routing, then calls loadData for the first page. Each load-more gesture sets
 * loadingMore and calls loadData again. loadData asks HomeViewModel for pageSize items starting at
 * loadedCount, so loadedCount and loadingMore together decide the request offset and whether
 * results replace or extend the adapter. onCreated configures the toolbar on its own.
 */
package com.lorrito.qszp.home.activity

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.network.ResponseHelper
import app.home.HomeViewModel
import app.shop.adapter.ActivityGoodsAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.ComboListBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.lorrito.qszp.R
import kotlinx.android.synthetic.main.home_activity_comobo_list.*

@Route(path = "/home/combolistactivity")
class ComboListActivity : MvvmActivity() {
    var loadingMore: Boolean = false
    // Running total of items received so far, sent as the offset of the next request; after two
    // pages of 20 the next call asks from 40.
    var loadedCount = 0
    // Built lazily once and also returned from getViewModel, so the base class and loadData share
    // the same instance.
    val viewModel6: HomeViewModel by lazy { HomeViewModel() }

    val adapter = ActivityGoodsAdapter()
    private val pageSize = 20

    override fun getLayoutId(): Int {
        return R.layout.home_activity_comobo_list
    }

    override fun initView() {

        // State 2 is the state loadData shows for an empty first page, so its label is replaced
        // here before any data arrives.
        val errorView = mMultiStateView.getView(2)!!
        val tvText = errorView.findViewById<TextView>(R.id.tv_empty)
        tvText.text = "没有更多好物咯~"

        srl.setEnableRefresh(false)

        val grid = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rlv.layoutManager = grid
        rlv.adapter = adapter


        // A tap opens the shop detail screen, passing the tapped good's goodsID.
        adapter.itemClickListener = { _, good ->
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id", good.goodsID).navigation()
        }


        loadData()


        srl.setOnLoadMoreListener {
            loadingMore = true
            loadData()
        }
    }

    fun loadData() {
        // Each call observes a new LiveData from getcomboList, and the raw response is parsed into
        // a ComboListBean before any branch runs.
        viewModel6.getcomboList(loadedCount, pageSize).observe(this, Observer {
            val resultWrapper =
                ResponseHelper.parseSingleResponse(ComboListBean::class.java, it, this@ComboListActivity)

            // On success, hasNextPage decides whether the load-more gesture stays enabled after
            // this page.
            if (resultWrapper.isSuccess) {
                if (loadingMore) {//加载更多
                    srl.finishLoadMore()
                    loadedCount += resultWrapper.data.list.size
                    srl.setEnableLoadMore(resultWrapper.data.hasNextPage)
                    adapter.appendGoods(resultWrapper.data.list)
                } else {//加载初始数据
                    // An empty first page switches to state 2; one or more items switch to state
                    // 0, and the list replaces the adapter contents.
                    if (resultWrapper.data.list.size == 0) {
                        mMultiStateView.viewState = 2
                    } else {
                        mMultiStateView.viewState = 0
                    }
                    loadedCount += resultWrapper.data.list.size
                    srl.setEnableLoadMore(resultWrapper.data.hasNextPage)
                    adapter.replaceGoods(resultWrapper.data.list)
                }
            } else if (loadingMore) {
                // A failed load-more only ends the spinner; a failed first load leaves the view as
                // it is.
                srl.finishLoadMore()
            }
        })
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel6
    }

    override fun onCreated() {
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()

        // Sets the title, an empty right-item list and a white background, and registers this
        // activity as the item click listener.
        val toolbarLayout = toolbar
        toolbarLayout.setTitleConfig("超值套餐", 16f, 2131100177, 3)
        toolbarLayout.setRightItems(rightItems)
        toolbarLayout.setBackgroundRes(R.color.white)
        toolbarLayout?.setItemClickListener(this)
    }

    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }
}
