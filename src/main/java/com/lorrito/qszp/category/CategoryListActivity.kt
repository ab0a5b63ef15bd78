/*
 * Shows the goods of one category in a two-column staggered grid, paged by load-more only. The
 * title and categoryId come from intent extras set by the category click listeners. Each
 * loadGoodsList call observes a new LiveData from CategoryViewModel. The isLoadMore flag decides
 * whether results replace the list and set the multi-state view, or are appended. The page field
 * carries the offset into every request, so later requests continue where the last one stopped.
 */
package com.lorrito.qszp.category

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.network.ResponseHelper
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.article.adapter.GoodsAdapter2
import app.mall.category.CategoryViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.lorrito.qszp.R
import kotlinx.android.synthetic.main.activity_category_list.*

@Route(path = "/category/categorylistactivity")
class CategoryListActivity : MvvmActivity() {
    // Counts items received, not pages: it grows by each response's list size. For example, with a
    // first response of 20 items, the next request passes 20.
    private var page=0
    private var pageSize=20
    private var isLoadMore=false
    private var categoryId=0
    private var adapter= GoodsAdapter2()

    private val viewModel by lazy {
        CategoryViewModel()
    }

    override fun onCreated() {
        mToolbar.run {
            val rightItems = arrayListOf<BaseToolBarLayout.ToolBarRightItem>()
            setTitleConfig(
                intent.getStringExtra("title"),
                16f,
                R.color.text_black_17,
                3
            )
            setRightItems(rightItems)
            setBackgroundRes(R.color.white)
            setItemClickListener(this@CategoryListActivity)
        }
    }


    override fun initView() {
        // State 2 of the multi-state view is the one whose empty text is set here, and
        // loadGoodsList switches to it when the first response is empty.
        mMultiStateView.getView(2)!!.findViewById<TextView>(R.id.tv_multi_empty).text = "没有更多好物咯~"
        categoryId=intent.getIntExtra("categoryId",0)
        // Pull-to-refresh is off, so the list is only ever loaded by the first call below and by
        // load-more.
        srl.setEnableRefresh(false)
        val layoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        rlv.layoutManager=layoutManager
        rlv.adapter=adapter
        // Tapping a good opens its detail screen through the shared ShopDetailNavigator.
        adapter?.setOnItemClickListener(ShopDetailNavigator.instance)
        loadGoodsList()
        srl.setOnLoadMoreListener {
            isLoadMore=true
            loadGoodsList()
        }
    }

    fun loadGoodsList() {
        viewModel.getCategoryListData(page,pageSize,categoryId).observe(this, Observer {
            val result = ResponseHelper.parseSingleResponse(GoodsListBean::class.java, it, this)
            if(result.isSuccess){
                if(isLoadMore()){
                    srl.finishLoadMore()
                    setPage(getPage()+result.data.list.size)
                    srl.setEnableLoadMore(result.data.hasNextPage)
                    getGoodsAdapter().addGoods(result.data.list)
                }else{
                    // The empty state is chosen only on the first load. An empty load-more
                    // response just turns off further loading through hasNextPage.
                    if(result.data.list.size==0){
                        mMultiStateView.viewState= 2
                    }else{
                        mMultiStateView.viewState= 0
                    }
                    setPage(getPage()+result.data.list.size)
                    srl.setEnableLoadMore(result.data.hasNextPage)
                    getGoodsAdapter().setGoods(result.data.list)
                }
            }else if(isLoadMore()){
                srl.finishLoadMore()
            }
        })
    }

    fun getGoodsAdapter(): GoodsAdapter2 {
        return adapter
    }

    fun isLoadMore(): Boolean {
        return isLoadMore
    }

    fun getPage(): Int {
        return page
    }

    fun getViewModel5(): CategoryViewModel {
        return viewModel
    }

    fun setLoadMore(loadMore: Boolean) {
        isLoadMore=loadMore
    }

    fun setPage(page: Int) {
        this.page = page
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_category_list
    }

    // The base class gets the lazily created CategoryViewModel, so the view model is built on its
    // first request, whichever comes first.
    override fun getViewModel(): BaseViewModel {
        return getViewModel5()
    }

    override fun needsStatusBarPadding(): Boolean {
        return false
    }

    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }
}
