/*
 * Shows a scrollable list of group-buy items under a header image whose URL comes from the "bgimg"
 * intent extra. The list is fetched in pages from the mall host, and each item can be opened or
 * shared as a poster. initTitle builds the adapter and turns off both pull-to-refresh and
 * load-more. initEvent posts the page request at the current offset; on success it replaces or
 * appends rows, advances the offset and turns load-more back on only while the server reports a
 * next page. initDataLoad wires the header scroll colour, item taps, the load-more trigger (which
 * sets loadMore and reruns initEvent) and the share callback into createPosterImage.
 */
package com.velterio.mall

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velterio.commonlibrary.appdataservice.bean.GroupItem
import com.velterio.commonlibrary.appdataservice.bean.GroupsListBean
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.mall.adapter.TuanAdapter

import app.core.common.CommonColorRes
import app.base.UrlConstants
import app.base2.BaseActivity
import app.storage.SpCache
import app.network.ApiService
import app.network.NetRequest
import app.common.RequestParams
import app.auth.ui.ToastHelper
import app.auth.ui.WeChatShareHelper
import app.core.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Route(path = "/mall/groupactionactivity")
class GroupActionActivity : BaseActivity() {
    /**
     * Ten shades that the scroll handler in initDataLoad picks by index 0 to 9; index 9 is also
     * used once the header is scrolled past its half.
     */
    val orangeColors = arrayListOf(
        ColorRes.orange1,
        ColorRes.orange2,
        ColorRes.orange3,
        ColorRes.orange4,
        ColorRes.orange5,
        ColorRes.orange6,
        ColorRes.orange7,
        ColorRes.orange8,
        ColorRes.orange9,
        ColorRes.orange10
    )

    var tuanAdapter: TuanAdapter? = null

    /**
     * Decides in initEvent's success handler whether rows are appended or replace the list; only
     * the load-more listener sets it.
     */
    var loadMore: Boolean = false
    /**
     * Start position of the next request; each successful page adds its own size to it.
     */
    var offset = 0
    private val pageSize = 20


    override fun getLayoutResId(): Int = LayoutRes.layoutGroupAction
    override fun isTopMarginEnabled(): Boolean = true
    override fun isLightStatusBar(): Boolean = false
    override fun hasToolbar(): Boolean = true

    override fun onLayoutReady() {
        val items = arrayListOf<BaseToolBarLayout.ToolBarRightItem>()
        toolBarLayout.apply {
            // The title starts empty, and the bar colour set here is later overwritten from
            // orangeColors as the page scrolls.
            setTitleConfig("", 16f, CommonColorRes.titleColor, 3)
            setRightItems(items)
            setBackgroundRes(ColorRes.toolbarBackground)
        }
        toolBarLayout?.setItemClickListener(this)
        toolBarLayout.setBackIconResource(DrawableRes.backIcon)
    }


    override fun initView() {
        BarUtils.setStatusBarLightMode(this, false)
    }

