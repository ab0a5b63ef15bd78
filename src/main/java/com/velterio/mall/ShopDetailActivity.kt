/*
 * Shows one product's detail page. initEvent reads the product id and purchase-mode extras and
 * asks CartPresenter2 to load the product. The product arrives through the showGoodDetail
 * callback, which stores it in goodDetail and calls renderGoodDetail to fill the banner, price
 * area, labels, spec summary, HTML description and bottom buttons. The click handlers open
 * SpecDialog2 with the product's specs, or in group mode with the separately fetched actSpecData.
 * The chosen spec then goes to addToCart, which hands it to the presenter, or to buyNow, which
 * packs a one-item CarListBean and routes it to the order payment screen according to orderType.
 * goodDetail, orderType, address, lotteryId and lastClickTime are shared and changed by several
 * handlers, and goodDetail must be set before any handler that reads it runs.
 */
package com.velterio.mall

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.flyco.roundview.RoundRelativeLayout
import com.flyco.roundview.RoundTextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.view.countdownviewlibrary.CountdownView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import com.velterio.commonlibrary.appdataservice.bean.ActGoodBean
import com.velterio.commonlibrary.appdataservice.bean.ActSpecData
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.CarListBean
import com.velterio.commonlibrary.appdataservice.bean.GoodCar
import com.velterio.commonlibrary.appdataservice.bean.GoodDetailBean
import com.velterio.commonlibrary.appdataservice.bean.GoodItem
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDetail
import com.velterio.commonlibrary.appdataservice.bean.SpecInfo
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import com.velterio.commonlibrary.view.AnyRoundImageView
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.velterio.commonlibrary.view.RoundNewTextView

import h.q.a.n.mvp.BaseMvpActivity
import app.ui.toolbar.item.ItemType
import app.ui.toolbar.item.MenuItemView
import app.dialog.BottomDialog
import share.dialog.SharePopupView
import app.core.common.event.EventMessage
import app.network.ResponseHelper
import app.storage.SpCache
import app.auth.ui.BannerImageLoader2
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.HtmlImageGetter
import app.auth.ui.MiscUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.ToastHelper
import app.mall.spec.SpecDialog2
import app.mall.viewmodel.MallViewModel
import app.shop.cart.CartPresenter2
import app.shop.cart.GoodsDetailView

import okhttp3.ResponseBody
import retrofit2.Response

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered under this ARouter path so other screens can open it by route. The class is both the
 * MVP view and its own GoodsDetailView, because createView returns this. Presenter results come
 * back through the overridden callbacks: showGoodDetail, setSelectedCount, setTotalPrice,
 * setAllChecked and clearSelection.
 */
@Route(path = "/mall/shopdetailactivity")
class ShopDetailActivity : BaseMvpActivity<GoodsDetailView, CartPresenter2>(), GoodsDetailView {
    /**
     * Assigned only in showGoodDetail, and reading it before then throws
     * UninitializedPropertyAccessException. addToCart, buyNow and the spec-row callback overwrite
     * its price and payPrice with the selected spec's values. Anything read afterwards, such as
     * the share card price, therefore shows the last selected spec rather than the loaded price.
     */
    lateinit var goodDetail: GoodDetailBean
    /**
     * Click debounce shared by the spec row, the group button and showSpecPicker, so a tap on any
     * of them blocks the others too. A tap must come more than 1000 ms after the last accepted
     * one. For example, an accepted tap at 10000 followed by one at 10800 gives a difference of
     * 800, which is not above 1000, so the second tap is ignored.
     */
    var lastClickTime: Long = 0
    /**
     * Filled only in group mode (orderType 2 from the intent), and only when the spec response
     * parses successfully and reports status 1. Until then it is null and the group button's
     * handler shows no dialog.
     */
    var actSpecData:ActSpecData?=null
    /**
     * Both views are looked up by tag in onLayoutReady and recolored by the scroll listener, which
     * null-checks them first.
     */
    var shareIcon: AppCompatImageView? = null
    var carTag: MenuItemView? = null
    /**
     * Last cart count delivered by the presenter, shown as the badge on the "car" toolbar item.
     */
    private var cartCount = 0
    /**
     * When true, the group button only shows a toast and opens no dialog.
     */
    var joinedGroup = false

    /**
     * Comes from SpCache in initEvent or from the address picker result in onActivityResult. When
     * it is non-null, renderGoodDetail requests freight, and buyNow always passes it to the
     * payment screen together with a hasAddr flag.
     */
    var address : AddressBean? = null

    /**
     * Starts at -1. A selection sets it to the chosen SpecDetail id, or to 0 when the dialog
     * returns a null detail, and it is sent to the presenter and the order item as a Long.
     */
    var specId = -1
    var specInfos = ""
    /**
     * Remains -1 until a spec selection sets it through addToCart, buyNow or setQuantity.
     */
    private var quantity = -1
    /**
     * buyNow has routes for the values 1, 2 and 4. The intent's mOrderType sets the starting
     * value, the buy and lottery dialogs reset it to 1, the group dialog sets 2 or 3, and
     * showSpecPicker sets 4.
     */
    var orderType = 1   //默认单独购买


    /**
     * Filled by initTitle with the five top thumbnail views, in layout order.
     */
    var thumbViews = ArrayList<RoundImageRadiusView>()
    /**
     * Ten toolbar background colors indexed 0 to 9 by the scroll listener, which turns scroll
     * progress through rl_top into an index. Their order therefore sets how the toolbar shade
     * changes as the page scrolls.
     */
    val whiteList = arrayListOf(
        R.color.white_alpha_0,
        R.color.white_alpha_1,
        R.color.white_alpha_2,
        R.color.white_alpha_3,
        R.color.white_alpha_4,
        R.color.white_alpha_5,
        R.color.white_alpha_6,
        R.color.white_alpha_7,
        R.color.white_alpha_8,
        R.color.white_alpha_9
    )


    /**
     * Records the selection, then asks the presenter to add goodDetail.id with this quantity and
     * spec id. A null specDetail gives spec id 0 and keeps the current price and payPrice. The
     * presenter's reply comes back through the view callbacks, such as clearSelection, which
     * reloads the badge count.
     */
    fun addToCart(specDetail: SpecDetail?, quantity: Int, specName: String, type: Int) {
        this.specId = specDetail?.id ?: 0
        this.quantity = quantity
        this.goodDetail.price = specDetail?.price ?: goodDetail!!.price
        this.goodDetail.payPrice = specDetail?.payPrice ?: goodDetail!!.payPrice
        presenter.addToCart(this, goodDetail.id, this.quantity, specId.toLong())
    }

