/*
 * Lists the goods of one mall category at a time, with a category tab list beside a paged goods
 * list. The categories arrive as a serializable list extra, and the first one is selected and
 * loaded in onCreate. Refresh, load-more and a tab selection each set offset and loadingMore, then
 * call ApiRequests.loadGoodsList with categoryId, offset and pageSize. MallPresenter answers
 * through onMallResult or onMallError, which use loadingMore to choose between replacing the list
 * and appending to it. offset counts the goods held for the current category and is the start of
 * the next request.
 */
package com.velterio.mall

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseActivity2
import app.auth.ui.DividerDecoration
import app.article.adapter.CategoryTabAdapter
import app.article.adapter.GoodListAdapter
import app.api.request.ApiRequests
import app.mvp.member.MallPresenter
import app.mvp.member.MallView
import app.res.LayoutRes
import app.res.ViewIds
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.velterio.commonlibrary.appdataservice.bean.GoodCategoryBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBean
import com.velterio.commonlibrary.appdataservice.bean.MallDataBeanList
import com.velterio.commonlibrary.appdataservice.bean.MallDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.MallNewDataStrBean
import com.velterio.commonlibrary.appdataservice.bean.NewMallDataBean
import com.velterio.commonlibrary.utils.CenterLayoutManager
import com.velterio.mall.widgets.SearchToolBarLayout

