/*
 * Shows the goods that match a search keyword in a two-column grid, with tabs that change the
 * server-side sort and paging driven by an offset. initEvent reads the keyword from the launching
 * intent and loads the first page. A tab click resets the offset and loads again, while load-more
 * reuses the selected tab's sort code and appends. Tapping the keyword header swaps the results
 * for an edit box; typing there requests suggestion keywords after a 200 ms delay, and a counter
 * makes sure only the newest reply is shown. The activity registers with EventBus in initView,
 * unregisters in onDestroy, and closes itself on event code 1104.
 */
package com.velterio.mall

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.BaseEntity
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean

import app.base.UrlConstants
import app.core.common.event.EventMessage
import app.common.RequestParams
import app.network.NetRequest
import app.base2.BaseActivity
import app.statusbar.StatusBarUtil
import app.article.adapter.GoodsAdapter2
import app.article.adapter.KeywordAdapter
import app.article.adapter.SignKeyWordAdapter

import kotlinx.android.synthetic.main.shop_search_result.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/mall/shopsearchresultactivity")
class ShopSearchResultActivity : BaseActivity() {

    /**
     * Holds the last suggestion list from getKey, which replaces it whole on each successful
     * reply.
     */
    var listData: ArrayList<String> = ArrayList()

    private val labelAdapter: KeywordAdapter by lazy { KeywordAdapter(this) }

    /**
     * getShopList fills this adapter: a first page replaces its items and a load-more page appends
     * to them.
     */
    val goodsAdapter = GoodsAdapter2()

    private val signKeyWordAdapter = SignKeyWordAdapter()


    //搜索关键字
    var keyword = ""

    override fun getLayoutResId(): Int = R.layout.shop_search_result

