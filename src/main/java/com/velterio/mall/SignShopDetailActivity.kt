/*
 * Shows the detail page for one product. It fetches the product by the id in the launch intent and
 * fills a banner that has a page-position bar and an optional video cover, along with the title,
 * price and HTML description. It also loads the freight for the cached address. Buying runs from
 * the spec dialog to createOrder, which totals the price, caps the shopping-money deduction and
 * posts the order, then to showPayDialog and pay, with the PayListener callbacks ending the flow.
 * mData, freightPrice, address and orderIds are shared state that these steps read and overwrite
 * in turn. The toolbar fades as the page scrolls and its cart badge refreshes on every resume.
 */
package com.velterio.mall

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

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
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.loader.ImageLoader
import app.base.UrlConstants
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.FreightBean
import com.velterio.commonlibrary.appdataservice.bean.SignGoodDetailBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDetail
import com.velterio.commonlibrary.appdataservice.bean.SpecInfo
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.PayUtil
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import app.ui.toolbar.item.ItemType
import app.ui.toolbar.item.MenuItemView as TagView
import app.storage.SpCache
import app.network.ResponseHelper
import app.common.RequestParams
import app.dialog.BottomDialog
import app.dialog.PayDialog
import share.dialog.SharePopupView
import app.core.common.event.EventMessage
import app.auth.ui.BannerImageLoader2
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.HtmlImageGetter
import app.auth.ui.MiscUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.ToastHelper
import app.ui.dialog.TwoButtonDialog
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import com.velterio.commonlibrary.view.RoundImageRadiusView
import app.ui.dialog2.WidthDialog
import app.mall.spec.SpecDialog
import app.mall.viewmodel.MallViewModel

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Locale

@Route(path = "/mall/signshopdetailactivity")
class SignShopDetailActivity : MvvmActivity(), PayListener {
    /**
     * Also returned from getViewModel, so every request in this class goes through this one
     * instance.
     */
    val shopService by lazy { MallViewModel() }
    private var goodsId = 0L
    /**
     * Assigned only when loadGoodsDetail gets a successful reply. Click handlers check
     * ::mData.isInitialized first, while bindGoodsDetail, onActivityResult and the dialog code
     * read it directly.
     */
    lateinit var mData: SignGoodDetailBean
    /**
     * createOrder clears this before adding the new id, so it holds exactly one entry when it is
     * handed to pay.
     */
    var orderIds = ArrayList<Long>()
    var payDialog: Dialog? = null
    /**
     * Non-null once showSpecDialog has run. loadFreight treats that as the sign that it can push a
     * new freight value into SpecDialog.
     */
    var specDialog: Dialog? = null
    var cartCount: Int = 0
    var cartView: TagView? = null
    /**
     * Time of the last accepted buy click, compared against a 1000 ms gap in showSpecDialog.
     */
    private var lastClickTime = 0L
    /**
     * Starts at 0 and is overwritten by each successful loadFreight. showSpecDialog and
     * createOrder read whatever value is current when they run, so an order placed before a
     * freight reply arrives uses 0 or the freight of the previous address.
     */
    var freightPrice = 0f
    private var address: AddressBean? = null
    /**
     * Time of the last accepted share tap, used for a 2-second throttle.
     */
    private var lastShareTime = 0L
    /**
     * Ten toolbar backgrounds, picked by how far the page has scrolled through rl_top in tenths.
     * Index 0 is used near the top of that area and index 9 near its bottom.
     */
    val mWhiteList = arrayListOf(
        R.color.white_1, R.color.white_2, R.color.white_3, R.color.white_4, R.color.white_5,
        R.color.white_6, R.color.white_7, R.color.white_8, R.color.white_9, R.color.white_10
    )

    override fun getViewModel(): BaseViewModel {
        return shopService
    }

    override fun initListener() {
        // A missing extra gives 0, which is still passed to loadGoodsDetail.
        goodsId = intent.getLongExtra("id", 0L)
        loadGoodsDetail(goodsId)
        // bindGoodsDetail reads this field when the detail reply arrives and uses it to request
        // freight.
        address = SpCache.getAddress()
    }

