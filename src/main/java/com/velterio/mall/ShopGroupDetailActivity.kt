/*
 * Shows a group-buy product page. It loads the product by the id from the launching intent, then
 * renders its carousel, prices, labels, up to two open groups with countdowns and an HTML
 * description, and keeps the cart badge and collect star in step with the server. Buying takes one
 * of three routes: a single purchase through SpecDialog2 and buyNow to the order-pay screen,
 * starting a new group, or joining one of the shown groups. Starting and joining both fetch specs,
 * open SpecDialog and create the order in submitOrder. The created order id is kept in orderIds
 * and paid through PayDialog and payOrder, and the PayListener callbacks close the page on
 * success. Freight, address, join mode and group id are shared fields that must be set before
 * submitOrder reads them.
 */
package com.velterio.mall

import android.Manifest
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

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import com.velterio.commonlibrary.R as CommonR
import app.base.UrlConstants
import com.velterio.commonlibrary.appdataservice.bean.ActSpecData
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.CarListBean
import com.velterio.commonlibrary.appdataservice.bean.FreightBean
import com.velterio.commonlibrary.appdataservice.bean.GoodCar
import com.velterio.commonlibrary.appdataservice.bean.GoodDetailBean
import com.velterio.commonlibrary.appdataservice.bean.GoodItem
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
import app.common.RequestParams
import app.network.ResponseHelper
import app.storage.SpCache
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
import app.auth.ui.text
import app.auth.ui.ToastHelper
import com.velterio.commonlibrary.utils.permission.PermissionUtils
import com.velterio.commonlibrary.view.RoundImageRadiusView
import app.ui.dialog.TwoButtonDialog
import app.ui.dialog2.WidthDialog
import app.mall.spec.SpecDialog
import app.mall.spec.SpecDialog2
import app.mall.viewmodel.MallViewModel

import kotlinx.android.synthetic.main.activity_shop_group_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Locale

/**
 * Route-registered screen that is also the PayListener handed to PayUtil, so payment results
 * arrive at onPayError, onPayFailed and onPaySucess below.
 */
@Route(path = "/mall/shopgroupdetailactivity")
class ShopGroupDetailActivity : MvvmActivity(), PayListener {
    /**
     * Product detail, assigned only through setGoodDetail when the detail request succeeds.
     * Handlers that read it earlier would hit an uninitialized lateinit, which is why share and
     * collect test isInitialized first.
     */
    private lateinit var mData: GoodDetailBean
    /**
     * Freight for the current address, set by getFreight. It stays 0 until a freight response with
     * status 1 arrives, and submitOrder adds it into the order total.
     */
    private var freightPrice = 0f
    /**
     * Product id read from the intent extra "id" (0 when absent). It is reused for the spec
     * requests and as the order's goodsID.
     */
    private var goodsId: Long = 0
    /**
     * Spec data from the latest getSpec response. showSpecDialog refuses to open while it is null
     * or has no spec details.
     */
    private var actSpecData: ActSpecData? = null
    /**
     * Last dialog built by showSpecDialog. getFreight pushes a new freight into SpecDialog only
     * once this is non-null.
     */
    private var specDialog: Dialog? = null
    /**
     * Toolbar views looked up once in onCreated, so the scroll listener can swap their icons
     * between light and dark.
     */
    private var shareButton: AppCompatImageView? = null
    private var carTagView: TagView? = null
    /**
     * True when the order joins an existing group (grouponId is sent and the action is Join),
     * false when it starts a new one. The group buttons set it before the specs load.
     */
    private var joinGroup = false
    /**
     * Cart item count from getCarNum, shown as the toolbar badge text.
     */
    private var cartCount = 0
    /**
     * Time of the last accepted spec-dialog open, used for a one-second debounce.
     */
    private var lastSpecClickTime: Long = 0
    /**
     * Time of the last accepted share tap, used for a two-second debounce.
     */
    private var lastClickTime: Long = 0
    /**
     * Delivery address. It starts from SpCache.address and is replaced by the address picker
     * result. Freight is requested only while it is non-null.
     */
    private var address: AddressBean? = null
    /**
     * Id of the group to join, copied from the tapped group card. It is sent as grouponId only
     * when joinGroup is true.
     */
    private var mainId = 0
    /**
     * View model created on first use. getViewModel hands this same instance to the base class.
     */
    private val mService: MallViewModel by lazy { MallViewModel() }
    /**
     * Ids of the order just created. submitOrder replaces the contents with one id before the pay
     * dialog opens, and payOrder sends the whole list.
     */
    private var orderIds = ArrayList<Long>()
    /**
     * The current PayDialog. The confirm buttons of the nested two-button dialogs dismiss this
     * field, not their own local dialog.
     */
    private var dialog: Dialog? = null
    /**
     * Spec and quantity carried into the cart item that buyNow builds, with -1 meaning not chosen.
     * liveId and lotteryId are never reassigned in this class, so they go out as -1.
     */
    private var specDetailId = -1
    private var specDetailInfos = ""
    private var quantity = -1
    private var liveId = -1
    private var lotteryId = -1
    /**
     * Ten toolbar background colours, indexed 0 to 9 by the scroll listener. The index is a tenth
     * of the scroll percentage, so the list needs at least ten entries.
     */
    private var mWhiteList = arrayListOf<Int>(
            R.color.alpha0,
            R.color.alpha1,
            R.color.alpha2,
            R.color.alpha3,
            R.color.alpha4,
            R.color.alpha5,
            R.color.alpha6,
            R.color.alpha7,
            R.color.alpha8,
            R.color.alpha9,
    )

    /**
     * Requests freight for one address, store and product. Only a successful response with status
     * 1 changes freightPrice, taken from the first element of the returned list; any other
     * response leaves the previous freight in place. When a spec dialog has already been built,
     * the new value is also pushed into SpecDialog so its shown total follows the address.
     */
    private fun getFreight(addressId: Int, storeId: Long, goodsId: Long) {
        //获取邮费
        mService.calcFreight(addressId, storeId, goodsId)
            .observe(this, Observer { response ->
                val freightBean = ResponseHelper.parseListResponse(
                    FreightBean::class.java, response
                    , this
                )
                if (freightBean.isSuccess) {
                    if (freightBean.status == 1) {
                        setFreightPrice((freightBean.data as ArrayList<FreightBean>)[0].freight)
                        if (specDialog != null) {
                            SpecDialog.showFreight(freightPrice)
                        }
                    }
                }
            })
    }