class ShopClassActivity : BaseActivity2(), MallView, SearchToolBarLayout.OnBackListener,
    OnRefreshLoadMoreListener, CategoryTabAdapter.OnCategorySelectedListener {
    private var titleAdapter: CategoryTabAdapter? = null
    val presenter by lazy { MallPresenter(this) }

    /**
     * Set true only by onLoadMore and reset by a refresh or a tab change; it decides how the next
     * result or error is applied.
     */
    private var loadingMore = false
    /**
     * After a replacing page it equals that page's size, and after an appended page it grows by
     * that page's size.
     */
    var offset = 0
    var categoryId = 0
    private val pageSize = 20

    var categories = ArrayList<GoodCategoryBean>()
    val detailAdapter by lazy { GoodListAdapter(this) }


    override fun getLayoutId(): Int {
        return LayoutRes.activity_shop_class
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra must be a non-empty list: index 0 is read below, so an empty list throws, and
        // a missing extra fails the cast.
        categories =
            intent.getSerializableExtra("putTitleData") as ArrayList<GoodCategoryBean>
        super.onCreate(savedInstanceState)

        presenter.attachView(this)
        (findCachedView(ViewIds.shop_class_detail_rec) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(this@ShopClassActivity,LinearLayoutManager.VERTICAL,false)
            addItemDecoration(
                DividerDecoration(
                    this@ShopClassActivity,
                    0.5f
                )
            )
            adapter = detailAdapter

        }

        (findCachedView(ViewIds.shop_class_refresh) as SmartRefreshLayout).apply {
            setOnRefreshLoadMoreListener(this@ShopClassActivity)
            // Load-more starts enabled; onMallResult then turns it on or off from the size of the
            // first page.
            setEnableLoadMore(true)
        }

        val centerLayoutManager = CenterLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (findCachedView(ViewIds.mTitleRec) as RecyclerView).apply {
            layoutManager = centerLayoutManager
            // The first tab starts checked and its id becomes the initial categoryId.
            categories[0].ischeck = true
            categoryId = categories[0].id
            titleAdapter = CategoryTabAdapter(this@ShopClassActivity, categories, centerLayoutManager, this, presenter)
            titleAdapter?.setListener(this@ShopClassActivity)
            adapter = titleAdapter
        }
        // Initial load with offset 0 and loadingMore false, so the result replaces the list.
        ApiRequests.instance.loadGoodsList(presenter, categoryId, 0,pageSize)
        (findCachedView(ViewIds.search_tool_bar) as SearchToolBarLayout).apply {
            onBackListener = this@ShopClassActivity

        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        offset = 0
        loadingMore = false
        ApiRequests.instance.loadGoodsList(presenter,categoryId,offset,pageSize)

        // The delayed finish is only a fallback; a GetList result closes the indicator at once
        // through finishRefresh().
        findCachedView(ViewIds.shop_class_refresh).apply {
            (this as SmartRefreshLayout).finishRefresh(10000)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadingMore = true
        // Requests the page starting at the current offset, for example 40 after two full pages of
        // 20.
        ApiRequests.instance.loadGoodsList(presenter,categoryId,offset,pageSize)
        findCachedView(ViewIds.shop_class_refresh).apply {
            (this as SmartRefreshLayout).finishLoadMore(10000)
        }
    }

    /**
     * Switching tabs resets paging, so the new category's first page replaces the list and scrolls
     * it to the top.
     */
    override fun onCategorySelected(categoryId: Int, position: Int) {
        offset = 0
        this.categoryId = categoryId
        loadingMore = false
        ApiRequests.instance.loadGoodsList(presenter, this.categoryId, this.offset,pageSize)
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onMallResult(
        commandName: String,
        result: MallDataBean?,
        result2: MallDataBeanList?,
        result3: MallDataStrBean?,
        result4: NewMallDataBean?,
        result5: MallNewDataStrBean?,
        result6: View?
    ) {


        // Only GetList results are handled, and other command names are ignored.
        when (commandName) {
            "GetList" -> {

                // result.data and its list are dereferenced with !!, so a result without them
                // throws.
                if (result?.data!!.list!!.size > 0) {

                    if (loadingMore) {

                        offset += result?.data!!.list.size
                        detailAdapter.addGoods(result?.data!!.list)

                        findCachedView(ViewIds.shop_class_refresh).apply {
                            (this as SmartRefreshLayout).finishLoadMore()
                        }
                    } else {
                        // Assigned rather than added, because a replacing page restarts the count.
                        offset = result?.data!!.list.size
                        detailAdapter.setGoods(result?.data!!.list)
                        findCachedView(ViewIds.shop_class_detail_rec).apply {
                            (this as RecyclerView).scrollToPosition(0)
                        }
                        findCachedView(ViewIds.shop_class_refresh).apply {
                            (this as SmartRefreshLayout).finishRefresh()
                            // A first page shorter than pageSize means no further pages, so 12
                            // items disables load-more and 20 enables it. Appended pages do not
                            // change this setting. After a short appended page, the next load-more
                            // comes back empty and the else branch disables it.
                            if (offset< pageSize){
                                (this as SmartRefreshLayout).setEnableLoadMore( false)

                            }else{
                                (this as SmartRefreshLayout).setEnableLoadMore(true)
                            }
                        }
                    }
                } else {
                    // Only a first page replaces the list with the empty one; an empty load-more
                    // keeps the goods already shown.
                    if (offset <= 0) {
                        detailAdapter.setGoods(result?.data!!.list)
                    }
                    findCachedView(ViewIds.shop_class_refresh).apply {
                        (this as SmartRefreshLayout).setEnableLoadMore( false)
                    }

                    if (loadingMore) {

                        findCachedView(ViewIds.shop_class_refresh).apply {
                            (this as SmartRefreshLayout).finishLoadMore()
                        }
                    } else {
                        findCachedView(ViewIds.shop_class_refresh).apply {

                            (this as SmartRefreshLayout).finishRefresh()
                        }
                    }
                }
            }

        }
    }

    /**
     * Errors are shown to the user, and a failed first page clears the list. A refresh or load-more
     * indicator then closes only through its 10000 ms fallback.
     */
    override fun onMallError(errorMsg: String, errorCode: Int) {
        if (!loadingMore) {
            detailAdapter.setGoods(ArrayList())
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Creates the map on first use and stores each view after its first findViewById call, so
     * later lookups of that id skip the search.
     */
    fun findCachedView(id: Int): View {
        return (viewCache ?: HashMap<Int, View>().also { viewCache = it }).let {
            it[id] ?: findViewById<View>(id).also { view -> it[id] = view }
        }
    }
}