    /**
     * On success with status 1, takes the freight of the first list item and keeps it in
     * freightPrice. If the spec dialog has been created, it also hands the value to SpecDialog.
     */
    fun loadFreight(addressId: Int, storeId: Long, goodsId: Long) {
        shopService.calcFreight(addressId, storeId, goodsId).observe(this, Observer {
            val parseList = ResponseHelper.parseListResponse(FreightBean::class.java, it, this)
            if (parseList.isSuccess && parseList.status == 1) {
                freightPrice = parseList.data[0].freight
                if (specDialog != null) {
                    SpecDialog.showFreight(freightPrice)
                }
            }
        })
    }

    fun bindGoodsDetail(serverTime: String) {
        // Freight is only requested when an address was cached. Otherwise freightPrice keeps its
        // current value until an address is chosen from the spec dialog.
        address?.let { loadFreight(it.id, mData.storeID.toLong(), mData.goodsID.toLong()) }

        val banner = findViewById<Banner>(R.id.sign_shop_detail_banner)

        banner.setBannerStyle(0)
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(mData.carouseImg)
        banner.setBannerAnimation(Transformer.Default)
        banner.setDelayTime(500)
        banner.isAutoPlay(false)
        banner.setIndicatorGravity(6)
        // Only onPageSelected acts. It moves the position bar, and it shows the video overlay only
        // while page 0 is selected and the product has a video.
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(index: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(index: Int) {
                val progress = findViewById<View>(R.id.progress)
                val layout = progress.layoutParams as RelativeLayout.LayoutParams
                // Each image gets an equal slice of the screen width. For example, 1080 px and 4
                // images give 270 px slices, so index 2 puts the bar's left edge at 540 px.
                layout.leftMargin = (DensityUtils.getScreenWidth(this@SignShopDetailActivity) / mData.carouseImg.size) * index
                progress.layoutParams = layout

                // Page 0 counts as the video page whenever videoUrl is set. The tap handler below
                // uses the same rule.
                if ((index == 0) && mData.videoUrl != null) {
                    findViewById<ImageView>(R.id.play_icon).visibility = View.VISIBLE
                    findViewById<RoundImageRadiusView>(R.id.iv_video_img).visibility = View.VISIBLE
                    findViewById<RoundRelativeLayout>(R.id.iv_video_bg).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.play_icon).visibility = View.INVISIBLE
                    findViewById<RoundImageRadiusView>(R.id.iv_video_img).visibility = View.INVISIBLE
                    findViewById<RoundRelativeLayout>(R.id.iv_video_bg).visibility = View.INVISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Gives the bar the width of one slice before any page change, matching the margin math in
        // onPageSelected.
        val progress = findViewById<View>(R.id.progress)
        val layout = progress.layoutParams as RelativeLayout.LayoutParams
        val screenWidth = DensityUtils.getScreenWidth(this)
        layout.width = screenWidth / mData.carouseImg.size
        progress.layoutParams = layout

        // A tap on page 0 opens the video player when there is a video. Any other tap opens the
        // image viewer at the tapped index with the full image list. start() is chained after the
        // listener, so the banner starts only once every setting above has been applied.
        banner.setOnBannerListener {
            if (mData.videoUrl != null && it == 0) {
                ARouter.getInstance()
                    .build("/comment/commentvideoactivity")
                    .withString("video_url", mData.videoUrl)
                    .navigation()
            } else {
                ARouter.getInstance()
                    .build("/mall/imgdetail")
                    .withStringArrayList("imags", mData.carouseImg)
                    .withInt("pos", it)
                    .navigation()
            }
        }.start()

        // Only play_icon and iv_video_img are made visible here. iv_video_bg keeps its layout
        // visibility until onPageSelected changes it.
        if (mData.videoUrl != null) {
            findViewById<ImageView>(R.id.play_icon).visibility = View.VISIBLE
            findViewById<RoundImageRadiusView>(R.id.iv_video_img).visibility = View.VISIBLE

            Glide.with(this)
                .load(mData.goodsMainImg)
                .into(findViewById<RoundImageRadiusView>(R.id.iv_video_img))
        }
        findViewById<TextView>(R.id.tv_title).text = mData.goodsName
        findViewById<TextView>(R.id.tv_sellCount).text = "已售 ${mData.sellCount}"
        findViewById<TextView>(R.id.tv_price).apply {
            // Formatted with the default locale, unlike the Locale.US amounts in createOrder, so
            // the decimal mark follows the device settings.
            text = "¥${String.format("%.2f", mData.activePrice)}"
            setTextColor(ContextCompat.getColor(this@SignShopDetailActivity, R.color.price_color))
        }
        findViewById<AppCompatTextView>(R.id.tv_detail).apply {
            // describe is parsed as HTML, and images embedded in it are resolved through
            // HtmlImageGetter, which receives this text view.
            text = HtmlCompat.fromHtml(mData.describe, HtmlCompat.FROM_HTML_MODE_COMPACT, HtmlImageGetter(this@SignShopDetailActivity, this, 32f), null)
        }

        // An already-bought product swaps the buy button for rtv_buy_off. The click listener set
        // in initData stays on the hidden view.
        if (mData.isBuyed) {
            findViewById<TextView>(R.id.rtv_buy_now).visibility = View.GONE
            findViewById<RoundTextView>(R.id.rtv_buy_off).visibility = View.VISIBLE
        }

        MiscUtils.setStrokeText(findViewById<TextView>(R.id.tv_call_seller), 1f)
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.sell_price), 1f)
    }