    /**
     * Loads the product detail behind a loading indicator, which is dismissed for every response.
     * On success the bean is stored first, because renderGoodDetail reads mData throughout. The
     * response's server time is passed along, so group countdowns are measured against the server
     * clock rather than the device clock.
     */
    private fun getGoodDetail(goodId: Long) {
        //商品详情
        showLoading()
        mService.getShopDetail(goodId)
            .observe(this, Observer { response ->
                dismissLoading()
                val result = ResponseHelper.parseSingleResponse(
                    GoodDetailBean::class.java,
                    response, this
                )
                if (result.isSuccess) {
                    setGoodDetail(result.data)
                    val serverTime = result.serverTime
                    renderGoodDetail(serverTime)
                }

            })
    }

    /**
     * Fetches the cart count. On status 1 it stores the count and writes it as the toolbar badge
     * text. onResume calls this, so the badge refreshes after returning from the cart.
     */
    private fun getCarNum() {
        //获取购物车数量
        mService.getShopCarNum()
            .observe(this, Observer { response ->
                val counts = ResponseHelper.parseSingleResponse(
                    Int::class.javaObjectType, response
                    , this
                )
                if (counts.isSuccess) {
                    if (counts.status == 1) {
                        setCartCount(counts.data as Int)
                        toolbar.updateTagView("$cartCount")
                    }
                }
            })
    }


    /**
     * Opens the login screen; every action that needs a session calls this instead of going on.
     */
    private fun toLogin() {
        ARouter.getInstance().build("/login/loginactivity")
            .navigation()
    }

    /**
     * Creates a group order from the chosen spec and quantity, then opens the pay dialog with the
     * amount still owed. isJoin, passed from the spec dialog, decides whether shopping credit is
     * applied. The joinGroup field decides whether the order joins an existing group or creates
     * one. SpCache.person must be non-null, because its credit is read with !!.
     */
    fun submitOrder(spec: SpecDetail, count: Int, spename: String, isJoin: Boolean) {
        showLoading()
        var totalAmount = 0f
        var mShopAmount = ""
        var shopAmount = 0f
        val jsonObject = RequestParams.createJSONObject()
        //含运费的总价
        val str = String.format(Locale.US, "%.2f", spec.payPrice * count + freightPrice)
        val realTotal = str.toFloat()
        val person = SpCache.person
        shopAmount = person!!.shoppingAmount
        // Shopping credit is capped at the order total so it never covers more than is owed. With
        // 60 credit on a 45.8 total, 45.8 is used.
        if (shopAmount >= realTotal) {
            shopAmount = realTotal

        }
        mShopAmount = String.format(Locale.US, "%.2f", shopAmount)
        // With credit applied the user pays the rest: 10 credit on a 45.8 total leaves 35.8 for
        // the pay dialog. Without credit the full total is owed and shoppingMoney is sent as 0.
        if (isJoin) {
            totalAmount = realTotal - shopAmount
        } else {
            totalAmount = realTotal
            mShopAmount = "0"
        }
        jsonObject.put("freightPrice", freightPrice)
        jsonObject.put("totalPrice", realTotal)
        jsonObject.put("shoppingMoney", mShopAmount.toFloat())
        // addressId is null when no address has been chosen. org.json's put with a null value
        // removes the key instead of storing it.
        jsonObject.put("addressId", address?.id)
        // Action passed to createGroupOrder: Join carries the target group id, and Create starts a
        // new group.
        var action = "Create"
        if (joinGroup) {
            action = "Join"
            jsonObject.put("grouponId", mainId)
        }

        //goods
        val obj2 = JSONObject()
        obj2.put("goodsID", goodsId)
        obj2.put("specDetailID", spec.id)
        obj2.put("count", count)
        obj2.put("price", spec.price)
        obj2.put("payPrice", spec.payPrice)
        obj2.put("remark", "")
        jsonObject.put("goods", obj2)
        jsonObject.put("isAnonymous", true)
        jsonObject.put("remark", "")
        mService.createGroupOrder(jsonObject.toString(), action)
            .observe(this, Observer { response ->
                dismissLoading()
                val `object` = ResponseHelper.parseSingleResponse(
                    Int::class.javaObjectType, response, this
                )
                // Only a successful status-1 response yields an order id. orderIds is cleared
                // first, so payOrder never sends ids from an earlier attempt.
                if (`object`.isSuccess && `object`.status == 1) {
                    orderIds.clear()
                    // The order id arrives as an Int and is widened to Long for the id list.
                    orderIds.add((`object`.data as Int).toLong())
                    showPayDialog(totalAmount, isJoin)
                }
            })
    }