    override fun initTitle() {
        val layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    // GAP_HANDLING_NONE stops the layout manager from moving items between columns
                    // to close gaps while scrolling.
                    gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                }
        rl_result.layoutManager = layoutManager
        rl_result.adapter = goodsAdapter
        rl_result.isNestedScrollingEnabled = false
        // Pull-to-refresh is off; paging only grows through load-more.
        srl_goods.setEnableRefresh(false)
        srl_goods.setOnLoadMoreListener {
            // The sort code comes from the selected tab: sales 4, price 2, newest 3, otherwise 1.
            // isLoadMore=true keeps the current offset and appends, and priceSort carries the
            // price direction.
            getShopList(if (tv_sell.isSelected) 4 else if (tv_price.isSelected) 2 else if (tv_new.isSelected) 3 else 1, keyword, true, priceSort)
        }
        val layoutManager2 = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
        rl_lable.layoutManager = layoutManager2
        rl_lable.adapter = labelAdapter
        initTextWatcher()
    }

    fun initTextWatcher() {
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // A cleared box schedules no request.
                if (editable.toString() == "") return
                searchDelayed(editable)
            }
        })
    }

    private fun searchDelayed(editable: Editable?) {
        // Each keystroke posts its own task and none is cancelled, so typing "ab" schedules two
        // requests; latestQuery in getKey drops the older reply.
        Handler().postDelayed({
            val objectJson = StringBuffer()
            objectJson.append("?length=").append("20")
                    .append("&search=").append(Uri.encode(editable.toString()))
            getKey(objectJson.toString())
        }, 200)
    }

    /**
     * 获取搜索推荐
     */
    private fun getKey(key: String) {
        // Each call bumps latestQuery and keeps its own value. If request 3 answers after request
        // 4 was sent, 3 no longer matches and its reply is ignored.
        val query = ++latestQuery
        val request = NetRequest(String::class.java, true)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccessList { jsonRegister: BaseEntity<ArrayList<String>> ->
            if (query != latestQuery) return@setOnSuccessList
            if (jsonRegister.status == 1) {
                listData = jsonRegister.data!!
                labelAdapter.setKeywords(listData)
            } else {
                showToast(jsonRegister.message)
            }
        }
        // A failure leaves the shown suggestions as they are.
        request.setOnError { _, _ -> }
        // The query string is appended straight onto the endpoint name.
        request.requestGetRaw(
                this@ShopSearchResultActivity, "Ecommerce", "GetAssociatedSearchList$key")
    }

    /**
     * Counter read by getKey to spot stale suggestion replies.
     */
    private var latestQuery = 0
    /**
     * Page size sent with each goods request.
     */
    private var length = 20
    /**
     * Number of goods already loaded, sent as the start index. Every tab click sets it back to 0
     * before loading page one.
     */
    var offset = 0
    /**
     * true means ascending price; it is only sent when the sort code is 2.
     */
    var priceSort = false
    private fun getShopList(type: Int, search: String, isLoadMore: Boolean, price: Boolean) {
        // Only a first-page load shows the blocking spinner, because load-more uses the list
        // footer instead.
        if (!isLoadMore) {
            showLoading()
        }
        val objectJson = RequestParams.createJsonObject().apply {
            addProperty("offset", offset)
            addProperty("length", length)
            addProperty("sort", type)
            addProperty("search", search)
            if (type == 2) {
                // The direction goes only with the price sort: priceSort true gives "ASC".
                addProperty("dir", if (price) "ASC" else "DESC")
            }
        }
        val request = NetRequest(GoodsListBean::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess { jsonRegister: BaseEntity<GoodsListBean> ->
            dismissLoading()
            if (isLoadMore) {
                srl_goods.finishLoadMore()
            } else {
                dismissLoading()
            }
            if (jsonRegister.status == 1) {
                // Load-more stays enabled only while the server reports a next page.
                srl_goods.setEnableLoadMore(jsonRegister.data!!.hasNextPage)
                goodsBean = jsonRegister.data!!
                // The offset grows by the number of goods received: after a first page of 20 it is
                // 20, so the next request starts there.
                offset += jsonRegister.data!!.list.size
                // 2 = empty view, 0 = content
                if (jsonRegister.data!!.list.size == 0 && !isLoadMore) {
                    mMultiStateView.viewState = 2
                } else {
                    mMultiStateView.viewState = 0
                }
                if (isLoadMore) {
                    goodsAdapter.addGoods(jsonRegister.data!!.list)
                } else {
                    goodsAdapter.setGoods(jsonRegister.data!!.list)
                }
            } else {
                showToast(jsonRegister.message)
            }
        }
        // An error only stops the indicator. The offset and the list stay unchanged, so the next
        // load-more asks for the same range.
        request.setOnError { _, _ ->
            if (isLoadMore) {
                srl_goods.finishLoadMore()
            } else {
                dismissLoading()
            }
        }
        request.requestPostJson(this, "Goods", "GetList", objectJson.toString())
    }

    /**
     * 商品
     */
    lateinit var goodsBean: GoodsListBean


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration made in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(msg: EventMessage<*>) {
        // Any other event code is ignored here.
        if (msg.code == 1104) {
            finish()
        }
    }

    override fun initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"))
        // Registers so that onEventMsg receives events on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        keyword = intent.getStringExtra("key")
        tv_all.isSelected = true
        tv_key.text = keyword
        // Loads the first page with the "all" sort (1) and no price direction.
        getShopList(1, keyword, false, false)
    }

    override fun initDataLoad() {
        // Each tab marks only itself selected, resets the offset, and loads page one with its own
        // sort code. The tabs other than price also reset the arrow icon.
        tv_all.setOnClickListener {
            tv_all.isSelected = true
            tv_price.isSelected = false
            tv_new.isSelected = false
            tv_sell.isSelected = false
            offset = 0
            iv_price_arrow.setImageResource(R.drawable.price_sort_default)
            getShopList(1, keyword, false, false)
        }
        tv_sell.setOnClickListener {
            tv_all.isSelected = false
            tv_price.isSelected = false
            tv_new.isSelected = false
            tv_sell.isSelected = true
            offset = 0
            iv_price_arrow.setImageResource(R.drawable.price_sort_default)
            getShopList(4, keyword, false, false)
        }
        tv_price.setOnClickListener {
            tv_all.isSelected = false
            tv_price.isSelected = true
            tv_new.isSelected = false
            tv_sell.isSelected = false
            // Every click flips the direction, including the first. priceSort starts false, so the
            // first click gives ascending and the second descending; the other tabs leave
            // priceSort as it is.
            if (priceSort) {
                priceSort = false
                iv_price_arrow.setImageResource(R.drawable.price_sort_desc)
            } else {
                priceSort = true
                iv_price_arrow.setImageResource(R.drawable.price_sort_asc)
            }
            offset = 0
            getShopList(2, keyword, false, priceSort)
        }
        tv_new.setOnClickListener {
            tv_all.isSelected = false
            tv_price.isSelected = false
            tv_new.isSelected = true
            tv_sell.isSelected = false
            offset = 0
            iv_price_arrow.setImageResource(R.drawable.price_sort_default)
            getShopList(3, keyword, false, false)
        }
        // Replaces this screen with the search entry screen.
        iv_search.setOnClickListener {
            val intent = Intent(this@ShopSearchResultActivity, ShopSearchActivity::class.java)
            startActivity(intent)
            finish()
        }
        iv_back.setOnClickListener {
            // Hands result code 200 back to the caller before closing.
            setResult(200)
            finish()
        }
        // Switches to edit mode by hiding the results and tabs and showing the suggestion list and
        // cancel bar. setText fires the TextWatcher, so suggestions for the current keyword are
        // requested.
        tv_key.setOnClickListener {
            no_search_layout.visibility = View.GONE
            mMultiStateView.visibility = View.GONE
            ll_top_tab.visibility = View.GONE
            rl_lable.visibility = View.VISIBLE
            cancel_text_layout.visibility = View.VISIBLE
            et_search.setText(keyword)
        }
        // Same as the search icon, but hides the keyboard first.
        iv_clear.setOnClickListener {
            hideKeyboard()
            val intent = Intent(this@ShopSearchResultActivity, ShopSearchActivity::class.java)
            startActivity(intent)
            finish()
        }
        // Returns from edit mode without a new search; the suggestion list keeps its last
        // contents.
        tv_cancel.setOnClickListener {
            hideKeyboard()
            no_search_layout.visibility = View.VISIBLE
            mMultiStateView.visibility = View.VISIBLE
            ll_top_tab.visibility = View.VISIBLE
            rl_lable.visibility = View.GONE
            cancel_text_layout.visibility = View.GONE
        }
        // Does the same as the cancel text.
        iv_close.setOnClickListener {
            hideKeyboard()
            no_search_layout.visibility = View.VISIBLE
            mMultiStateView.visibility = View.VISIBLE
            ll_top_tab.visibility = View.VISIBLE
            rl_lable.visibility = View.GONE
            cancel_text_layout.visibility = View.GONE
        }

        // Opens the goods detail route, passing the item's id as a long "id" extra.
        goodsAdapter.setOnItemClickListener { _, good ->
            ARouter.getInstance().build("/mall/shopdetailactivity")
                .withLong("id", good.id)
                .navigation()
        }
    }
}