    /**
     * Presenter callback. It keeps the count and writes it as the toolbar badge text through
     * updateTagView.
     */
    override fun setSelectedCount(count: Int) {
        cartCount = count
        toolBarLayout.updateTagView(cartCount.toString() + "")
    }


    /**
     * Builds a CarListBean with exactly one store entry holding exactly one GoodItem, then opens
     * the payment route chosen by orderType. Prices are written to goodDetail first, so the item
     * copies the updated values. item.specDetailInfos is assigned twice, and the second assignment
     * wins: it becomes the dialog's specInfos, or an empty string when specDetail is null. liveID
     * and lotteryID are the intent values, which are -1 when the extras were absent.
     */
    fun buyNow(specDetail: SpecDetail?, quantity: Int, specName: String, type: Int) {
        this.goodDetail!!.price = specDetail?.payPrice ?: goodDetail!!.price
        this.goodDetail!!.payPrice = specDetail?.payPrice ?: goodDetail!!.payPrice
        this.specId = specDetail?.id ?: 0
        this.quantity = quantity
        var carListBean = CarListBean();
        var car = GoodCar()
        var item = GoodItem()
        item.count = this.quantity
        item.mainImg = goodDetail!!.mainImg
        item.specDetailID = specId.toLong()
        item.specDetailInfos = specInfos
        item.goodsName = goodDetail.name
        item.storeID = goodDetail.storeID
        item.specDetailInfos = specDetail?.specInfos ?: ""
        item.goodsID = goodDetail!!.id
        item.price = goodDetail.price
        item.payPrice = goodDetail.payPrice
        item.liveID = liveId
        item.lotteryID = lotteryId
        car.goodsList.add(item)
        car.storeID = goodDetail.storeID
        car.storeLogo = goodDetail.storeLogo
        car.storeName = goodDetail.storeName
        carListBean.storeCartList.add(car)

        var hasAddr = address != null
        // Each route passes the same cart, the detail-origin flag and the address. Type 1 adds
        // isActive, which is true when a lottery id came in. Types 2 and 4 add OrderType and the
        // raw SpecDetail. Each route calls finish() after navigating, so this page is removed from
        // the back stack.
        when (orderType) {
            1 -> {//购买（生成订单）
                ARouter.getInstance().build("/mall/orderpayactivity")
                    .withSerializable("carListBean", carListBean)
                    .withBoolean("isFromlDetail", true)  //是从详情来的
                    .withBoolean("hasAddr",hasAddr)  //是否有地址
                    .withSerializable("addr",address)
                    .withBoolean("isActive",lotteryId !=-1)
                    .navigation();

                finish()
            }
            2 -> { //开团

                ARouter.getInstance().build("/mall/orderpayactivity")
                    .withSerializable("carListBean", carListBean)
                    .withBoolean("isFromlDetail", true)  //是从详情来的
                    .withInt("OrderType", 2)
                    .withSerializable("spec", specDetail)
                    .withBoolean("hasAddr",hasAddr)  //是否有地址
                    .withSerializable("addr",address)
                    .navigation()
                finish()
            }
            4 -> { //秒杀
                ARouter.getInstance().build("/mall/orderpayactivity")
                    .withSerializable("carListBean", carListBean)
                    .withBoolean("isFromlDetail", true)  //是从详情来的
                    .withInt("OrderType", 4)
                    .withSerializable("spec", specDetail)
                    .withBoolean("hasAddr",hasAddr)  //是否有地址
                    .withSerializable("addr",address)
                    .navigation()
                finish()
            }
        }
    }

    /**
     * For each spec type, finds the first item with isCheck set. Types with no checked item are
     * collected into one string, and checked item names into another. For example, with types
     * Color and Size and only "Red" checked, the missing list is "Size  ", so the prompt label is
     * used and the text shows "Size  ". With both types checked, the text becomes "Red  L  ". The
     * method does nothing when specs is null.
     */
    fun refreshSpecSelection() {
        if (goodDetail.specs != null) {
            val stringBuffer = StringBuffer()

            //所有规格类型都选择
            var flag = false
            val stringBuffer1 = StringBuffer()
            for (specs in goodDetail.specs) {
                flag = false
                for (item in specs.specList) {

                    if (item.isCheck) {
                        flag = true
                        stringBuffer1.append(item.name + "  ")
                        break
                    }
                }
                if (!flag)
                    stringBuffer.append(specs.typeName + "  ")
            }

            // An empty missing list means every type had a checked item. This also holds when the
            // spec list itself is empty.
            if (stringBuffer.toString().isEmpty()) {

                findViewById<TextView>(R.id.tv_spelable).setText("已选")
                findViewById<TextView>(R.id.tv_specselect).setText( stringBuffer1.toString())
            } else {
                findViewById<TextView>(R.id.tv_spelable).setText("选择")
                findViewById<TextView>(R.id.tv_specselect).setText( stringBuffer.toString())
            }
        }
    }

    /**
     * Presenter callback that reloads the cart count, which then arrives through setSelectedCount.
     */
    override fun clearSelection() {
        presenter.loadCartCount(this)
    }

    override fun createPresenter(): CartPresenter2 {
        return CartPresenter2()
    }


    /**
     * Fills the page from goodDetail. serverTime is used only for the flash-sale window, so the
     * check uses the server's clock rather than the device's. Blocks run in a fixed order, and
     * later ones override earlier button states: the flash-sale branch shows rtv_buy_kill, the
     * pre-sale block restyles it, the sold-out and removed blocks disable it, and the lottery
     * block finally swaps buy-now and cart for rtv_buy_active.
     */
    fun renderGoodDetail(serverTime: String) {

        // Freight is requested only when an address is already known, and the result arrives in
        // setTotalPrice.
        address?.let {
            presenter.calcFreight(this,
                it.id,
                goodDetail.storeID,
                goodDetail.id
            )
        }

        //banner
        findViewById<Banner>(R.id.banner).setBannerStyle(BannerConfig.NOT_INDICATOR)

        //自定义图片加载功能 常用加载图片框架（Picasso,glide,XUtils,fresco）到imageView的代码整合，在imageLoader中实现
        findViewById<Banner>(R.id.banner).setImageLoader(BannerImageLoader())
        //自定义的图片
        findViewById<Banner>(R.id.banner).setImages(goodDetail.carouselmg)
        //轮播的动画效果
        findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
        //自动翻页的间隔时间
        findViewById<Banner>(R.id.banner).setDelayTime(500)
        // Autoplay is off, so the 500 ms delay set above is not used to advance pages here.
        findViewById<Banner>(R.id.banner).isAutoPlay(false)
        findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.CENTER)
        // Moves the progress strip under the banner to the current page's segment. leftMargin is
        // screenWidth / imageCount * position in integer math. For example, 1080 px and 4 images
        // give a 270 px segment, so page 2 sits at 540. With 7 images the segment is 154, and the
        // margins step by 154.
        findViewById<Banner>(R.id.banner).setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                val progress = findViewById<View>(R.id.progress)
                val layoutParams = progress.layoutParams as RelativeLayout.LayoutParams
                layoutParams.leftMargin = (DensityUtils.getScreenWidth(this@ShopDetailActivity) / goodDetail!!.carouselmg.size) *  position

