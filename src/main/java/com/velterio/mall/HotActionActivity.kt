/*
 * Shows a hot-selling goods ranking. It posts paged requests ("Goods"/"GetHotSellList") with
 * offset, length and typeNo to the mall host. A fresh load splits the page: the first three goods
 * fill the fixed podium views and the rest go to the list adapter, ranked from 4. Load-more
 * replies are appended with ranks that continue from offset. The toolbar "top" item opens a popup
 * that switches topType, resets offset and reloads. Scrolling tints the toolbar from orangeColors.
 * The loader and its callbacks share offset, loadingMore, topType, topGoods and restGoods.
 */
package com.velterio.mall

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.flyco.roundview.RoundLinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velterio.commonlibrary.appdataservice.bean.Good
import com.velterio.commonlibrary.appdataservice.bean.GoodsListBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.velterio.commonlibrary.view.RoundNewTextView
import com.velterio.mall.adapter.HotAdapter

import app.base.UrlConstants
import app.base2.BaseActivity
import app.ui.toolbar.item.ItemType
import app.common.RequestParams
import app.network.NetRequest
import app.auth.ui.DensityUtils
import app.dialog.CustomPopup

/**
 * 热销排行榜
 */
@Route(path = "/mall/hotactionactivity")
class HotActionActivity : BaseActivity(), CustomPopup.OnPopupItemClickListener {

    /**
     * Created in initTitle; the safe calls elsewhere do nothing while it is still null.
     */
    var hotAdapter: HotAdapter? = null

    /**
     * Number of goods received so far for the current ranking, sent as the next request's start.
     * Every fresh load must reset it to 0 first.
     */
    var offset = 0

    /**
     * Set only by the load-more listener and cleared in both callbacks. While true, a reply is
     * appended instead of replacing the podium and list.
     */
    var loadingMore = false
    var popupWindow: CustomPopup? = null
    var pageSize = 20
    //1 日榜   2 周榜   3 总榜
    var topType = 3

    /**
     * Up to the first three goods of a fresh load, shown in the podium slots.
     */
    var topGoods = arrayListOf<Good>()
    /**
     * Goods from the fourth on of a fresh load; list clicks index into it.
     */
    var restGoods = arrayListOf<Good>()

    /** 渐变色列表 */
    val orangeColors = arrayListOf(
        R.color.color_F7A310,
        R.color.color_FBB719,
        R.color.color_hot_gradient_2,
        R.color.color_FBBE19,
        R.color.color_FCC421,
        R.color.color_FCC825,
        R.color.color_FCD429,
        R.color.color_FCD42B,
        R.color.color_FCDB32,
        R.color.white
    )


