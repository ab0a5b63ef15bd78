/*
 * Shows the post-payment screen: an optional title from the launching intent, a button back home,
 * a button to order management, and a two-column grid of recommended goods fetched from the mall
 * host 20 at a time. loadLikeList posts offset and length to Goods/GetLikeList. On success it
 * advances offset by the number of items returned. It replaces the grid, or appends to it once a
 * pull-up gesture has set loadingMore.
 */
package com.velterio.mall

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.common.CommonColors
import app.base.UrlConstants
import app.base2.ActivityStack
import app.base2.BaseActivity
import app.core.common.event.EventMessage
import app.common.RequestParams
import app.network.NetRequest
import app.article.adapter.HomeGoodsAdapter
import app.res.LayoutRes
import app.core.res.MallColors
import app.res.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.roundview.RoundTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.RoundNewTextView
import org.greenrobot.eventbus.EventBus

@Route(path = "/mall/paysucc")
class PaySuccessActivity : BaseActivity() {
    var adapter = HomeGoodsAdapter()
        private set

    private val pageSize = 20

    /**
     * Count of goods received so far and the offset of the next request. For example, a first page
     * of 20 leaves 20, so the next load-more asks for items 20 to 39.
     */
    var offset = 0

    /**
     * Set true by the first pull-up and never cleared in this class; it decides whether a response
     * appends or replaces in the callbacks.
     */
    var loadingMore = false

    private var viewCache2: HashMap<Int, View?>? = null

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return LayoutRes.activity_pay_success
    }

    override fun initView() {

    }

    override fun onLayoutReady() {
        val items = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        toolBarLayout.apply {
            setTitleConfig(
                "",
                16f,
                CommonColors.toolbar_title,
                3
            )
            setRightItems(items)
            setBackgroundRes( MallColors.toolbar_background)
            setItemClickListener((this@PaySuccessActivity))

        }

    }

    override fun initTitle() {
        val title = intent.getStringExtra("title")
        if(title!=null){
            (findViewCached(ViewIds.small_title) as TextView).text = title
        }

        (findViewCached(ViewIds.pay_success_refresh) as SmartRefreshLayout).apply {
            // Pull-down refresh is off, so the layout serves only pull-up load-more, which is
            // enabled from hasNextPage once the first page arrives.
            setEnableRefresh(false)
        }
        (findViewCached(ViewIds.recommend_list) as RecyclerView).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = this@PaySuccessActivity.adapter
            isNestedScrollingEnabled = false
        }

    }

    override fun initEvent() {
        // First page: offset is 0 and loadingMore is false, so the result replaces the adapter
        // contents.
        loadLikeList()
    }

    fun loadLikeList() {
        val params = RequestParams.instance.createJsonObject()
        params.addProperty("offset", offset)
        params.addProperty("length", pageSize)

        NetRequest<GoodsListBean>(GoodsListBean::class.java, false).apply {
            setBaseUrl(UrlConstants.HOST_MALL)
            // Each branch dereferences entity.data with !!, so a response without data throws.
            // Only the replacing branch sets load-more from hasNextPage; appended pages leave that
            // setting as it was.
            setOnSuccess { entity ->
                if (loadingMore) {
                    (findViewCached(ViewIds.pay_success_refresh) as SmartRefreshLayout).finishLoadMore()
                    offset += entity.data!!.list.size
                    adapter.appendGoods(entity.data!!.list)
                } else {
                    offset += entity.data!!.list.size
                    (findViewCached(ViewIds.pay_success_refresh) as SmartRefreshLayout).apply {
                        setEnableLoadMore(entity.data!!.hasNextPage)
                    }
                    adapter.replaceGoods(entity.data!!.list)
                }
            }
            // A failed load-more is finished as failed and offset does not change, so the next
            // load-more asks for the same page again.
            setOnError { _, _ ->
                if (loadingMore) {
                    (findViewCached(ViewIds.pay_success_refresh) as SmartRefreshLayout).finishLoadMore(false)
                }
            }

        }.requestPostJson(this@PaySuccessActivity, "Goods", "GetLikeList", params.toString())
    }

    override fun initDataLoad() {
        (findViewCached(ViewIds.tv_home) as RoundNewTextView).setOnClickListener {
            // Finishes any cart and order-payment activities still on the stack, then posts event
            // 1104 and closes this one.
            ActivityStack.getInstance().finishActivitiesOf(ShopCarActivity::class.java)
            ActivityStack.getInstance().finishActivitiesOf(OrderPayActivity::class.java)
            EventBus.getDefault().post(EventMessage<Any>(1104))
            finish()
        }
        (findViewCached(ViewIds.tv_order_info) as RoundTextView).setOnClickListener {
            ARouter.getInstance().build("/order/manage").navigation()
            finish()
        }
        (findViewCached(ViewIds.pay_success_refresh) as SmartRefreshLayout).apply {
            setOnLoadMoreListener {

                // loadLikeList reuses the current offset, so this asks for the page after the
                // goods already shown.
                loadingMore = true
                loadLikeList()
            }
        }

        adapter.setOnItemClickListener { _, good ->
            ARouter.getInstance().build("/mall/shopdetailactivity")
                .withLong("id", good.id)
                .navigation()
        }
    }

    /**
     * getOrPut treats a stored null as missing, so an id with no view is looked up again on each
     * call. The cast to T is unchecked, and a wrong type fails where the result is used.
     */
    override fun <T : View> findViewCached(viewId: Int): T {
        val cache = viewCache2 ?: HashMap<Int, View?>().also { viewCache2 = it }
        return cache.getOrPut(viewId) { findViewById<View>(viewId) } as T
    }
}