                findViewById<View>(R.id.progress).layoutParams = layoutParams

                // The video overlay belongs only to page 0, and only when videoUrl is set.
                // INVISIBLE hides the overlay but keeps its layout space.
                if (position == 0 && goodDetail.videoUrl != null) {
                    findViewById<ImageView>(R.id.play_icon).visibility = View.VISIBLE
                    findViewById<RoundImageRadiusView>(R.id.iv_video_img).visibility = View.VISIBLE
                    findViewById<RoundRelativeLayout>(R.id.iv_video_bg).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.play_icon).visibility = View.INVISIBLE
                    findViewById<RoundImageRadiusView>(R.id.iv_video_img).visibility = View.INVISIBLE
                    findViewById<RoundRelativeLayout>(R.id.iv_video_bg).visibility = View.INVISIBLE
                }
            }
        })

        val progress = findViewById<View>(R.id.progress)
        val layoutParams = progress.layoutParams as RelativeLayout.LayoutParams
        // The strip is one segment wide, using the same integer division as the page listener.
        // This relies on carouselmg being non-empty.
        layoutParams.width = DensityUtils.getScreenWidth(this) / goodDetail!!.carouselmg.size
        findViewById<View>(R.id.progress).layoutParams = layoutParams

        findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {

            // When a video exists, a tap on page 0 opens the video player with its URL. Any other
            // tap opens the image viewer with the whole carousel list and the tapped position.
            override fun OnBannerClick(position: Int) {

                //商城点击第一个才显示视频
                if (goodDetail.videoUrl != null && position == 0) {
                    var list = ARouter.getInstance().build("/comment/commentvideoactivity")
                        .withString("video_url", goodDetail.videoUrl)
                    list.navigation()
                } else {
                    var list =  ARouter.getInstance().build("/mall/imgdetail").withStringArrayList("imags", goodDetail.carouselmg).withInt("pos", position)
                    list.navigation()
                }
            }
        }).start()
        // Shows the play icon and the main-image cover at first render. iv_video_bg is only
        // toggled by the page listener.
        if (goodDetail.videoUrl != null) {
            findViewById<ImageView>(R.id.play_icon).visibility = View.VISIBLE
            findViewById<RoundImageRadiusView>(R.id.iv_video_img).visibility = View.VISIBLE
            Glide.with(this)
                .load(goodDetail.mainImg)
                .into(findViewById<RoundImageRadiusView>(R.id.iv_video_img))
        }


        //没有拼团活动时隐藏开团入口
        if (orderType != 2) {
            // The group entry is hidden only outside group mode, and only when the product has no
            // groupon data.
            if (goodDetail.groupon == null) {
                findViewById<RelativeLayout>(R.id.rl_start_tuan).visibility = View.GONE
            }
        }

        //秒杀
        if (goodDetail.seckill != null) {
            // All three times go through DateUtils.toTimestamp, so they share one unit and can be
            // compared directly.
            val curTime = DateUtils.toTimestamp(serverTime).toLong()
            val startTime = DateUtils.toTimestamp(goodDetail.seckill.startTime).toLong()
            val endTime = DateUtils.toTimestamp(goodDetail.seckill.endTime).toLong()
            //秒杀未开始或已结束
            if (startTime + 1 > curTime || endTime <= curTime) {
                findViewById<TextView>(R.id.tv_price).setText(
                    "¥" + String.format(
                        "%.2f", goodDetail!!.price
                    )
                )
                findViewById<TextView>(R.id.tv_price).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.price_text
                    )
                )
            } else {
                // Active sale: activePrice is joined to the currency sign as-is, without the %.2f
                // formatting used for the regular price. The buy-now and cart buttons give way to
                // rtv_buy_kill.
                val stringBuffer = StringBuffer()
                val price = "" + goodDetail.seckill.activePrice
                stringBuffer.append("¥").append(price)
                findViewById<TextView>(R.id.tv_price).setText(stringBuffer.toString())
                findViewById<TextView>(R.id.tv_pricelable).setText("限时抢 (")
                findViewById<TextView>(R.id.rtv_buy_kill).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rtv_buy_now).visibility = View.GONE
                findViewById<TextView>(R.id.rtv_add_car).visibility = View.GONE

                //倒计时
                val endTimeStr = DateUtils.toTimestamp(goodDetail.seckill.endTime).toLong()
                val curTimeStr = DateUtils.toTimestamp(serverTime).toLong()
                // In this branch endTime > curTime already holds, so delta is positive and the
                // countdown and its label are shown.
                val delta = endTimeStr - curTimeStr
                if (delta > 0) {
                    findViewById<CountdownView>(R.id.cdv2).visibility = View.VISIBLE
                    findViewById<CountdownView>(R.id.cdv2).start(delta)
                    findViewById<TextView>(R.id.tv_pricelable2).visibility = View.VISIBLE
                }
            }
        } else {
            findViewById<TextView>(R.id.tv_price).setText("¥" + String.format("%.2f", goodDetail!!.price))
            findViewById<TextView>(R.id.tv_price).setTextColor(ContextCompat.getColor(this, R.color.price_text))
        }

        //预告上架
        if (!goodDetail.isOnShelf
            && goodDetail.onShelfTime != null
            && !(goodDetail.onShelfTime.isEmpty() || goodDetail.isOnShelf)) {

            findViewById<TextView>(R.id.rtv_buy_kill).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rtv_buy_kill).setText("即将上架")
            // Turns rtv_buy_kill into a disabled pre-sale notice, disables the spec row, and shows
            // the formatted launch time under the price.
            findViewById<TextView>(R.id.rtv_buy_kill).setBackground(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.bg_button_disabled
                )
            )
            findViewById<TextView>(R.id.rtv_buy_kill).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_specifice).isEnabled = false
            findViewById<TextView>(R.id.rtv_buy_now).visibility = View.GONE
            findViewById<TextView>(R.id.rtv_add_car).visibility = View.GONE
            findViewById<TextView>(R.id.tv_price).setText("敬请期待")
            findViewById<TextView>(R.id.tv_price).setTextColor(Color.parseColor("#FE5E10"))
            findViewById<TextView>(R.id.tv_price).textSize = DensityUtils.dpToPx(this, 74f).toFloat()
            findViewById<TextView>(R.id.tv_price).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            val stringBuffer = StringBuffer()
            stringBuffer.append("    ").append(DateUtils.formatChineseMonthDayTime(goodDetail.onShelfTime))
                .append("开售")
            var enableStr = stringBuffer.toString()
            val spanBuilder = SpanBuilder()
            spanBuilder.setText(SpannableStringBuilder(enableStr + ""))
            spanBuilder.applyDpStyle(0, 0, 24, R.color.on_shelf_text, false)
            // This call covers the whole built string, from 0 to its length, with the 12 dp style.
            spanBuilder.applyDpStyle(0, 0 + stringBuffer.toString().length, 12, R.color.on_shelf_text, false)
            findViewById<TextView>(R.id.tv_pricelable).setText(spanBuilder.getText())
        }

        findViewById<TextView>(R.id.tv_title).setText(goodDetail.name)
        findViewById<TextView>(R.id.tv_sellCount).setText(goodDetail.sellCount.toString() + "")
        // Only this second text stays on tv_sellCount; the previous line's text is overwritten.
        findViewById<TextView>(R.id.tv_sellCount).setText("已售 " + goodDetail.sellCount)

        MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_sellCount), 1f)

        //商家
        findViewById<TextView>(R.id.tv_mallname).setText(goodDetail.storeName)
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_mallname), 1f)

        // The label row is hidden when there are no labels. At most three labels are shown, in
        // lable1 to lable3, and labels past index 2 match no branch and are not shown.
        if (goodDetail.labels.size == 0) {
            findViewById<LinearLayout>(R.id.ll_lable).visibility = View.GONE
        }

        for (i in 0 until goodDetail.labels.size) {
            when (i) {
                0 -> {
                    findViewById<TextView>(R.id.lable1).setText(goodDetail.labels[i])
                    findViewById<TextView>(R.id.lable1).visibility = View.VISIBLE
                    MiscUtils.setStrokeText(findViewById<TextView>(R.id.lable1), 1f)
                }
                1 -> {
                    findViewById<TextView>(R.id.lable2).setText(goodDetail!!.labels[i])
                    findViewById<TextView>(R.id.lable2).visibility = View.VISIBLE
                    MiscUtils.setStrokeText(findViewById<TextView>(R.id.lable2), 1f)
                }
                2 -> {
                    findViewById<TextView>(R.id.lable3).setText(goodDetail!!.labels[i])
                    findViewById<TextView>(R.id.lable3).visibility = View.VISIBLE
                    MiscUtils.setStrokeText(findViewById<TextView>(R.id.lable3), 1f)
                }
            }
        }
        // The initial summary lists every spec type name, and refreshSpecSelection replaces it
        // once a selection is made. A null specs list hides the spec row entirely.
        if (goodDetail.specs != null) {
            val stringBuffer = StringBuffer()
            for (specs in goodDetail.specs) {
                stringBuffer.append(specs.typeName + "  ")
            }
            findViewById<TextView>(R.id.tv_specselect).setText(stringBuffer!!.toString())
            MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_specselect), 1f)
        } else {
            findViewById<LinearLayout>(R.id.ll_specifice).visibility = View.GONE
        }

        //详情HTML
        val data = "<html>\n" +
                "            <head>\n" +
                "            <meta charset=\"UTF-8\">\n" +
                "            <meta name='viewport' content='width=device-width, initial-scale=1'>\n" +
                "            <style type=\"text/css\">\n" +
                "                html{\n" +
                "                    margin:0;\n" +
                "                    padding:0;\n" +
                "                    -webkit-text-size-adjust:none;\n" +
                "                }\n" +
                "                body{\n" +
                "                    margin: 0;\n" +
                "                    padding: 0;\n" +
                "                }\n" +
                "                img{\n" +
                "                    width: 100%;\n" +
                "                    height: auto;\n" +
                "                    display: block;\n" +
                "                    margin-left: auto;\n" +
                "                    margin-right: auto;\n" +
                "                }\n" +
                "            </style>\n" +
                "            </head>\n" +
                "            <body>\n"

        // Wraps the description in a page whose CSS stretches images to full width.
        val orderData = data + goodDetail.describe +"            </body>\n" +
                "        </html>"

        Glide.with(this).load(goodDetail.storeLogo).into(findViewById<AnyRoundImageView>(R.id.iv_store_logo))

        // The description HTML is rendered in compact mode straight into a TextView. Images are
        // fetched through HtmlImageGetter, which is given the target view and 32f, and no tag
        // handler is used.
        findViewById<AppCompatTextView>(R.id.tv_detail).setText(
            HtmlCompat.fromHtml(
                goodDetail.describe,
                HtmlCompat.FROM_HTML_MODE_COMPACT,
                HtmlImageGetter(
                    this,
                    findViewById<AppCompatTextView>(R.id.tv_detail),
                    32f
                ),
                null
            )
        )

        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its
        // minimum size first. Without that, the icon would not be drawn at a visible size.
        if (goodDetail.isCollected) {


            val drawable = resources.getDrawable(R.mipmap.ic_collected)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

            findViewById<TextView>(R.id.tv_like).setCompoundDrawables(null, drawable, null, null)
        } else {

            val drawable = resources.getDrawable(R.mipmap.ic_uncollected)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

            findViewById<TextView>(R.id.tv_like).setCompoundDrawables(null, drawable, null, null)
        }


        // On shelf with stock at or below zero: sold out. This runs after the flash-sale block, so
        // it overrides the flash-sale buttons and disables the spec row.
        if (goodDetail.isOnShelf) { //已上架
            if (goodDetail.count <= 0) {
                findViewById<TextView>(R.id.rtv_buy_kill).setText("已售罄")

                findViewById<TextView>(R.id.rtv_buy_kill).isEnabled = false
                findViewById<LinearLayout>(R.id.ll_specifice).isEnabled = false
                findViewById<TextView>(R.id.rtv_buy_kill).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rtv_buy_kill).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_button_disabled
                    )
                )
                findViewById<TextView>(R.id.rtv_buy_now).visibility = View.GONE
                findViewById<TextView>(R.id.rtv_add_car).visibility = View.GONE
            }
        }
        // Off shelf with no launch time at all: removed. Off shelf with a launch time belongs to
        // the pre-sale block above instead.
        if (!goodDetail.isOnShelf){
            if (goodDetail.onShelfTime == null) {
                findViewById<TextView>(R.id.rtv_buy_kill).setText("已下架")
                findViewById<TextView>(R.id.rtv_buy_kill).isEnabled = false
                findViewById<LinearLayout>(R.id.ll_specifice).isEnabled = false
                findViewById<TextView>(R.id.rtv_buy_kill).setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_button_disabled
                    )
                )
                findViewById<TextView>(R.id.rtv_buy_kill).visibility = View.VISIBLE
                findViewById<TextView>(R.id.rtv_buy_now).visibility = View.GONE
                findViewById<TextView>(R.id.rtv_add_car).visibility = View.GONE
            }
        }
        // Lottery mode, entered when a lottery id came in the intent. It shows rtv_buy_active and
        // hides buy-now and cart, and leaves rtv_buy_kill as the earlier blocks set it.
        if (lotteryId != -1) { //互动抽奖
            findViewById<TextView>(R.id.rtv_buy_active).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rtv_add_car).visibility = View.GONE
            findViewById<TextView>(R.id.rtv_buy_now).visibility = View.GONE
        }

        MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_contact), 1f)
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_like), 1f)
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.rtv_add_car), 1f)
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.rtv_buy_kill), 1f)
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.rtv_buy_now), 1f)
        MiscUtils.setStrokeText(findViewById<RoundNewTextView>(R.id.tv_apply_rent), 1f)
        MiscUtils.setStrokeText(findViewById<RoundTextView>(R.id.tv_up_lease), 1f)


    }


    /**
     * Builds the two right toolbar items, cart then share. Their tags "car" and "share" must match
     * both the findRightViewByTag lookups below and the names compared in onItemClick2. This
     * activity is registered as the item click listener.
     */
    override fun onLayoutReady() {
        //创建右标签配置项
        val tags = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        run {
            val item1 = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON_TAG, "car")
            item1.iconResId = R.mipmap.ic_car_white
            item1.extraFloat = 10f
            // Initial badge text, replaced when setSelectedCount runs.
            item1.description = "0"
            item1.extraInt = R.color.tag_text
            val item2 = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "share")
            item2.iconResId = R.mipmap.ic_share_white
            item2.marginStart = 10
            tags.add(item1)
            tags.add(item2)
        }
        val toolbar = toolBarLayout
        toolbar.setTitleConfig("", 16f, R.color.title_text, 3)
        toolbar.setRightItems(tags)
        toolbar.setBackgroundRes(R.color.toolbar_bg)

        toolbar?.let {
            it.setItemClickListener(this)
        }

        toolbar.setBackIconResource(R.mipmap.ic_back_white)
        // The casts expect the ICON item to be an AppCompatImageView and the ICON_TAG item to be a
        // MenuItemView.
        shareIcon = toolBarLayout.findRightViewByTag("share") as AppCompatImageView
        carTag = toolBarLayout.findRightViewByTag("car") as MenuItemView
    }

    override fun initTitle() {
        // Adds the five thumbnail views in top-to-bottom id order.
        thumbViews.add(findViewById<RoundImageRadiusView>(R.id.iv_top_1))
        thumbViews.add(findViewById<RoundImageRadiusView>(R.id.iv_top_2))
        thumbViews.add(findViewById<RoundImageRadiusView>(R.id.iv_top_3))
        thumbViews.add(findViewById<RoundImageRadiusView>(R.id.iv_top_4))
        thumbViews.add(findViewById<RoundImageRadiusView>(R.id.iv_top_5))
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun isTopMarginEnabled(): Boolean {
        return true
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_shop_detail
    }

    /**
     * -1 means the extra was absent. Both values are copied into each order item. A lotteryId
     * other than -1 switches on lottery mode in renderGoodDetail, the spec-row dialog and the
     * payment route.
     */
    private var liveId = -1
    var lotteryId = -1
    override fun initView() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initEvent() {
        // A missing id reads as 0, and a missing mOrderType reads as 1, which is single purchase.
        val id = intent.getLongExtra("id", 0)
        liveId = intent.getIntExtra("liveID", -1)
        lotteryId = intent.getIntExtra("lotteryID", -1)
        orderType = intent.getIntExtra("mOrderType", 1)

        if(orderType==2){
             // In group mode the mActGood extra must be present, because it is cast to a non-null
             // type.
             val actGood = intent.getSerializableExtra("mActGood") as ActGoodBean
             // Observed with this activity as the lifecycle owner. actSpecData changes only on a
             // success with status 1 and keeps its previous value otherwise.
             viewModel.getSpec(id).observe(this, Observer { response ->
                 val singleResponse = ResponseHelper.parseSingleResponse(ActSpecData::class.java, response, this)
                 if (singleResponse.isSuccess && singleResponse.status == 1) {
                     actSpecData = singleResponse.data as ActSpecData?
                 }
             })
        }

        // The product arrives through the showGoodDetail callback, which must happen before the
        // handlers below can use goodDetail.
        presenter.loadDetail(this, id)

        // The saved address is shown as state, city, district and street joined with no
        // separators, and the same value is later used for freight and the order.
        address = SpCache.accessor.getAddress()
        if (address != null) {
            //默认显示
            val stringBuffer = StringBuffer()
            stringBuffer.append(address?.state)
                .append(address?.city)
                .append(address?.district)
                .append(address?.address)
            findViewById<TextView>(R.id.tv_addr).setText(stringBuffer.toString())
            findViewById<TextView>(R.id.tv_addr).setTextColor(Color.parseColor("#333333"))

        }
    }

    /**
     * Wires every click and scroll handler. Each purchase path checks for a session first and
     * calls loginCheck when there is none. A product without specDetails only gets a toast,
     * because the spec dialog needs at least one detail.
     */
    override fun initDataLoad() {

        findViewById<TextView>(R.id.rtv_buy_now).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (goodDetail != null) {

                    if (SpCache.accessor.getSession() == null) {
                        presenter.loginCheck(this@ShopDetailActivity)
                    } else {
                        if (goodDetail.specDetails.size == 0) {
                            showToast("没有获取到规格")
                            return
                        }
                        val data = SpecDataBean(goodDetail.count,
                            goodDetail.mainImg,
                            goodDetail.specs,
                            goodDetail.specDetails
                        )
                        // The dialog's callback receives the chosen detail and quantity. An
                        // operationType of -1 is ignored.
                        SpecDialog2.createDialog(this@ShopDetailActivity,data,
                            SpecInfo(),object :SpecDialog2.OnSpecSelectListener{

                            override fun onSpecSelected(detail: SpecDetail?, quantity: Int, goodsName: String, operationType: Int) {
                                // Resets the shared orderType so an earlier group or flash-sale
                                // choice does not send this purchase down another route.
                                orderType = 1
                                if (operationType != -1) {
                                    buyNow(detail, quantity, goodsName, operationType)
                                }
                            }
                        }).show()
                    }
                }
            }
        })

        // Lottery purchase button: the same flow as buy-now, again forcing orderType 1, so buyNow
        // sets isActive from lotteryId.
        findViewById<TextView>(R.id.rtv_buy_active).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (goodDetail != null) {

                    if (SpCache.accessor.getSession() == null) {
                        presenter.loginCheck(this@ShopDetailActivity)
                    } else {
                        if (goodDetail.specDetails.size == 0) {
                            showToast("没有获取到规格")
                            return
                        }
                        val data = SpecDataBean(goodDetail.count,
                            goodDetail.mainImg,
                            goodDetail.specs,
                            goodDetail.specDetails
                        )
                        SpecDialog2.createDialog(this@ShopDetailActivity,data,
                            SpecInfo(),object :SpecDialog2.OnSpecSelectListener{

                            override fun onSpecSelected(detail: SpecDetail?, quantity: Int, goodsName: String, operationType: Int) {
                                orderType = 1
                                if (operationType != -1) {
                                    buyNow(detail, quantity, goodsName, operationType)
                                }
                            }
                        }).show()
                    }
                }
            }
        })

        // Contact requires a session. With CALL_PHONE granted, it shows the bottom dialog, and
        // choosing type 2 starts ACTION_CALL with a tel: Uri. Without the permission, it asks at
        // most once per 48 hours, using the timestamp stored in SpCache slot 4. For example, with
        // the last request at T, a tap at T+10 h shows the settings toast, and a tap at T+49 h
        // records a new time and asks again.
        findViewById<TextView>(R.id.tv_contact).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                if (SpCache.accessor.getSession() == null) {
                    presenter.loginCheck(this@ShopDetailActivity)
                } else {
                    if (PermissionUtils.isGranted(android.Manifest.permission.CALL_PHONE)) {
                        BottomDialog.createBottomDialog(this@ShopDetailActivity, "13000000000", object : BottomDialog.OnTypeSelectedListener {
                            override fun OnSelectType(type: Int) {
                                if (type == 2) {
                                    val intent = Intent(Intent.ACTION_CALL)
                                    val data = Uri.parse("tel: 13000000000")
                                    intent.data = data
                                    startActivity(intent)
                                }
                            }
                        }).show()
                    } else {

                        // The time is saved before the request, so a refusal also starts a new
                        // 48-hour window.
                        if (SpCache.accessor.getTime(4).isEmpty() || (SpCache.accessor.getTime(4).isNotEmpty() && DateUtils.hoursBetweenTimestamps(System.currentTimeMillis().toString(), SpCache.accessor.getTime(4)) > 48)) {
                            //记录本次申请权限的时间，48小时内不再重复申请
                            SpCache.accessor.saveTime(
                                4,
                                System.currentTimeMillis().toString()
                            )

                            RxPermissions(this@ShopDetailActivity).request(android.Manifest.permission.CALL_PHONE).subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean?) {
                                    // Only a grant opens the call dialog. A refusal does nothing
                                    // further.
                                    if (granted!!) {
                                        BottomDialog.createBottomDialog(this@ShopDetailActivity, "13000000000",object : BottomDialog.OnTypeSelectedListener {
                                            override fun OnSelectType(type: Int) {
                                                if (type == 2) {
                                                    val intent = Intent(Intent.ACTION_CALL)
                                                    val data = Uri.parse("tel: 13000000000")
                                                    intent.data = data
                                                    startActivity(intent)
                                                }
                                            }
                                        }).show()
                                    }
                                }
                            })

                        } else {
                            ToastHelper.showMessage("请在设置开启权限")
                        }
                    }
                }
            }
        })
        // Sends the opposite of the current collect flag. The presenter's answer arrives in
        // setAllChecked, which updates both the flag and the icon, so repeated taps keep toggling.
        findViewById<TextView>(R.id.tv_like).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (goodDetail != null) {
                    if (SpCache.accessor.getSession() == null) {
                        presenter.loginCheck(this@ShopDetailActivity)
                    } else {
                        presenter.toggleCollect(this@ShopDetailActivity, goodDetail.id, !goodDetail.isCollected)
                    }
                }

            }
        })
        // Cart path: orderType is left untouched, and any operationType other than -1 goes to
        // addToCart.
        findViewById<TextView>(R.id.rtv_add_car).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (goodDetail != null) {
                    if (SpCache.accessor.getSession() == null) {
                        presenter.loginCheck(this@ShopDetailActivity)
                    } else {
                        if (goodDetail.specDetails.size == 0) {
                            showToast("没有获取到规格")
                            return
                        }
                        val data = SpecDataBean(goodDetail.count,
                            goodDetail.mainImg,
                            goodDetail.specs,
                            goodDetail.specDetails
                        )
                        SpecDialog2.createDialog(this@ShopDetailActivity,data,
                            SpecInfo(),object :SpecDialog2.OnSpecSelectListener{

                            override fun onSpecSelected(detail: SpecDetail?, quantity: Int, goodsName: String, operationType: Int) {
                                if (operationType != -1) {
                                    addToCart(detail, quantity, goodsName, operationType)
                                }
                            }
                        }).show()
                    }
                }

            }
        })

        findViewById<LinearLayout>(R.id.ll_specifice).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Flash-sale products skip this dialog and use showSpecPicker, which routes with
                // orderType 4.
                if (goodDetail.seckill != null) {
                    showSpecPicker()
                } else if (goodDetail != null) {
                    if (SpCache.accessor.getSession() == null) {
                        presenter.loginCheck(this@ShopDetailActivity)
                    } else {
                        if (goodDetail.specDetails.size == 0) {
                            showToast("没有获取到规格")
                            return
                        }
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime > 1000) {
                            lastClickTime = currentTime

                            val data = SpecDataBean(goodDetail.count,
                                goodDetail.mainImg,
                                goodDetail.specs,
                                goodDetail.specDetails
                            )

                            // In lottery mode the confirm button gets its own caption, and
                            // SpecInfo receives false.
                            if(lotteryId!=-1){
                                data.buttonname = "立即购买"
                            }

                            SpecDialog2.createDialog(this@ShopDetailActivity,data,
                                SpecInfo(lotteryId==-1),object :SpecDialog2.OnSpecSelectListener{

                                // Refreshes the summary first, then stores the spec id, info,
                                // quantity and prices. operationType 1 adds to cart, and 2 or 0
                                // buys with orderType 1. Any other value only keeps the selection.
                                override fun onSpecSelected(detail: SpecDetail?, quantity: Int, goodsName: String, operationType: Int) {

                                    refreshSpecSelection()
                                    specId = detail?.id ?: 0
                                    specInfos = detail?.specInfos ?: ""
                                    setQuantity(quantity)
                                    goodDetail.price = detail?.price ?: goodDetail!!.price
                                    goodDetail.payPrice = detail?.payPrice ?: goodDetail!!.payPrice

                                    if (operationType == 1) {
                                        addToCart(detail, quantity, goodsName, operationType)
                                    } else if (operationType == 2 || operationType==0) {
                                        orderType = 1
                                        buyNow(detail, quantity, goodsName, operationType)
                                    }
                                }
                            }).show()
                        }
                    }
                }
            }
        })


        // Group entry: a session is required, it is blocked once joinedGroup is set, and it needs
        // actSpecData. The dialog uses the activity spec data with the count selector disabled.
        // Whether the button text contains "开团" decides both the confirm caption and, re-read at
        // selection time, orderType 2 or 3.
        findViewById<TextView>(R.id.open_tuan).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                if (goodDetail != null) {
                    if (SpCache.accessor.getSession() == null) {
                        presenter.loginCheck(this@ShopDetailActivity)
                    } else {
                        if (joinedGroup) {
                            showToast("您已参与该团")
                            return
                        }
                        // actSpecData is loaded in group mode (initEvent); until it arrives the
                        // group entry does nothing.
                        actSpecData?.let {
                            if (it.specDetails.size == 0) {
                                showToast("没有获取到规格")
                                return
                            }

                            var currentTime = System.currentTimeMillis()
                            if (currentTime - lastClickTime > 1000) {
                                lastClickTime = currentTime

                                var data = SpecDataBean(goodDetail.count,
                                    goodDetail.mainImg,
                                    actSpecData!!.specs,
                                    actSpecData!!.specDetails
                                )
                                data.enbaleSelectCount = false
                                if (findViewById<TextView>(R.id.open_tuan).text.toString().contains("开团")) {
                                    data.buttonname = "确认开团"
                                } else {
                                    data.buttonname = "确认参团"
                                }

                                SpecDialog2.createDialog(this@ShopDetailActivity,data,
                                    SpecInfo(),object :SpecDialog2.OnSpecSelectListener{

                                    override fun onSpecSelected(detail: SpecDetail?, quantity: Int, goodsName: String, operationType: Int) {
                                        if (findViewById<TextView>(R.id.open_tuan).text.toString().contains("开团")) {
                                            orderType = 2
                                        } else {
                                            orderType = 3
                                        }

                                        if (operationType != -1) {
                                            buyNow(detail, quantity, goodsName, operationType)
                                        }
                                    }
                                }).show()
                            }
                        }
                    }
                }
            }
        })

        // Flash-sale button. While it is disabled (sold out, removed, or pre-sale) taps do not
        // reach this listener.
        findViewById<TextView>(R.id.rtv_buy_kill).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showSpecPicker()
            }
        })

        // Opens the address list in selection mode with request code 200. The answer is handled in
        // onActivityResult.
        findViewById<LinearLayout>(R.id.ll_select_mall).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ARouter.getInstance().build("/personal/addrmanageactivity")
                    .withBoolean("isSelectItem",true)
                    .navigation(this@ShopDetailActivity,200)
            }
        })


        // Fades the toolbar while rl_top scrolls away. index = scrollY * 100 / height / 10, and
        // multiplying first keeps integer division from dropping to 0. For example, height 500 and
        // scrollY 320 give 32000 / 500 = 64, then 6, so whiteList[6] is used with the dark icons
        // because 6 > 5. Since scrollY < height, the index stays within 0 to 9. At scrollY 0 or
        // beyond the header nothing changes, and the last shade stays.
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY > 0) {
                    if (scrollY < findViewById<RelativeLayout>(R.id.rl_top).height) {
                        val index =
                            (scrollY * 100 / findViewById<RelativeLayout>(R.id.rl_top).height / 10)
                        run {
                            val toolbarLayout = toolBarLayout

                            toolbarLayout.setBackgroundResource(whiteList[index])
                            if (index > 5) {
                                toolbarLayout.setBackIconResource(R.mipmap.ic_back_black)
                                if (shareIcon != null) {
                                    shareIcon!!.setImageResource(R.mipmap.ic_share_black)
                                }
                                if (carTag != null) {
                                    carTag!!.setIconResource(R.mipmap.ic_car_black)
                                }
                            } else {
                                toolbarLayout.setBackIconResource(R.mipmap.ic_back_white)
                                if (shareIcon != null) {
                                    shareIcon!!.setImageResource(R.mipmap.ic_share_white)
                                }
                                if (carTag != null) {
                                    carTag!!.setIconResource(R.mipmap.ic_car_white)
                                }
                            }
                        }
                    }
                }
            }
        })



    }

    /**
     * Flash-sale picker. It runs the same session, empty-spec and 1000 ms checks as the spec row,
     * and on selection forces orderType 4 so buyNow takes the flash-sale route.
     */
    fun showSpecPicker() {
        if (goodDetail != null) {
            if (SpCache.accessor.getSession() == null) {
                presenter.loginCheck(this@ShopDetailActivity)
            } else {
                if (goodDetail.specDetails.size == 0) {
                    showToast("没有获取到规格")
                    return
                }
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime
                    val data = SpecDataBean(goodDetail.count,
                        goodDetail.mainImg,
                        goodDetail.specs,
                        goodDetail.specDetails
                    )
                    SpecDialog2.createDialog(this@ShopDetailActivity,data,
                        SpecInfo(),object :SpecDialog2.OnSpecSelectListener{

                        override fun onSpecSelected(detail: SpecDetail?, quantity: Int, goodsName: String, operationType: Int) {
                            orderType = 4
                            if (operationType != -1) {
                                buyNow(detail, quantity, goodsName, operationType)
                            }
                        }
                    }).show()
                }
            }
        }
    }

    /**
     * Stores the quantity chosen in the spec-row dialog.
     */
    fun setQuantity(count: Int) {
        this.quantity = count
    }

    /**
     * Refreshes the badge whenever the page returns to the foreground with a session, for example
     * after login or after visiting the cart.
     */
    override fun onResume() {
        super.onResume()

        if (SpCache.accessor.getSession() != null) {
            presenter.loadCartCount(this)
        }
    }

    override fun createView(): GoodsDetailView {
        return this
    }

    /**
     * Stores the loaded product before rendering, because renderGoodDetail and every handler read
     * goodDetail.
     */
    override fun showGoodDetail(goodDetailBean: GoodDetailBean, serverTime: String) {
        this.goodDetail=goodDetailBean
        renderGoodDetail(serverTime)
    }

    /**
     * Exactly 0f shows the free-shipping text. Any other value is joined to the currency sign
     * using Float's toString, so 8f shows as "¥8.0".
     */
    override fun setTotalPrice(price: Float) {

        findViewById<TextView>(R.id.tv_freightCont).setText(if (price == 0f) "免运费" else "¥" + price)
        findViewById<TextView>(R.id.tv_freightCont).setTextColor(Color.parseColor("#333333"))
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_freightCont), 1f)
    }

    /**
     * Handles the toolbar items by tag name. Share without a session goes straight to the login
     * route. Share is throttled to one attempt per 2000 ms, and lastShareTime is updated before
     * the recommendCode check, so a missing code also starts the window. Cart requires a session,
     * or else calls loginCheck.
     */
    override fun onItemClick2(viewType: Int, name: String, view: View) {

        if (name == "share") {
            if (SpCache.accessor.getSession() == null) {
                ARouter.getInstance().build("/login/loginactivity").navigation()
                return
            }
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastShareTime < 2000) {
                return
            }
            lastShareTime = currentTime

            //分享二维码页面
            val person = SpCache.accessor.getPerson()
            // Without a recommend code the share silently stops.
            val code = person?.recommendCode ?: return
            // Requests a QR code for this product with type 1 and the user's code. The card is
            // built only on a successful response, and baseEntity.data is passed to Glide as the
            // QR image source.
            viewModel.getShareQrCode(goodDetail.id, 1, code).observe(this, object : Observer<Response<ResponseBody>> {
                override fun onChanged(responseBodyResponse: Response<ResponseBody>) {
                    val baseEntity = ResponseHelper.parseSingleResponse(
                        String::class.java,
                        responseBodyResponse,
                        this@ShopDetailActivity
                    )
                    if (baseEntity.isSuccess) {
                        //生成view
                        val inflater = LayoutInflater.from(this@ShopDetailActivity)
                        val view = inflater.inflate(R.layout.layout_share_shop, null)

                        if (goodDetail != null) {
                            Glide.with(this@ShopDetailActivity)
                                .load(goodDetail.mainImg)
                                .apply(BannerImageLoader2.centerCropOptions())
                                .into(view.findViewById<ImageView>(R.id.img_goods))
                            Glide.with(this@ShopDetailActivity)
                                .load(SpCache.accessor.getPerson()?.avatarUrl)
                                .apply(BannerImageLoader2.centerCropOptions())
                                .into((view.findViewById<ImageView>(R.id.img_avatar)))
                            (view.findViewById<AppCompatTextView>(R.id.share_shop_title)).setText(goodDetail.name)

                            // The price is always shown with two decimals after "¥ ". The first
                            // two characters are styled at 12 sp and the rest at 20 sp, so 19.9
                            // shows as "¥ 19.90" with a larger number.
                            val priceStr = String.format("%.2f", goodDetail.price)
                            var str = priceStr.toString()
                            var enableStr = SpannableStringBuilder("¥ ").append(str)
                            val spanBuilder = SpanBuilder()
                            spanBuilder.setText(enableStr)
                            spanBuilder.applySpStyle(0, 2, 12, R.color.share_price, false)
                            spanBuilder.applySpStyle(2, enableStr.length, 20, R.color.share_price, false)
                            (view.findViewById<AppCompatTextView>(R.id.share_shop_goods_price)).setText(spanBuilder.getText())

                        }

                        //二维码
                        val textUserName = view.findViewById<AppCompatTextView>(R.id.text_username)
                        val imgQrCode = view.findViewById<RoundImageRadiusView>(R.id.img_qr_code)
                        Glide.with(this@ShopDetailActivity)
                            .load(baseEntity.data)
                            .apply(BannerImageLoader2.centerCropOptions())
                            .into(imgQrCode)

                        textUserName.setText(SpCache.accessor.getPerson()!!.nickName.toString())

                        //显示
                        val popupView = SharePopupView(this@ShopDetailActivity)
                        popupView.setContentView(view, this@ShopDetailActivity)
                        popupView.showDialog()
                    }
                }
            })

        } else if (name == "car") {
            if (SpCache.accessor.getSession() == null) {
                presenter.loginCheck(this@ShopDetailActivity)
            } else {
                ARouter.getInstance().build("/mall/shopcaractivity").navigation()
            }
        }
    }

    /**
     * Presenter callback for the collect state. It updates the flag as well as the icon, so the
     * next like tap sends the opposite value.
     */
    override fun setAllChecked(isChecked: Boolean) {
        if (isChecked) {
            goodDetail.isCollected=true
            val drawable = resources.getDrawable(R.mipmap.ic_collected)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

            findViewById<TextView>(R.id.tv_like).setCompoundDrawables(null, drawable, null, null)
        } else {
            goodDetail.isCollected=false
            val drawable = resources.getDrawable(R.mipmap.ic_uncollected)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tv_like).setCompoundDrawables(null, drawable, null, null)
        }
    }


    /**
     * 用户选择地址
     * @param requestCode Int
     * @param resultCode Int
     * @param data Intent?
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Checks the result code, not the request code, for 200. The addr extra must then hold an
        // AddressBean, because it is cast to a non-null type. Freight is recalculated for the new
        // address, which requires goodDetail to be loaded.
        if (resultCode == 200) {
            address = data?.getSerializableExtra("addr") as AddressBean
            val stringBuffer = StringBuffer()
            stringBuffer.append(address?.state)
                .append(address?.city)
                .append(address?.district)
                .append(address?.address)
            findViewById<TextView>(R.id.tv_addr).setText(stringBuffer.toString())
            findViewById<TextView>(R.id.tv_addr).setTextColor(Color.parseColor("#333333"))
            MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_addr), 1f)

            presenter.calcFreight(
                this,
                address!!.id,
                goodDetail.storeID,
                goodDetail.id
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initView, so the event bus no longer delivers to this
        // finished activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. Event code 1104 closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        if (eventMessage.getCode() == 1104) {
            finish()
        }
    }


    /**
     * Timestamp of the last accepted share tap, used for the 2000 ms throttle in onItemClick2.
     */
    private var lastShareTime: Long = 0

    /**
     * Loader used by the banner. Each carousel entry is passed as path and loaded by Glide with
     * the banner's context into that page's ImageView.
     */
    inner class BannerImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load(path).into(imageView)
        }
    }

    //-----------------viewModel
    val viewModel: MallViewModel by lazy { MallViewModel() }
}