    /**
     * Attaches handlers to the three options in the popup view. Each one closes the popup, sets
     * topType (1, 2 or 3) and relabels the toolbar "top" text. It then resets offset to 0 and
     * calls initEvent, so loadingMore stays false and the reply replaces the podium and list.
     */
    override fun onPopupItemClick(view: View, position: Int) {
        view.findViewById<TextView>(R.id.top_first).setOnClickListener {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
            offset = 0
            topType = 1
            val textView = getToolBarLayout().findRightViewByTag("top") as RoundNewTextView
            textView.text = "日榜 "
            initEvent()
        }

        view.findViewById<TextView>(R.id.top_second).setOnClickListener {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
            val textView = getToolBarLayout().findRightViewByTag("top") as RoundNewTextView
            textView.text = "周榜 "
            topType = 2
            offset = 0
            initEvent()
        }

        view.findViewById<TextView>(R.id.top_third).setOnClickListener {
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            }
            val textView = getToolBarLayout().findRightViewByTag("top") as RoundNewTextView
            textView.text = "总榜 "
            topType = 3
            offset = 0
            initEvent()

        }
    }


    /**
     * Fills podium slot i for each good in topGoods; at most three slots exist.
     */
    fun refreshGoodsViews() {
        for (i in topGoods.indices) {
            if (i == 0) {
                findViewById<RoundImageRadiusView>(R.id.img1).visibility = View.VISIBLE
                Glide.with(this).load(topGoods[i].mainImg).into(findViewById<RoundImageRadiusView>(R.id.img1))
                findViewById<TextView>(R.id.title1).text = topGoods[i].name
            } else if (i == 1) {
                findViewById<RoundImageRadiusView>(R.id.img2).visibility = View.VISIBLE
                Glide.with(this).load(topGoods[i].mainImg).into(findViewById<RoundImageRadiusView>(R.id.img2))
                findViewById<TextView>(R.id.title2).text = topGoods[i].name
            } else if (i == 2) {
                findViewById<RoundImageRadiusView>(R.id.img3).visibility = View.VISIBLE
                Glide.with(this).load(topGoods[i].mainImg).into(findViewById<RoundImageRadiusView>(R.id.img3))
                findViewById<TextView>(R.id.title3).text = topGoods[i].name
            }
        }

        // With one or two goods, the unused slots are hidden and cleared so goods from an earlier
        // ranking don't remain.
        if (topGoods.size == 1) {
            findViewById<RoundImageRadiusView>(R.id.img2).visibility = View.INVISIBLE
            findViewById<RoundImageRadiusView>(R.id.img3).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.title2).text = ""
            findViewById<TextView>(R.id.title3).text = ""
        } else if (topGoods.size == 2) {
            findViewById<RoundImageRadiusView>(R.id.img3).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.title3).text = ""
        }
        hotAdapter?.setNewData(restGoods)
    }

    /**
     * Toolbar item clicks: only the "top" text opens the ranking popup below the tapped view; the
     * "icon" item does nothing.
     */
    override fun onItemClick2(position: Int, tag: String, mView: View) {
        if (tag == "top") {
            popupWindow?.showAsDropDown(mView, -55, 5)
        }
    }

    override fun isTopMarginEnabled(): Boolean = true

    override fun isLightStatusBar(): Boolean = false

    override fun initView() {
        // Turns off light status bar mode to match isLightStatusBar.
        BarUtils.setStatusBarLightMode(this, false)
    }

    /**
     * Loads one page for the current offset, pageSize and topType; it serves fresh loads and
     * load-more alike.
     */
    override fun initEvent() {
        showLoading()
        val requestBody = RequestParams.instance.createJsonObject()
        requestBody.addProperty("offset", offset)
        requestBody.addProperty("length", pageSize)
        requestBody.addProperty("typeNo", topType)
        val mRequest = NetRequest(GoodsListBean::class.java, false)
        mRequest.setBaseUrl(UrlConstants.HOST_MALL)

        mRequest.setOnSuccess { customAllResponse ->
            dismissLoading()
            if (loadingMore) {
                loadingMore = false
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                // Load more stays on only while the server reports another page.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(customAllResponse.data!!.hasNextPage)
                // Ranks continue from the count already shown. Example: after a first page of 20,
                // offset is 20, so the first new good gets topNum 21.
                customAllResponse.data!!.list.forEachIndexed { i, good -> good.topNum = offset + i + 1 }
                offset += customAllResponse.data!!.list.size
                hotAdapter?.addData(customAllResponse.data!!.list)
            } else {
                topGoods.clear()
                restGoods.clear()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(customAllResponse.data!!.hasNextPage)
                // Only more than three goods are split. For 3 or fewer, all go to the podium and
                // restGoods stays empty.
                if (customAllResponse.data!!.list.size > 3) {
                    for (i in 0..2) {
                        topGoods.add(customAllResponse.data!!.list[i])
                    }

                    for (i in 3 until customAllResponse.data!!.list.size) {
                        val good = customAllResponse.data!!.list[i]
                        // The rank is the position in the reply plus one, so the fourth good is 4;
                        // podium goods get no topNum here.
                        good.topNum = i + 1
                        restGoods.add(customAllResponse.data!!.list[i])
                    }
                } else {
                    topGoods.addAll(customAllResponse.data!!.list)
                }
                offset += customAllResponse.data!!.list.size
                refreshGoodsViews()

            }
        }

        // A failed load-more stops the footer with a failed state. A failed fresh load only hides
        // the loading view and keeps what is shown.
        mRequest.setOnError { code, msg ->
            dismissLoading()
            if (loadingMore) {
                loadingMore = false
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore(false)
            }

        }
        mRequest.requestPostJson(
            this,
            "Goods",
            "GetHotSellList",
            requestBody.toString()
        )

    }

    override fun initDataLoad() {
        // Tints the toolbar while the header image scrolls away. index = scrollY*100/(h/2)/10, so
        // h=400 and scrollY=150 give 75/10 = 7. It stays within 0..9 because scrollY < h/2. At or
        // past half, or when h/2 is 0, the else branch uses index 9.
        findViewById<NestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener { nestedScrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if ((scrollY >= 0) && (scrollY < findViewById<ImageView>(R.id.iv_bg).height / 2)) {
                val rightM = scrollY * 100 / (findViewById<ImageView>(R.id.iv_bg).height / 2) / 10
                getToolBarLayout().setBackgroundResource(orangeColors[rightM])
            } else {
                getToolBarLayout().setBackgroundResource(orangeColors[9])
            }

        }

        // Each podium slot opens the detail page only if a good fills it.
        findViewById<RoundLinearLayout>(R.id.top_first).setOnClickListener {
            if (topGoods.size > 0) {
                ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",topGoods[0].id).navigation()
            }
        }
        findViewById<RoundLinearLayout>(R.id.top_second).setOnClickListener {
            if (topGoods.size > 1) {
                ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",topGoods[1].id).navigation()
            }
        }
        findViewById<RoundLinearLayout>(R.id.top_third).setOnClickListener {
            if (topGoods.size > 2) {
                ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",topGoods[2].id).navigation()
            }
        }

        // Positions map straight onto restGoods, the list given to the adapter.
        hotAdapter?.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",restGoods[position].id).navigation()
        }

        // The refresh layout calls this only when load more is enabled by a previous reply.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            loadingMore = true
            initEvent()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.m_mall_activity_hot_sell
    }

    /**
     * Builds the right toolbar items. The "top" text starts as "总榜 ", matching the default topType
     * 3, and its tag is how onItemClick2 and the popup find it.
     */
    override fun onLayoutReady() {
        val itemsRightList = arrayListOf<BaseToolBarLayout.ToolBarRightItem>()

        val rightTextItem = BaseToolBarLayout.ToolBarRightItem(ItemType.TEXT, "top")
        rightTextItem.text = "总榜 "
        rightTextItem.iconResId = R.color.color_FBDC2F
        val rightIconItem = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "icon")
        rightIconItem.iconResId = R.drawable.a_common_lib_icon_down_grey

        itemsRightList.add(rightTextItem)
        itemsRightList.add(rightIconItem)

        getToolBarLayout().apply {
            setTitleConfig("", 16f, R.color.color_black, 3)
            setBackIconResource(R.drawable.a_base_back_icon_white)
            setRightItems(itemsRightList)
            setBackgroundRes(R.color.color_hot_toolbar_bg)
            setItemClickListener(this@HotActionActivity)
            setBackIconResource(R.drawable.a_base_back_icon_white)
        }
    }

    override fun initTitle() {
        // Header background comes from the "bgimg" intent extra; its height drives the scroll
        // tint.
        val imgUrl = intent.getStringExtra("bgimg")
        Glide.with(this).load(imgUrl).into(findViewById<ImageView>(R.id.iv_bg))
        hotAdapter = HotAdapter()
        findViewById<RecyclerView>(R.id.rlv_hot).apply {
            layoutManager = LinearLayoutManager(this@HotActionActivity)
            adapter = hotAdapter
            isNestedScrollingEnabled = false
        }

        // The popup routes option taps to onPopupItemClick.
        this.popupWindow = CustomPopup.Builder(this)
            .setAnimationStyle(R.layout.m_mall_popup_hot_rank)
            .setOffset(DensityUtils.dp2px(this@HotActionActivity, 62.0f), DensityUtils.dp2px(this@HotActionActivity, 80.0f))
            .setOnItemClickListener(this)
            .setOutsideTouchable(true)
            .build()

        // Load more starts off until a reply enables it; pull-to-refresh is never turned on.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
    }

    override fun hasToolbar(): Boolean = true

}