    /**
     * Fills every view from mData and starts the group countdowns. serverTime is the server's
     * clock from the detail response. When an address is already known it also requests freight,
     * so the total is ready before the spec dialog opens.
     */
    fun renderGoodDetail(serverTime: String) {
        if (address != null) getFreight(
            address!!.id, mData.storeID, mData
                .id
        )
        // The banner gets the carousel URL list through GlideImageLoader and does not autoplay, so
        // pages change only by swiping.
        banner.setBannerStyle(0)
        banner.setImageLoader(GlideImageLoader())
            //设置图片集合
        banner.setImages(mData.carouselmg)
            //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default)
            //切换事件时间
        banner.setDelayTime(500)
            //设置是否为自动轮播
        banner.isAutoPlay(false)
            //设置指示器的位置
        banner.setIndicatorGravity(6)
        // On each page change the progress bar slides by one segment per page. The video overlay
        // shows only on the first page, and only when the product has a video.
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val progressParams: RelativeLayout.LayoutParams =
                    progress.layoutParams as RelativeLayout.LayoutParams
                // The left margin is screen width divided by page count, times position. On a 1080
                // px screen with 4 images, page 2 sits at 1080 / 4 * 2 = 540 px. Integer division
                // truncates each segment.
                progressParams.leftMargin =
                    DensityUtils.screenWidth(this@ShopGroupDetailActivity) / mData.carouselmg.size *
                            position
                progress.layoutParams = progressParams
                // The first carousel image doubles as the video entry when videoUrl is non-null.
                if (position == 0 && mData.videoUrl != null) {
                    play_icon.visibility = View.VISIBLE
                    iv_video_img.visibility = View.VISIBLE
                    iv_video_bg.visibility = View.VISIBLE
                } else {
                    play_icon.visibility = View.INVISIBLE
                    iv_video_img.visibility = View.INVISIBLE
                    iv_video_bg.visibility = View.INVISIBLE
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        //设置进度条的宽度
        val progressParams: RelativeLayout.LayoutParams =
            progress.layoutParams as RelativeLayout.LayoutParams
        // The progress bar is one segment wide, screenWidth / carouselmg.size, for example 270 px
        // for 4 images on 1080 px. This matches the margin step in the page listener.
        progressParams.width =
            DensityUtils.screenWidth(this@ShopGroupDetailActivity) /
                    mData.carouselmg.size
        progress.layoutParams = progressParams

        //设置点击事件
        banner.setOnBannerListener(object : OnBannerListener {
            // Tapping the first page of a product with a video plays the video. Any other tap
            // opens the full-image viewer at the tapped position, with the whole carousel list.
            override fun OnBannerClick(position: Int) {
                if (mData.videoUrl != null && position == 0) {
                    ARouter.getInstance().build("/comment/commentvideoactivity")
                        .withString("video_url", mData.videoUrl)
                        .navigation()
                } else {
                    ARouter.getInstance().build("/mall/imgdetail")
                        .withStringArrayList("imags", mData.carouselmg)
                        .withInt("pos", position)
                        .navigation()
                }
            }
        }).start()
        //videoview
        if (mData.videoUrl != null) {
            // Initial video overlay for page 0, with the main image as its cover; iv_video_bg is
            // shown only by the page listener.
            play_icon.visibility = View.VISIBLE
            iv_video_img.visibility = View.VISIBLE
            Glide.with(this).load(mData.mainImg)
                .into(iv_video_img)
        }

        //商品名称
        tv_title.text = mData.name
        //拼团价格
        group_price.text = "¥" + String.format("%.2f", mData.grouponPrice)
        // Group and single prices are formatted with the default locale here, while submitOrder
        // fixes Locale.US.
        group_price2.text = "¥" + String.format("%.2f", mData.grouponPrice)
        //单笔价格
        single_price.text = "单买价¥" + String.format("%.2f", mData.price)
        single_price2.text = "¥" + String.format("%.2f", mData.price)
        //拼团人数
        group_count.text = mData.peopleNum.toString() + "人成团"
        //销售量
        tv_sellCount.text = "已售" + " " + mData.sellCount
        // Store name and logo come from the same detail bean.
        tv_mallname.text = mData.storeName
        Glide.with(this)
            .load(mData.storeLogo)
            .into(storeLogo)
        //标签
        if (mData.labels.size == 0) {
            ll_lable.visibility = View.GONE
        }
        //收藏状态
        if (mData.isCollected) {
            // Only the collected state is set here. The uncollected star is whatever the layout
            // provides, until toggleCollect swaps the drawables.
            val drawable =
                resources.getDrawable(R.mipmap.star_collected)
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with zero bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvCollect.setCompoundDrawables(null, drawable, null, null)
        }
        // Only the first three labels get a view; any further labels fall through the else branch
        // and are not shown. The label row is hidden above when the list is empty.
        for (i in mData.labels.indices) {
            when (i) {
                0 -> {
                    lable1.setText(mData.labels[i])
                    lable1.visibility = View.VISIBLE
                }
                1 -> {
                    lable2.setText(mData.labels[i])
                    lable2.visibility = View.VISIBLE
                }
                2 -> {
                    lable3.setText(mData.labels[i])
                    lable3.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
        //拼团
        if (mData.groupon.size > 0) {
            // At most two open groups are shown. Each card has two avatars, a third head view, a
            // missing-people count and a countdown. Any further groups are ignored.
            ll_groups.visibility = View.VISIBLE
            // Case with two or more groups: both cards are filled, from groupon[0] and groupon[1].
            if (mData.groupon.size > 1) {
                cl_group1.visibility = View.VISIBLE
                cl_group2.visibility = View.VISIBLE
                // Only the first two members get avatars; later members are skipped by the when.
                for ((index1, value) in mData.groupon[0].users.withIndex()) {
                    when (index1) {
                        0 -> {
                            head1_1.visibility = View.VISIBLE
                            Glide.with(this@ShopGroupDetailActivity)
                                .load(value.avatarUrl)
                                .placeholder(R.mipmap.avatar_placeholder)
                                .into(head1_1)
                        }
                        1 -> {
                            head1_2.visibility = View.VISIBLE
                            Glide.with(this@ShopGroupDetailActivity)
                                .load(value.avatarUrl)
                                .placeholder(R.mipmap.avatar_placeholder)
                                .into(head1_2)
                        }
                    }
                }
                // The third head appears only when the product needs more than three people and at
                // least three have paid. This branch tests the product's peopleNum, while the
                // single-group branch tests the group's own peopleNum.
                if (mData.peopleNum > 3) {
                    if (mData.groupon[0].payPeopleNum >= 3) {
                        head1_3.visibility = View.VISIBLE
                    }
                }
                val peopleCount1 =
                    mData.groupon[0].peopleNum
                // Missing count is the group's required size minus its paid members, for example 5
                // - 3 = 2.
                val needNumber1 =
                    peopleCount1 - mData.groupon[0].payPeopleNum
                val str1 = needNumber1.toString()
                val mProgress1 = "差" + str1 + "人成团"
                var spannableString1 = SpannableStringBuilder(mProgress1)
                //文字
                var spanBuilder1 =
                    SpanBuilder()
                spanBuilder1.setText(spannableString1)
                // Three spans over the missing-count text: the first character is grey, the number
                // is red, and the three characters after it are grey. With N = 2 the text has
                // length 5 and the spans are [0,1), [1,2) and [2,5). A two-digit N moves the last
                // span to [3,6).
                spanBuilder1.applyDpStyle(
                    0,
                    1,
                    12,
                    R.color.text_color_666666,
                    false
                )
                spanBuilder1.applyDpStyle(
                    1,
                    1 + str1.length,
                    12,
                    R.color.text_color_FF0000,
                    false
                )
                spanBuilder1.applyDpStyle(
                    1 + str1.length,
                    4 + str1.length,
                    12,
                    R.color.text_color_666666,
                    false
                )
                needperson1.text = spanBuilder1.text
                val end1 =
                    mData.groupon[0].endTime
                // Remaining time is the group's end minus the server time, both converted by
                // DateUtils.dateToStamp. A group that has already ended (remaining 0 or less) gets
                // no countdown.
                val time = DateUtils.dateToStamp(end1).toLong()
                val currentTime = DateUtils.dateToStamp(serverTime).toLong()
                val remain1 = time - currentTime
                if (remain1 > 0) {
                    countdown1.start(remain1)
                    // When the first card's countdown ends, only that card is hidden; the second
                    // card keeps running.
                    countdown1.setOnCountdownEndListener {
                        cl_group1.visibility = View.GONE
                    }
                }
                for ((index1, value) in mData.groupon[1].users.withIndex()) {
                    when (index1) {
                        0 -> {
                            head2_1.visibility = View.VISIBLE
                            Glide.with(this@ShopGroupDetailActivity)
                                .load(value.avatarUrl)
                                .placeholder(R.mipmap.avatar_placeholder)
                                .into(head2_1)
                        }
                        1 -> {
                            head2_2.visibility = View.VISIBLE
                            Glide.with(this@ShopGroupDetailActivity)
                                .load(value.avatarUrl)
                                .placeholder(R.mipmap.avatar_placeholder)
                                .into(head2_2)
                        }
                    }
                }
                // Same third-head rule as the first card, using the second group's paid count
                // against the product's peopleNum.
                if (mData.peopleNum > 3) {
                    if (mData.groupon[1].payPeopleNum >= 3) {
                        head2_3.visibility = View.VISIBLE
                    }
                }
                val peopleCount2 =
                    mData.groupon[1].peopleNum
                val needNumber2 =
                    peopleCount2 - mData.groupon[1].payPeopleNum
                val str2 = needNumber2.toString()
                val mProgress2 = "差" + str2 + "人成团"
                val spannableString2 = SpannableStringBuilder(mProgress2)
                val spanBuilder2 =
                    SpanBuilder()
                spanBuilder2.setText(spannableString2)
                spanBuilder2.applyDpStyle(
                    0,
                    1,
                    12,
                    R.color.text_color_666666,
                    false
                )
                spanBuilder2.applyDpStyle(
                    1,
                    1 + str2.length,
                    12,
                    R.color.text_color_FF0000,
                    false
                )
                spanBuilder2.applyDpStyle(
                    1 + str2.length,
                    4 + str2.length,
                    12,
                    R.color.text_color_666666,
                    false
                )
                needperson2.text = spanBuilder2.text
                val end2 =
                    mData.groupon[1].endTime
                val time2 = DateUtils.dateToStamp(end2).toLong()
                val currentTime2 = DateUtils.dateToStamp(serverTime).toLong()
                val remain2 = time2 - currentTime2
                // Like the first card, an expired second group is left without a countdown.
                if (remain2 > 0) {
                    countdown2.start(remain2)
                    // Hides only the second card when its time runs out.
                    countdown2.setOnCountdownEndListener {
                        cl_group2.visibility = View.GONE
                    }
                }
            } else {
                // Single-group case: the second card is hidden and only groupon[0] is rendered.
                cl_group1.visibility = View.VISIBLE
                cl_group2.visibility = View.GONE
                for ((index1, value) in mData.groupon[0].users.withIndex()) {
                    when (index1) {
                        0 -> {
                            head1_1.visibility = View.VISIBLE
                            Glide.with(this@ShopGroupDetailActivity)
                                .load(value.avatarUrl)
                                .placeholder(R.mipmap.avatar_placeholder)
                                .into(head1_1)
                        }
                        1 -> {
                            head1_2.visibility = View.VISIBLE
                            Glide.with(this@ShopGroupDetailActivity)
                                .load(value.avatarUrl)
                                .placeholder(R.mipmap.avatar_placeholder)
                                .into(head1_2)
                        }
                    }
                }
                // Here the third-head threshold uses the group's own peopleNum rather than the
                // product's.
                if (mData.groupon[0].peopleNum > 3) {
                    if (mData.groupon[0].payPeopleNum >= 3) {
                        head1_3.visibility = View.VISIBLE
                    }
                }
                val peopleCount1 =
                    mData.groupon[0].peopleNum
                val needNumber1 =
                    peopleCount1 - mData.groupon[0].payPeopleNum
                val str1 = needNumber1.toString()
                val mProgress1 = "差" + str1 + "人成团"

                val spannableString1 = SpannableStringBuilder(mProgress1)
                var spanBuilder1 =
                    SpanBuilder()
                spanBuilder1.setText(spannableString1)
                spanBuilder1.applyDpStyle(
                    0,
                    1,
                    12,
                    R.color.text_color_666666,
                    false
                )
                spanBuilder1.applyDpStyle(
                    1,
                    1 + str1.length,
                    12,
                    R.color.text_color_FF0000,
                    false
                )
                spanBuilder1.applyDpStyle(
                    1 + str1.length,
                    4 + str1.length,
                    12,
                    R.color.text_color_666666,
                    false
                )
                needperson1.text = spanBuilder1.text
                val end1 =
                    mData.groupon[0].endTime
                val time = DateUtils.dateToStamp(end1).toLong()
                val currentTime = DateUtils.dateToStamp(serverTime).toLong()
                val remain1 = time - currentTime
                if (remain1 > 0) {
                    countdown1.start(remain1)
                    countdown1.setOnCountdownEndListener {
                        // With only one group shown, its expiry hides the whole groups section
                        // rather than just the card.
                        ll_groups.visibility = View.GONE
                    }
                }
            }
        }
        //详情描述
        tv_detail.text = HtmlCompat.fromHtml(
            mData.describe,
            HtmlCompat.FROM_HTML_MODE_COMPACT,
            HtmlImageGetter(
                this, tv_detail as AppCompatTextView, 32f
            ),
            null
        )
        MiscUtils.setStrokeText(tvCallPhone, 1f)
        MiscUtils.setStrokeText(tvCollect, 1f)
    }

    /**
     * Opens PayDialog for the amount still owed and routes the chosen payment type. Types 1 and 2
     * pay through the two app payment channels. Type 3 asks for confirmation before paying from
     * shopping credit. Any other type asks whether to leave the unpaid order. Both amounts are
     * rounded to two decimals with Locale.US before being parsed back to Float.
     */
    private fun showPayDialog(orderPrice: Float, isFromVipOrder: Boolean) {
        val orderAmount = String.format(Locale.US, "%.2f", orderPrice).toFloat()
        val shoppingAmount =
            String.format(Locale.US, "%.2f", SpCache.person?.shoppingAmount).toFloat()
        // isFromVipOrder receives submitOrder's isJoin, meaning whether shopping credit was
        // already deducted from the amount.
        val pay = PayDialog.create(
            this,
            orderAmount,
            shoppingAmount,
            isFromVipOrder,
            object : PayDialog.OnPaySelectListener {
                override fun OnSelectType(tyoe: Int) {
                    when (tyoe) {
                        1 -> {
                            payOrder(orderIds, "AliAppPay")
                        }
                        2 -> {
                            payOrder(orderIds, "WeChatAppPay")
                        }
                        3 -> {
                            // Credit payment opens a centred confirmation dialog at 82% of the
                            // width. Only its right button pays, after first dismissing the pay
                            // dialog.
                            val dialog = TwoButtonDialog(this@ShopGroupDetailActivity)
                            val custom = WidthDialog(
                                this@ShopGroupDetailActivity,
                                0.82f, Gravity.CENTER, dialog, false
                            )
                            dialog.setDialog(custom)
                            dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                                override fun onDialogRightOnclickListener() {
                                    // The this@ qualifier targets the activity's PayDialog field.
                                    // The local val named dialog shadows it and holds the
                                    // confirmation dialog.
                                    this@ShopGroupDetailActivity.dialog?.dismiss()
                                    payOrder(orderIds, "Balance")
                                }

                                override fun onDialogLeftOnclickListener() {
                                }
                            })
                            // The amount is shown with at most two decimals and loses trailing
                            // zeros, because the formatted string is turned back into a Float. For
                            // example, 35.80 shows as 35.8.
                            dialog.setContent(
                                "购物金支付订单${String.format(
                                    Locale.US, "%.2f",
                                    orderPrice
                                ).toFloat()}元",
                                "您确认使用您的购物金来支付当前这\n笔订单么？",
                                "取消",
                                "确认支付"
                            )
                            custom.show()
                        }
                        else -> {
                            // Leaving without paying: the right button closes the pay dialog and
                            // the order stays unpaid. The left button does nothing in this
                            // listener.
                            val dialog = TwoButtonDialog(this@ShopGroupDetailActivity)
                            val custom = WidthDialog(
                                this@ShopGroupDetailActivity,
                                0.82f,
                                Gravity.CENTER,
                                dialog,
                                false
                            )
                            dialog.setDialog(custom)
                            dialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                                override fun onDialogRightOnclickListener() {
                                    this@ShopGroupDetailActivity.dialog?.dismiss()
                                }

                                override fun onDialogLeftOnclickListener() {
                                }
                            })
                            dialog.setContent(
                                "确认离开支付",
                                "您的订单在29分钟之内未支付将被\n取消，请尽快完成支付。",
                                "继续支付",
                                "确认离开"
                            )
                            custom.show()
                        }
                    }
                }
            })
        dialog = pay
        dialog?.show()
    }

    /**
     * Sends the order ids and payment type to the Order/Pay endpoint through PayUtil. The activity
     * is passed in two argument positions, since it is both the Activity and the PayListener that
     * receives the outcome.
     */
    fun payOrder(arrayList: ArrayList<Long>, paytype: String) {
        val params = HashMap<String, Any>()
        params["orderIds"] = arrayList
        params["paymentType"] = paytype
        PayUtil.pay(paytype, UrlConstants.baseUrl + "Order/Pay", params, this@ShopGroupDetailActivity, this@ShopGroupDetailActivity, true)
    }

    /**
     * Opens the group-order spec picker from the fetched actSpecData, after checking that specs
     * exist. Taps within one second of the last accepted open are ignored, so double taps or
     * repeated spec responses do not stack dialogs. The current freight is passed in so the
     * dialog's total includes it.
     */
    private fun showSpecDialog() {
        if (actSpecData == null) {
            showToast("没有获取到规格")
            return
        }

        if (actSpecData!!.specDetails.size == 0) {
            showToast("没有获取到规格")
            return
        }

        val clickTime = System.currentTimeMillis()
        if (clickTime - lastSpecClickTime > 1000) {
            lastSpecClickTime = clickTime
            val dataBean = SpecDataBean(
                mData.count,
                mData.mainImg,
                actSpecData!!.specs,
                actSpecData!!.specDetails
            )
            dataBean.freight = freightPrice
            specDialog =
                SpecDialog.createDialog(
                    this,
                    dataBean,
                    SpecInfo(),
                    object : SpecDialog.SelectListener {
                        override fun onSelect(
                            detail: SpecDetail?,
                            quantity: Int,
                            specInfos: String,
                            type: Int,
                            isJoin: Boolean
                        ) {
                            // Dialog result types: 0 submits the order with the chosen spec. 10
                            // opens the address manager in selection mode with request code 200.
                            // -1 and any other value do nothing.
                            when (type) {
                                -1 -> {
                                }
                                0 -> {
                                    submitOrder(detail!!, quantity, specInfos, isJoin)
                                }
                                10 -> {
                                    ARouter.getInstance().build("/personal/addrmanageactivity")
                                        .withBoolean(
                                            "isSelectItem",
                                            true
                                        )
                                        .navigation(this@ShopGroupDetailActivity, 200)
                                }
                                else -> {
                                }
                            }
                        }

                    })
            specDialog?.show()
        }
    }

    /**
     * Sends the new collect state. Only a status-1 response updates mData.isCollected and the star
     * icon, so a failed request leaves the UI unchanged. The click handler passes the inverse of
     * the current state, so repeated taps alternate.
     */
    private fun toggleCollect(id: Long, isCollect: Boolean) {
        //收藏商品
        showLoading()
        mService.setCollection(id, isCollect)
            .observe(this, Observer { response ->
                dismissLoading()
                val collectionBean = ResponseHelper.parseSingleResponse(
                    String::class.java, response, this
                )
                if (collectionBean.isSuccess) {
                    if (collectionBean.status == 1) {
                        if (isCollect) {
                            mData.isCollected = true
                            val drawable =
                                resources.getDrawable(R.mipmap.star_collected)
                            drawable.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            tvCollect.setCompoundDrawables(null, drawable, null, null)
                        } else {
                            mData.isCollected = false

                            val drawable =
                                resources.getDrawable(R.mipmap.star_uncollected)
                            drawable.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            tvCollect.setCompoundDrawables(null, drawable, null, null)
                        }
                    }
                }
            })
    }

    /**
     * Toolbar click handler, chosen by tag: "share" builds and shows a share poster, and "car"
     * opens the cart. Both need a session; without one the login screen opens instead.
     */
    override fun onItemClick2(position: Int, tag: String, mView: View) {
        if (tag == "share") {
            if (SpCache.session == null) {
                toLogin()
                return
            }
            // Sharing needs product data, so taps before the detail loads are ignored.
            if (!::mData.isInitialized) return
            //防抖动
            if (System.currentTimeMillis() - lastClickTime < 2000) {
                return
            }
            lastClickTime = System.currentTimeMillis()

            // Runs only when the user has a recommend code. Inside apply, this is that code,
            // passed with the product id to getShareQrCode.
            SpCache.person?.recommendCode?.apply {
                mService.getShareQrCode(mData.id, 3, this)
                    .observe(this@ShopGroupDetailActivity, Observer {
                        val json = ResponseHelper.parseSingleResponse(String::class.java, it, this@ShopGroupDetailActivity)
                        if (json.isSuccess) {
                            // The poster view is inflated without a parent and handed to
                            // SharePopupView; the QR image comes from the response data.
                            val view = LayoutInflater.from(this@ShopGroupDetailActivity).inflate(R.layout.share_poster, null)
                            if (mData != null) {
                                Glide.with(this@ShopGroupDetailActivity).load(mData.mainImg).apply(BannerImageLoader2.centerCropOptions())
                                    .into(view.findViewById<ImageView>(R.id.share_image))
                                Glide.with(this@ShopGroupDetailActivity).load(SpCache.person?.avatarUrl).apply(BannerImageLoader2.centerCropOptions())
                                    .into(view.findViewById<ImageView>(R.id.share_avatar))
                                view.findViewById<AppCompatTextView>(R.id.share_shop_title).setText(mData.name)
                                val price = String.format("%.2f", mData.grouponPrice).toString()
                                val priceStr = SpannableStringBuilder("¥ ").append(price)
                                val priceSpanTxt = SpanBuilder()
                                priceSpanTxt.setText(priceStr)
                                // The price text is "¥ " plus the group price, with the first two
                                // characters at 12 sp and the number at 20 sp. For 39.9 the text
                                // is "¥ 39.90", length 7, with spans [0,2) and [2,7).
                                priceSpanTxt.applySpStyle(
                                    0, 2, 12, R.color.priceColor, false
                                )
                                priceSpanTxt.applySpStyle(
                                    2, priceStr.length, 20, R.color.priceColor, false
                                )
                                view.findViewById<AppCompatTextView>(R.id.share_shop_goods_price).setText(priceSpanTxt.getText())
                            }
                            val mUserName = view.findViewById<AppCompatTextView>(R.id.share_user_name)
                            val imageView: RoundImageRadiusView = view.findViewById(R.id.share_qr_code)
                            Glide.with(this@ShopGroupDetailActivity).load(json.data).apply(BannerImageLoader2.centerCropOptions()).into(imageView)
                            // The nickname is read with !!, so SpCache.person is assumed present,
                            // as it was for the recommend code above.
                            mUserName.text = SpCache.person!!.nickName.toString()
                            SharePopupView(this@ShopGroupDetailActivity).run {
                                setContentView(view, this@ShopGroupDetailActivity)
                                showDialog()
                            }
                        }
                    })
            }

        } else if (tag == "car") {
            if (SpCache.session == null) {
                toLogin()
            } else {
                ARouter.getInstance().build("/mall/shopcaractivity")
                    .navigation()
            }
        }
    }

    private fun setSelectedType(mSelectType: Int) {
    }

    /**
     * Single-purchase path. It wraps the chosen spec into a CarListBean with one store and one
     * item, hands that to the order-pay screen, then closes this page. The product's price and
     * payPrice are both overwritten with the spec's payPrice, so either field carries the spec
     * price.
     */
    fun buyNow(spec: SpecDetail, quantity: Int, spename: String, isJoin: Boolean) {
        mData.price = spec.payPrice
        mData.payPrice = spec.payPrice
        this.specDetailId = spec.id
        this.quantity = quantity
        val getlistBeans =
            CarListBean()
        val item =
            GoodCar()
        val goods =
            GoodItem()
        goods.count = this.quantity
        goods.mainImg = this.mData.mainImg
        goods.specDetailID = this.specDetailId.toLong()
        goods.specDetailInfos = this.specDetailInfos
        goods.goodsName = this.mData.name
        goods.storeID = this.mData.storeID
        // This later assignment replaces the copy of the field made above with the spec's own info
        // text, or empty when that is null.
        goods.specDetailInfos = spec.specInfos ?: ""
        goods.goodsID = this.mData.id
        goods.price = this.mData.price
        goods.payPrice = this.mData.payPrice
        goods.liveID = this.liveId
        goods.lotteryID = this.lotteryId
        item.goodsList.add(goods)
        item.storeID = this.mData.storeID
        item.storeLogo = this.mData.storeLogo
        item.storeName = this.mData.storeName
        getlistBeans.storeCartList.add(item)
        // hasAddr tells the order screen whether an address is included. The address itself is
        // sent even when it is null.
        var hasAddr = false;
        if (this.address != null) {
            hasAddr = true
        }
        ARouter.getInstance()
            .build("/mall/orderpayactivity")
            .withSerializable("carListBean", getlistBeans)
            .withBoolean("isFromlDetail", true)
            .withBoolean("hasAddr", hasAddr)
            .withSerializable("addr", this.address)
            .withBoolean("isActive", this.lotteryId != -1)
            .navigation()
        // This page is finished after navigating, so returning from the order screen skips the
        // detail page.
        this.finish()
    }

    /**
     * Returns the same lazily created MallViewModel that every request in this class uses.
     */
    override fun getViewModel(): BaseViewModel
        = mService

    /**
     * Matches on resultCode 200, not requestCode, so any child activity that returns that code is
     * treated as an address pick. The returned address replaces the current one, freight is
     * recomputed for it, and SpecDialog is told to show it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200) {
            address = data?.getSerializableExtra("addr") as AddressBean
            getFreight(address!!.id, mData.storeID, mData.id)
            SpecDialog.showAddress(address)
        }
    }

    override fun getLayoutId(): Int
        = R.layout.activity_shop_group_detail

    override fun isTitleBarEnabled(): Boolean
        = true

    override fun needsStatusBarPadding(): Boolean
        = true

    override fun isLightStatusBar(): Boolean
        = false

    /**
     * Builds the toolbar with a cart icon carrying a badge (starting at "0") and a share icon.
     * Clicks reach onItemClick2 by tag, and both views are cached for the scroll listener. The
     * casts assume the toolbar makes an image view for an ICON item and a TagView for an ICON_TAG
     * item.
     */
    override fun onCreated() {
        val itemList = ArrayList<BaseToolBarLayout.ToolBarRightItem>()
        val toolBarRightItem2 = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON_TAG, "car").apply {
            iconResId = R.mipmap.car_icon_light
            extraFloat = 10f
            description = "0"
            extraInt = R.color.badge_color
        }
        val toolBarRightItem = BaseToolBarLayout.ToolBarRightItem(ItemType.ICON, "share").apply {
            iconResId = R.mipmap.share_icon_light
            marginStart = 10
        }
        itemList.add(toolBarRightItem2)
        itemList.add(toolBarRightItem)
        toolbar.apply {
            setTitleConfig("", 16f, CommonR.color.title_color, 3)
            setRightItems(itemList)
            setBackgroundRes(R.color.toolbar_background)
            setItemClickListener(this@ShopGroupDetailActivity)
            setBackIconResource(R.mipmap.back_icon_light)
            shareButton = findRightViewByTag("share") as AppCompatImageView
            carTagView = findRightViewByTag("car") as TagView
        }
    }

    /**
     * Registers for EventBus events, which onDestroy unregisters. It also resets SpecDialog's
     * shared state, so freight or address set on an earlier page does not carry over.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        SpecDialog.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes the page when an event with code 1104 arrives on the main thread; other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMessage: EventMessage<*>) {
        when (eventMessage.code) {
            1104 -> {
                finish()
            }
            else -> {
            }
        }
    }


    //支付错误
    override fun onPayError(e: Throwable) {
        // Payment error and failure only show a toast. The created order stays unpaid, and the pay
        // dialog is not reopened.
        showToast("支付出错")
    }

    //支付失败
    override fun onPayFailed(failedReason: String) {
        showToast("支付失败")
    }

    //支付成功
    override fun onPaySucess(tradeNo: String) {
        // On success, waits 800 ms on the UI thread, then opens the payment success screen and
        // closes this one. Handler() binds to the looper of the thread that creates it, which here
        // is the main thread.
        this@ShopGroupDetailActivity.runOnUiThread{
            Handler().postDelayed(
                {
                    ARouter.getInstance().build("/mall/paysucc").navigation()
                    this@ShopGroupDetailActivity.finish()
                }, 800
            )
        }
    }

    /**
     * Refreshes the cart badge each time the page comes back to the foreground, but only when
     * logged in.
     */
    override fun onResume() {
        super.onResume()
        if (SpCache.session != null) {
            getCarNum()
        }
    }

    /**
     * Reads the product id and starts the detail request, then copies the cached address.
     * renderGoodDetail reads that address when the detail response is handled, to decide whether
     * to fetch freight.
     */
    override fun initListener() {
        goodsId = intent.getLongExtra("id", 0)
        getGoodDetail(goodsId)
        address = SpCache.address
    }

    /**
     * Wires the page's buttons and scroll behaviour. Each button that needs a session sends the
     * user to login first.
     */
    override fun initData() {

        // Single-buy button. It opens SpecDialog2 from the detail's own specs rather than a fresh
        // getSpec call. Any result other than -1 goes to buyNow without shopping credit.
        specButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (SpCache.session == null) {
                    toLogin()
                    return
                }
                val specData = SpecDataBean(
                    mData.count,
                    mData.mainImg,
                    mData.specs,
                    mData.specDetails
                )
                val listener =
                    object : SpecDialog2.OnSpecSelectListener {

                        override fun onSpecSelected(
                            detail: SpecDetail?,
                            quantity: Int,
                            specInfos: String, type: Int
                        ) {
                            setSelectedType(1)
                            if (type != -1) {
                                buyNow(
                                    detail!!,
                                    quantity,
                                    specInfos, false
                                )
                            }
                        }
                    }
                val dialog = SpecDialog2.createDialog(
                    this@ShopGroupDetailActivity,
                    specData,
                    SpecInfo(),
                    listener
                )
                dialog.show()
            }

        })
        // Start-group button. It clears joinGroup, fetches activity specs and opens SpecDialog,
        // whose confirm creates a new group order.
        joinButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (SpCache.session == null) {
                    toLogin()
                    return
                }
                showLoading()
                setJoinGroup(false)
                mService.getSpec(goodsId)
                    .observe(this@ShopGroupDetailActivity, Observer { response ->
                        dismissLoading()
                        val singleResponse = ResponseHelper.parseSingleResponse(
                            ActSpecData::class.java, response, this@ShopGroupDetailActivity
                        )
                        if (singleResponse.isSuccess && singleResponse.status == 1) {
                            setActSpecData(singleResponse.data as ActSpecData?)
                            showSpecDialog()
                        }

                    })
            }

        })

        // Join button for the first group card. It sets joinGroup and the card's group id before
        // fetching specs, so submitOrder sends action Join with that grouponId.
        grouponButton1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (SpCache.session == null) {
                    toLogin()
                    return
                }
                setJoinGroup(true)
                setGrouponId(mData.groupon[0].id)
                mService.getSpec(goodsId)
                    .observe(this@ShopGroupDetailActivity, Observer { response ->
                        dismissLoading()
                        val singleResponse = ResponseHelper.parseSingleResponse(
                            ActSpecData::class.java, response, this@ShopGroupDetailActivity
                        )
                        if (singleResponse.isSuccess && singleResponse.status == 1) {
                            setActSpecData(singleResponse.data as ActSpecData?)
                            showSpecDialog()
                        }
                    })
            }

        })

        // Same as the first join button, but for groupon[1], which is shown only when there are at
        // least two groups.
        grouponButton2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (SpCache.session == null) {
                    toLogin()
                    return
                }
                setJoinGroup(true)
                setGrouponId(mData.groupon[1].id)
                mService.getSpec(goodsId)
                    .observe(this@ShopGroupDetailActivity, Observer { response ->
                        dismissLoading()
                        val singleResponse = ResponseHelper.parseSingleResponse(
                            ActSpecData::class.java, response, this@ShopGroupDetailActivity
                        )
                        if (singleResponse.isSuccess && singleResponse.status == 1) {
                            setActSpecData(singleResponse.data as ActSpecData?)
                            showSpecDialog()
                        }

                    })
            }

        })
        // Call button. With CALL_PHONE granted, a bottom dialog offers the store number, and
        // option 2 places the call. Without the permission it asks again only if it never asked or
        // the last ask, saved in SpCache time slot 4, was over 48 hours ago. Otherwise it tells
        // the user to turn the permission on in settings.
        tvCallPhone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //判断登录
                val spCache = SpCache
                if (spCache.session == null) {
                    toLogin()
                } else {
                    // 检查是否已经有权限
                    if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)) {
                        BottomDialog.createBottomDialog(this@ShopGroupDetailActivity,
                            "13000000000",
                            object : BottomDialog.OnTypeSelectedListener {
                                override fun OnSelectType(type: Int) {
                                    if (type == 2) {
                                        val intent =
                                            Intent(Intent.ACTION_CALL)
                                        // ACTION_CALL dials at once without a dialer step, which
                                        // is why CALL_PHONE is checked first.
                                        val data =
                                            Uri.parse("tel: 13000000000")
                                        intent.data = data
                                        startActivity(intent)
                                    }
                                }
                            }).show()
                    } else {
                        // 从未申请过，或距上次申请已超过48小时，才再次申请权限
                        if (spCache.getTime(4).isEmpty()
                            || (spCache.getTime(4).isNotEmpty()
                                    && DateUtils.hoursBetweenTimestamps(
                                System.currentTimeMillis().toString(), spCache.getTime(4)
                            ) > 48)
                        ) {
                            // The ask time is saved before the request, so a denial still starts
                            // the 48-hour wait.
                            spCache.saveTime(4, System.currentTimeMillis().toString())
                            val rxPermission = RxPermissions(this@ShopGroupDetailActivity)
                            rxPermission
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe { t ->
                                    if (t) {//同意
                                        BottomDialog.createBottomDialog(
                                            this@ShopGroupDetailActivity,
                                            "13000000000",
                                            object : BottomDialog.OnTypeSelectedListener {
                                                override fun OnSelectType(type: Int) {
                                                    if (type == 2) {
                                                        val intent =
                                                            Intent(Intent.ACTION_CALL)
                                                        val data =
                                                            Uri.parse("tel: 13000000000")
                                                        intent.data = data
                                                        startActivity(intent)
                                                    }
                                                }
                                            }).show()
                                    }
                                }
                        } else {
                            // 提示去开启
                            ToastHelper.showMessage("请在设置开启权限")
                        }
                    }
                }
            }

        })
        // Collect toggle. It is ignored until the detail has loaded, then requires login and
        // requests the opposite of the current state.
        tvCollect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (!this@ShopGroupDetailActivity::mData.isInitialized) {
                    return
                }
                if (SpCache.session == null) {
                    toLogin()
                    return
                }
                toggleCollect(mData.id, !mData.isCollected)
            }

        })
        // Fades the toolbar in over the height of rl_top, choosing one of ten colours by index =
        // scrollY * 100 / height / 10. With height 400 and scrollY 250: 25000 / 400 = 62, and 62 /
        // 10 = 6, so colour 6 with dark icons, since dark icons start above index 5. At scrollY 0,
        // or once scrollY reaches the height, nothing is changed and the last colour stays.
        nestedScroll.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // 按滚动距离渐变导航栏背景，过半后切换深色图标
            if (scrollY > 0) {
                if (scrollY < rl_top.height) {
                    var index =
                        ((scrollY * 100) / this@ShopGroupDetailActivity.rl_top.height) / 10
                    toolbar.setBackgroundResource(mWhiteList.get(index))
                    if (index > 5) {
                        toolbar.setBackIconResource(R.mipmap.back_icon_dark)
                        shareButton?.setImageResource(R.mipmap.share_icon_dark)
                        carTagView?.setIconResource(R.mipmap.car_icon_dark)
                    } else {
                        toolbar.setBackIconResource(R.mipmap.back_icon_light)
                        shareButton?.setImageResource(R.mipmap.share_icon_light)
                        carTagView?.setIconResource(R.mipmap.car_icon_light)
                    }
                }
            }
        }

    }

    /**
     * Stores the fetched spec data that showSpecDialog reads.
     */
    fun setActSpecData(actSpecData: ActSpecData?) {
        this.actSpecData = actSpecData

    }

    fun setCartCount(cartCount: Int) {
        this.cartCount = cartCount
    }

    /**
     * The only assignment of mData; once it runs, isInitialized checks pass.
     */
    fun setGoodDetail(goodDetail: GoodDetailBean) {
        this.mData = goodDetail
    }

    /**
     * Banner image loader: loads each carousel path into the banner's ImageView with Glide, using
     * the context the banner supplies.
     */
    inner class GlideImageLoader : ImageLoader() {
        override fun displayImage(
            context: Context,
            path: Any,
            imageView: ImageView
        ) {
            //Glide 加载图片
            Glide.with(context).load(path).into(imageView)
        }
    }


    /**
     * Set from getFreight; submitOrder and showSpecDialog read the value at the time they run.
     */
    fun setFreightPrice(freightPrice: Float) {
        this.freightPrice = freightPrice
    }

    /**
     * Group id for Join orders, read by submitOrder when joinGroup is true.
     */
    fun setGrouponId(mainId: Int) {
        this.mainId = mainId
    }

    /**
     * Chooses between Join and Create in submitOrder; each group button sets it before the specs
     * load.
     */
    fun setJoinGroup(joinGroup: Boolean) {
        this.joinGroup = joinGroup
    }

}