    override fun initTitle() {
        val bgimg = intent.getStringExtra("bgimg")
        Glide.with(this).load(bgimg).into(findViewById<ImageView>(ViewIds.ivBg))
        tuanAdapter = TuanAdapter()
        findViewById<RecyclerView>(ViewIds.rlvGroup).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rlvGroup).adapter = tuanAdapter
        findViewById<RecyclerView>(ViewIds.rlvGroup).isNestedScrollingEnabled = false
        // Both refresh and load-more start off; initEvent turns load-more on only after a page
        // reports hasNextPage.
        findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setEnableLoadMore(false)


    }

    /**
     * Requests pageSize items starting at offset. Example: after a first page of 20 rows the
     * offset is 20, so the next load-more asks for offset 20, length 20.
     */
    override fun initEvent() {
        showLoading()
        val obj = RequestParams.createJsonObject()
        obj.addProperty("offset", offset)
        obj.addProperty("length", pageSize)
        NetRequest(GroupsListBean::class.java, false).apply {
            setBaseUrl(UrlConstants.HOST_MALL)

            setOnSuccess {
                dismissLoading()
                if (loadMore) {
                    findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).finishLoadMore()
                    tuanAdapter?.addData(it.data!!.list)
                } else {
                    tuanAdapter?.setNewData(it.data!!.list)
                }
                findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setEnableLoadMore(it.data!!.hasNextPage)
                offset += it.data!!.list.size
            }

            // A failed request leaves the rows and the offset unchanged, so the next load-more
            // asks for the same page again.
            setOnError { _, _ ->
                dismissLoading()
                if (loadMore) {
                    findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).finishLoadMore(false)
                }
            }
        }.requestPostJson(
            this@GroupActionActivity,
            "Groupon",
            "GetList",
            obj.toString()
        )
    }

    override fun initDataLoad() {
        // Steps the toolbar through orangeColors over the top half of the header. Example: a
        // header 400 high gives a half of 200; scrollY 150 yields 150*100/200 = 75, then 75/10 =
        // 7, so orange8. Since scrollY stays below the half, the index stays at 9 or lower. A
        // header under 2 pixels high gives a half of 0, the test fails and orange10 is used.
        findViewById<NestedScrollView>(ViewIds.scrollView).setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY >= 0 && scrollY < findViewById<ImageView>(ViewIds.ivBg).height / 2) {
                val colorIndex =
                    (scrollY * 100 / (findViewById<ImageView>(ViewIds.ivBg).height / 2)) / 10
                toolBarLayout.setBackgroundResource(orangeColors[colorIndex])
            } else {
                toolBarLayout.setBackgroundResource(orangeColors[9])
            }
        }
        // tuanAdapter is created in initTitle; if it does not exist yet, these safe calls register
        // nothing.
        tuanAdapter?.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/mall/shopdetailactivity")
                .withLong("id", (tuanAdapter!!.data[position] as GroupItem).goodsID.toLong())
                .navigation()
        }
        findViewById<SmartRefreshLayout>(ViewIds.smartRefresh).setOnLoadMoreListener {
            loadMore = true
            initEvent()
        }

        tuanAdapter?.clickListener = {
            createPosterImage(it)
        }
    }

    /**
     * Shares a group item through WeChatShareHelper, using the item's main image as the picture.
     */
    fun createPosterImage(groupItem: GroupItem) {
        showLoading()

        // Drops any query string so only the bare image URL is fetched, e.g. "a.jpg?w=100" becomes
        // "a.jpg"; a URL without "?" is kept whole.
        var q = groupItem.goodsMainImg.indexOf("?");
        if (q == -1) {
            q = groupItem.goodsMainImg.length
        }
        val paramString: String = groupItem.goodsMainImg.substring(0, q)
        // Downloads on the io scheduler and handles the result on the main thread, where the
        // loading dialog and the toasts are shown.
        ApiService.ApiServiceFactory.create().getRawBody(paramString).subscribeOn(Schedulers.io()).
        observeOn(AndroidSchedulers.mainThread()).subscribe({ body ->
            dismissLoading()
            if (body != null) {
                val options = BitmapFactory.Options()
                options.inPreferredConfig = Bitmap.Config.RGB_565
                // Decodes at a quarter of the width and height with 16-bit pixels, which is one
                // sixteenth of the full pixel count.
                options.inSampleSize = 4
                // use closes the response body once decoding finishes or throws.
                val bitmap = body.use { BitmapFactory.decodeStream(it.byteStream(), null, options) }
                // When decoding yields null, nothing is shared and no message is shown.
                if (bitmap != null) {
                    WeChatShareHelper.getInstance().shareGroupon(
                        groupItem.id,
                        SpCache.getSessionBean()?.nickName,
                        groupItem.goodsName,
                        bitmap
                    )
                }

            } else {
                ToastHelper.showMessage("image get failed")
            }
        }, {
            dismissLoading()
            ToastHelper.showMessage("image get failed")
        }).isDisposed
    }


}