    override fun initData() {
        // Before login, a click goes to the login page. After login, clicks are ignored until the
        // detail has loaded, because showSpecDialog reads mData.
        findViewById<TextView>(R.id.rtv_buy_now).setOnClickListener {
            if (SpCache.getSession() == null) {
                navigateToLogin()
            } else if (::mData.isInitialized) {
                showSpecDialog()
            }
        }

        findViewById<TextView>(R.id.tv_call_seller).setOnClickListener {
            if (SpCache.getSession() == null) {
                navigateToLogin()
            } else {
                checkPermissionCallPhone()
            }

        }

        // Only scroll positions inside rl_top change the toolbar. Past that area, the last
        // background and icons that were set remain.
        findViewById<NestedScrollView>(R.id.siv_goods).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (scrollY > 0 && scrollY < findViewById<RelativeLayout>(R.id.rl_top).height) {
                    // The index is the scrolled share of rl_top in tenths, which stays within 0..9
                    // because scrollY is below the height. For example, height 400 and scrollY 250
                    // give 25000/400 = 62, then 6, so white_7 is used. apply runs the icon switch
                    // on that same index: dark icons above 5, white icons otherwise.
                    toolbar.setBackgroundResource(mWhiteList[(scrollY * 100 / findViewById<RelativeLayout>(R.id.rl_top).height / 10).apply {
                        if (this > 5) {
                            toolbar.setBackIconResource(R.drawable.back_b)
                            cartView?.setIconResource(R.drawable.cart_icon_b)
                        } else {
                            toolbar.setBackIconResource(R.drawable.back_w)
                            cartView?.setIconResource(R.drawable.cart_icon_w)
                        }
                    }])
                }
            }
        })
    }

    /**
     * Computes the amounts, builds the order JSON and posts it. Example: payPrice 19.9, 2 items
     * and freight 6 give shouldPay "45.80". With a shopping balance of 30, the deduction stays 30
     * and payamount is 15.8. With a balance of 60, the deduction is capped at 45.8 and payamount
     * is 0.
     */
    fun createOrder(goodDetail: SpecDetail, totalCount: Int, specInfo: String, canUseGwj: Boolean) {
        showLoading()
        //创建订单
        val requestParam = RequestParams.createJSONObject()
        // Locale.US keeps a dot as the decimal mark, so toFloat can parse the string back.
        val shouldPay = String.format(Locale.US, "%.2f", goodDetail.payPrice * totalCount + freightPrice)

        var canUseShoppingGold = SpCache.getPerson()!!.shoppingAmount
        if (canUseShoppingGold >= shouldPay.toFloat()) {
            canUseShoppingGold = shouldPay.toFloat()
        }
        var shoppingMoney = String.format(Locale.US, "%.2f", canUseShoppingGold)

        val payamount: Float
        // Without shopping money, the full total is due and shoppingMoney is sent as 0, even
        // though a deduction was worked out above.
        if (!canUseGwj) {
            payamount = shouldPay.toFloat()
            shoppingMoney = "0"
        } else {
            payamount = shouldPay.toFloat() - canUseShoppingGold
        }
        // Prices are sent as floats parsed from the two-decimal strings. addressId comes from the
        // cached or chosen address, and goods holds a single item object.
        requestParam.apply {
            put("freightPrice", freightPrice)
            put("totalPrice", shouldPay.toFloat())
            put("shoppingMoney", shoppingMoney.toFloat())
            put("addressId", address?.id)

            put("goods", JSONObject().apply {
                put("goodsID", goodsId)
                put("specDetailID", goodDetail.id)
                put("count", totalCount)
                put("price", goodDetail.price)
                put("payPrice", goodDetail.payPrice)
                put("remark", "")
            })
            put("isAnonymous", true)/// 匿名购物
            put("remark", "")
        }

        // Loading is dismissed whatever the reply. On success, the returned order id replaces the
        // contents of orderIds and the pay dialog opens with payamount. Any other reply shows the
        // server message.
        shopService.createSignOrder(requestParam.toString()).observe(this, Observer {
            dismissLoading()
            val parseSingle = ResponseHelper.parseSingleResponse(Int::class.javaObjectType, it, this)
            if (parseSingle.isSuccess && parseSingle.status == 1) {
                orderIds.clear()
                orderIds.add(parseSingle.data.toLong())
                showPayDialog(payamount, canUseGwj)
            } else {
                showToast(parseSingle.message)
            }
        })
    }

    /**
     * Builds the spec dialog's data from mData plus the current freight, and routes its selection
     * callback. clickType 0 places an order and -1 does nothing. clickType 10 opens the address
     * list for a result with request code 200, which onActivityResult handles.
     */
    fun showSpecDialog() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime > 1000) { //防止频繁点击
            lastClickTime = nowTime
            val specDataBean = SpecDataBean(
                mData.count,
                mData.goodsMainImg,
                mData.specs,
                mData.specDetails
            )
            // Freight is copied when the dialog opens. Later freight replies reach the dialog
            // through SpecDialog.showFreight instead.
            specDataBean.apply {
                freight = freightPrice
                enbaleSelectCount = false
                canusedGwj = true
            }
            val specDialog = SpecDialog.createDialog(
                this,
                specDataBean,
                SpecInfo(),
                object : SpecDialog.SelectListener {
                    override fun onSelect(
                        goodDetail: SpecDetail?,
                        totalCount: Int,
                        specInfo: String,
                        clickType: Int,
                        canUseGwj: Boolean
                    ) {
                        when (clickType) {
                            // goodDetail is nullable in the callback but is taken as non-null for
                            // an order click.
                            0 -> {
                                //创建订单
                                createOrder(goodDetail!!, totalCount, specInfo, canUseGwj)
                            }
                            -1 -> {

                            } //关闭dialog

                            10 -> { //地址列表
                                ARouter.getInstance().build("/personal/addrmanageactivity")
                                    .withBoolean("isSelectItem", true)
                                    .navigation(this@SignShopDetailActivity, 200)
                            }
                        }
                    }
                })
            // Stored so that loadFreight knows a dialog exists. The field keeps the last dialog
            // even after it closes.
            this.specDialog = specDialog
            specDialog?.show()
        }
    }

    fun navigateToLogin() { //跳转到登录页面
        ARouter.getInstance().build("/login/loginactivity").navigation()
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy. SpecDialog is reset because this
     * page also drives it through static calls such as showFreight and showAddress.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        SpecDialog.reset()
    }

    /**
     * Runs on every return to the page, so the cart badge refreshes after visiting the cart or
     * logging in.
     */
    override fun onResume() {
        super.onResume()
        if (SpCache.getSession() != null) {
            loadCartCount()
        }
    }

    /**
     * If the request fails, mData stays uninitialized, and the buy and share handlers stay
     * inactive.
     */
    fun loadGoodsDetail(goodsId: Long) {
        showLoading()
        shopService.getSignShopDetail(goodsId).observe(this@SignShopDetailActivity, Observer {
            dismissLoading()
            val parseSingle =
                ResponseHelper.parseSingleResponse(SignGoodDetailBean::class.java, it, this)
            if (parseSingle.isSuccess) {
                mData = parseSingle.data
                bindGoodsDetail(parseSingle.serverTime)
            }
        })
    }

    override fun isTitleBarEnabled() = true

    override fun needsStatusBarPadding() = true

    /**
     * Builds the toolbar with a cart item tagged car whose badge starts at "0", plus a white back
     * icon. It keeps the cart view so the scroll listener can swap its icon.
     */
    override fun onCreated() {
        val rightItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()

        val carItem = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON_TAG, "car")
        carItem.iconResId = R.drawable.cart_icon_w
        carItem.extraFloat = 10f
        carItem.description = "0"
        carItem.extraInt = R.color.cart_tag_text

        val shareItem = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "share")
        shareItem.iconResId = R.drawable.s_shop_share_ic
        shareItem.marginStart = 10

        rightItems.add(carItem)

        toolbar.setTitleConfig(
            "", 16f, com.velterio.commonlibrary.R.color.title_text,
            3
        )
        toolbar.setRightItems(rightItems)
        toolbar.setBackgroundRes(R.color.toolbar_bg)
        toolbar.setItemClickListener(this)
        toolbar.setBackIconResource(R.drawable.back_w)

        // The cast assumes the toolbar created a TagView for the car item.
        cartView = toolbar.findRightViewByTag("car") as TagView
    }

    /**
     * Both tags send logged-out users to the login page first and stop there.
     */
    override fun onItemClick2(index: Int, tag: String, view: View) {
        when (tag) {
            "car" -> {
                if (SpCache.getSession() == null) {
                    navigateToLogin()
                    return
                }
                ARouter.getInstance().build("/mall/shopcaractivity").navigation()
            }

            "share" -> {
                if (SpCache.getSession() == null) {
                    navigateToLogin()
                    return
                }
                // Sharing also needs the detail to be loaded and at least 2 seconds since the last
                // accepted tap.
                if (!::mData.isInitialized) return

                val now = System.currentTimeMillis()
                if (now - lastShareTime < 2 * 1000) return
                lastShareTime = now

                // Nothing happens when the person or recommendCode is missing. Otherwise, a QR
                // code for this goods is requested with type 3, and on success a poster view is
                // filled in and shown in a SharePopupView.
                SpCache.getPerson()?.let {
                    it.recommendCode?.let { it1 ->
                        shopService.getShareQrCode(mData.goodsID.toLong(), 3, it1)
                            .observe(this, Observer {
                                val parseSingle =
                                    ResponseHelper.parseSingleResponse(String::class.java, it, this)
                                if (parseSingle.isSuccess) {
                                    val shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_popup, null)

                                    if (mData != null) {
                                        Glide.with(this).load(mData.goodsMainImg).apply(BannerImageLoader2.centerCropOptions()).into(
                                            shareView.findViewById<ImageView>(R.id.iv_goods_share))
                                        Glide.with(this).load(SpCache.getPerson()?.avatarUrl).apply(BannerImageLoader2.centerCropOptions()).into(
                                            shareView.findViewById<ImageView>(R.id.avatar))
                                        shareView.findViewById<AppCompatTextView>(R.id.share_shop_title).text = mData.goodsName
                                        // "¥ " takes indices 0 to 2 and is shown at 12 sp, the
                                        // rest at 20 sp. For example, "¥ 19.90" is styled as 0..2
                                        // and 2..7.
                                        val priceText = SpannableStringBuilder("¥ ").append(String.format("%.2f", mData.activePrice))
                                        val spanBuilder = SpanBuilder()
                                        spanBuilder.setText(priceText)
                                        spanBuilder.applySpStyle(0, 2, 12, R.color.share_price, false)
                                        spanBuilder.applySpStyle(2, priceText.length, 20, R.color.share_price, false)
                                        shareView.findViewById<AppCompatTextView>(R.id.share_shop_goods_price).text = spanBuilder.build()
                                    }

                                    shareView.findViewById<AppCompatTextView>(R.id.tv_user_name).text =
                                        SpCache.getPerson()!!.nickName.toString()
                                    // The reply data is loaded through Glide as the image source
                                    // for the QR code view.
                                    Glide.with(this).load(parseSingle.data).apply(BannerImageLoader2.centerCropOptions()).into(shareView.findViewById<RoundImageRadiusView>(R.id.qrcode))

                                    SharePopupView(this).apply {
                                        setContentView(shareView, this@SignShopDetailActivity)
                                    }.showDialog()
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Writes the server count into cartCount and the toolbar badge only on success with status 1.
     */
    fun loadCartCount() {
        shopService.getShopCarNum().observe(this, Observer {
            val parse = ResponseHelper.parseSingleResponse(Int::class.javaObjectType, it, this)
            if (parse.isSuccess && parse.status == 1) {
                cartCount = parse.data
                toolbar.updateTagView((cartCount).toString())
            }
        })
    }

    /**
     * The address page's result is matched by resultCode 200. The picked address replaces the
     * cached one for this page, freight is recomputed for it, and SpecDialog is given the new
     * address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200) {
            address = data?.getSerializableExtra("addr") as AddressBean
            address?.let {
                loadFreight(it.id, mData.storeID.toLong(), mData.goodsID.toLong())
            }
            SpecDialog.showAddress(address)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        // Messages with any other code are ignored.
        if (eventMessage.code == 1104) {
            finish()
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With the permission granted, it shows the bottom dialog, and a result of 2 there starts a
     * direct call intent. Without the permission, the system prompt is requested at most once per
     * 48 hours.
     */
    private fun checkPermissionCallPhone() {
        val sp= SpCache
        if (PermissionUtils.isGranted("android.permission.CALL_PHONE")) {
            BottomDialog.createBottomDialog(this, "13000000000") { result ->
                if (result == 2) {
                    val intent = Intent(Intent.ACTION_CALL)
                    val dialNumber = "tel: 13000000000"
                    intent.data = Uri.parse(dialNumber)
                    startActivity(intent)
                }
            }.show()
        } else {
            // permission was requested less than 48 hours ago: point the user to the settings instead
            if (sp.getTime(4).isNotEmpty() && !(sp.getTime(4).length > 0 && DateUtils.hoursBetweenTimestamps((System.currentTimeMillis()).toString(), sp.getTime(4)) > 48)) {
                ToastHelper.showMessage("请在设置开启权限")
            } else {
                // The time is saved before the answer arrives, so a refusal also starts a new
                // 48-hour wait. For example, a time saved 10 hours ago leads to the toast above,
                // while one saved 50 hours ago, or none at all, leads here.
                sp.saveTime(4, System.currentTimeMillis().toString())
                val rxPermissions = RxPermissions(this)
                val permissionList = arrayOf(
                    "android.permission.CALL_PHONE",
                )
                rxPermissions.request(*permissionList).subscribe(
                    Consumer { granted ->
                        if (granted) {
                            BottomDialog.createBottomDialog(this, "13000000000") { result ->
                                if (result == 2) {
                                    val intent = Intent(Intent.ACTION_CALL)
                                    val dialNumber = "tel: 13000000000"
                                    intent.data = Uri.parse(dialNumber)
                                    startActivity(intent)
                                }
                            }.show()
                        }
                    })
            }
        }
    }

    /**
     * Sends the order ids and payment type to the Order/Pay endpoint through PayUtil. This
     * activity gets the outcome through the PayListener methods below.
     */
    fun pay(orderIds: ArrayList<Long>, paytype: String) {
        val params = HashMap<String, Any>()
        params["orderIds"] = orderIds
        params["paymentType"] = paytype
        PayUtil.pay(paytype, UrlConstants.baseUrl + "Order/Pay", params, this, this, true)
    }

    override fun onPayError(e: Throwable) {
        showToast("支付出错")
    }

    override fun onPayFailed(failedReason: String) {
        showToast("支付失败")
    }

    /**
     * runOnUiThread creates the Handler on the main looper, so the jump to the success page and
     * finish() run there after 800 ms.
     */
    override fun onPaySucess(tradeNo: String) {
        runOnUiThread {
            Handler().postDelayed(Runnable {
                ARouter.getInstance()
                    .build("/mall/paysucc")
                    .navigation()
                finish()
            }, 800)
        }
    }

    /**
     * Banner image loader that loads each path into its view with Glide.
     */
    inner class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            Glide.with(context).load(path).into(imageView)
        }
    }

    override fun getLayoutId() = R.layout.activity_sign_shop_detail

    /**
     * Both amounts are rounded to two decimals before PayDialog shows them. Types 1 and 2 pay
     * directly, 3 asks for confirmation before paying from Balance, and any other type asks
     * whether to leave.
     */
    fun showPayDialog(payamount: Float, canutedGwj: Boolean) {

        val formedPrice = String.format(Locale.US, "%.2f", payamount).toFloat()
        val formedPrice2 = String.format(Locale.US, "%.2f", SpCache.getPerson()?.shoppingAmount).toFloat()

        val selectDialog = PayDialog.create(this, formedPrice, formedPrice2, canutedGwj, object : PayDialog.OnPaySelectListener {
            override fun OnSelectType(type: Int) {
                when (type) {
                    1 -> {
                        pay(orderIds, "AliAppPay")
                    }
                    2 -> {
                        pay(orderIds, "WeChatAppPay")
                    }
                    3 -> { //购物金支付
                        val dialog = TwoButtonDialog(this@SignShopDetailActivity)
                        val dia = WidthDialog(this@SignShopDetailActivity, 0.82f, Gravity.CENTER, dialog, false)
                        dialog.setDialog(dia)
                        dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                            override fun onDialogLeftOnclickListener() {

                            }

                            // Closes the pay dialog before starting the balance payment.
                            override fun onDialogRightOnclickListener() {
                                payDialog?.dismiss()
                                pay(orderIds, "Balance")
                            }
                        })
                        dialog.setContent("购物金支付订单${String.format(Locale.US, "%.2f", payamount).toFloat()}元",
                            "您确认使用您的购物金来支付当前这\n笔订单么？", "取消", "确认支付")
                        dia.show()
                    }
                    else -> {
                        // The left button does nothing, so the pay dialog stays open. The right
                        // button only dismisses it, and no payment call is made here.
                        val dialog = TwoButtonDialog(this@SignShopDetailActivity)
                        val dia = WidthDialog(this@SignShopDetailActivity, 0.82f, Gravity.CENTER, dialog, false)
                        dialog.setDialog(dia)
                        dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                            override fun onDialogLeftOnclickListener() {
                            }

                            override fun onDialogRightOnclickListener() {
                                payDialog?.dismiss()
                            }
                        })
                        dialog.setContent(
                            "确认离开支付",
                            "您的订单在29分钟之内未支付将被\n取消，请尽快完成支付。",
                            "继续支付",
                            "确认离开"
                        )
                        dia.show()
                    }
                }
            }
        })
        // Kept so the confirmation dialogs can dismiss it.
        this.payDialog = selectDialog
        selectDialog?.show()
    }
}
