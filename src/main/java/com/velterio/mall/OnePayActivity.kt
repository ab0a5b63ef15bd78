/*
 * Runs a cut-price activity page, from browsing to paying for one order. The page config and three
 * activity lists load in parallel, and each list becomes one section of a delegating RecyclerView
 * adapter. Item clicks either build a share card with a QR code or load spec data. The spec data
 * opens a spec dialog, whose confirm action creates an order, splits its total between balance and
 * a remaining amount, and then opens the pay dialog. The shared fields specData, freight, address,
 * cutPriceId and orderIds carry state between these asynchronous callbacks, so specData must be
 * set before showSpecDialog runs and cutPriceId before submitOrder.
 */
package com.velterio.mall

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.ActSpecData
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.FreightBean
import com.velterio.commonlibrary.appdataservice.bean.OnePayListBean
import com.velterio.commonlibrary.appdataservice.bean.OnePayTypeBean
import com.velterio.commonlibrary.appdataservice.bean.OnepayConfigBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDataBean
import com.velterio.commonlibrary.appdataservice.bean.SpecDetail
import com.velterio.commonlibrary.appdataservice.bean.SpecInfo
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.PayUtil
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.RoundImageRadiusView
import app.core.common.CommonColorRes
import app.base.UrlConstants
import app.base.mvvm.BaseViewModel
import app.base.mvvm.MvvmActivity
import app.storage.SpCache
import app.network.ResponseHelper
import app.common.RequestParams
import app.dialog.DialogHelper
import app.dialog.PayDialog
import share.dialog.SharePopupView
import app.auth.ui.BannerImageLoader2
import app.auth.ui.SpanBuilder
import app.ui.dialog.TwoButtonDialog
import app.core.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import onepay.ui.OnePayTypeOneAdapter
import onepay.ui.OnePayTypeThreeAdapter
import onepay.ui.OnePayTypeTwoAdapter
import app.ui.dialog2.WidthDialog
import app.mall.spec.SpecDialog
import app.mall.viewmodel.MallViewModel
import app.recycler.HeaderFooterAdapter
import app.recycler.addDelegate
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * The router path under which ARouter can open this activity; payment results come back through
 * the PayListener callbacks below.
 */
@Route(path = "/mall/onepayactivity")
class OnePayActivity : MvvmActivity(), PayListener {

    /**
     * Created lazily on first use; getViewModel returns this same instance, so the base activity
     * and the request methods share one view model.
     */
    private val api: MallViewModel by lazy { MallViewModel() }

    /**
     * Requests freight for an address, store and goods item and keeps the first entry's value in
     * the shared freight field. It is called with isFirst true from the item click, where the
     * success path opens the spec dialog, and with isFirst false after an address change, where
     * the new value is pushed into the already created dialog instead.
     */
    fun loadFreight(addrId: Int, storeId: Long, goodsId: Long, isFirst: Boolean) {
        api.calcFreight(addrId, storeId, goodsId)
            .observe(this, Observer {
                val freightInfo = ResponseHelper.parseListResponse(FreightBean::class.java, it, this)
                if(freightInfo.isSuccess&&freightInfo.status==1){
                    freight=freightInfo.data[0].freight
                    // specDialog is only ever assigned, never cleared, so once any spec dialog has
                    // been created this pushes the freight even if that dialog has been dismissed.
                    if(specDialog!=null){
                        SpecDialog.showFreight(freight)

                    }
                    if(isFirst){
                        showSpecDialog(false)
                    }

                }
            })
    }

    /**
     * pageNo and pageSize are both passed to the three list requests in initListener and are not
     * changed anywhere in this class.
     */
    private var pageNo = 0
    private var pageSize = 0
    var specData: ActSpecData? = null
    var payDialog: Dialog? = null
    var specDialog: Dialog? = null
    var popupDialog: Dialog? = null
    /**
     * The last freight value from loadFreight; submitOrder sets it to 0 for pickup orders, and
     * showSpecDialog copies it into each new dialog.
     */
    var freight = 0f
    /**
     * Set from the first argument of an itemAdapter click and sent as cutPriceId when the order is
     * created.
     */
    var cutPriceId = 0
    var address: AddressBean? = null
    /**
     * Timestamp of the last accepted showSpecDialog call, used to drop calls that come within 1000
     * ms of it.
     */
    private var mLastClickTime: Long = 0
    /**
     * Filled from the config's storeInfo and shown in the pickup notice dialog; it stays empty if
     * the config has not loaded yet.
     */
    var noticeDesc = ""
    /**
     * Holds the id of the most recently created order; submitOrder clears it before adding, so it
     * contains at most one id when payOrder sends it.
     */
    val orderIds = arrayListOf<Long>()
    /**
     * The outer adapter: initView registers the three delegate adapters below, and initListener
     * replaces its data with payTypes.
     */
    val orderAdapter = HeaderFooterAdapter()
    private val goodsAdapter = OnePayTypeThreeAdapter()
    private val shareAdapter = OnePayTypeTwoAdapter()
    private val itemAdapter = OnePayTypeOneAdapter()

    /**
     * Page sections, one OnePayTypeBean per list response, tagged type 3, 2 or 1 by the request
     * that produced it.
     */
    val payTypes = arrayListOf<OnePayTypeBean>()

    /**
     * Fills the header images, the activity description and noticeDesc from the config response; a
     * failed or unsuccessful response leaves the page as it is.
     */
    fun loadConfig() {
        api.getConfig().observe(this, Observer {
            val result = ResponseHelper.parseSingleResponse(OnepayConfigBean::class.java, it, this)
            if (result.isSuccess && result.status == 1) {
                Glide.with(this).load(result.data.titleImg).into(findViewById<AppCompatImageView>(ViewIds.title_img))
                Glide.with(this).load(result.data.topImg).into(findViewById<AppCompatImageView>(ViewIds.top_img))
                findViewById<AppCompatTextView>(ViewIds.notice_des).text = result.data.activeDesc
                noticeDesc = result.data.storeInfo
                // Color.parseColor throws on a color string it cannot read, so the exception is
                // caught and the scroll view keeps its layout background.
                try {
                    findViewById<NestedScrollView>(ViewIds.scroll_view).setBackgroundColor(Color.parseColor(result.data.backgroundColor))
                } catch (ignore: Exception) {

                }
            }
        })
    }

    /**
     * Builds and sends the order-creation request for one spec and count, then opens the pay
     * dialog for the part not covered by balance; spename is not used in the body.
     */
    fun submitOrder(
        spec: SpecDetail,
        count: Int,
        spename: String,
        useBalance: Boolean,
        isTake: Boolean
    ) {
        showLoading()

        // Pickup orders carry no freight; this overwrites the shared field, so the value stays 0
        // until loadFreight runs again.
        if(isTake){
            freight=0f
        }

        val jsonObject = RequestParams.instance.createJSONObject()
        // Total including freight, rounded to two decimals; for example, payPrice 9.9, count 2 and
        // freight 5 give "24.80".
        val payprice = String.format(Locale.US, "%.2f", spec.payPrice * count + freight)
        var amout = 0f
        var amout1: Float
        val personInfo = SpCache.accessor.getPersonInfo()!!
        val chargeDeposit = personInfo.balance
        // amout1 is the balance share, capped at the total. With balance 10 and total 24.80,
        // amout1 is 10 and amout later becomes 14.80; with balance 30, amout1 is 24.80 and amout
        // is 0.
        if (chargeDeposit >= payprice.toFloat()) {
            //全部使用余额
            amout1 = payprice.toFloat()
        } else {
            //部分使用余额
            amout1 = chargeDeposit.toFloat()
        }
        // Without balance the whole total remains to pay and shoppingMoney is sent as 0.
        if(!useBalance){
            amout=payprice.toFloat()
            amout1=0f
        }else{
            amout=payprice.toFloat()-amout1
        }
        // Only the balance share is rounded here; the remaining amount is rounded when
        // showPayDialog formats it.
        amout1= String.format(Locale.US, "%.2f",amout1).toFloat()


        jsonObject.put("cutPriceId", cutPriceId)
        jsonObject.put("freightPrice", freight)
        // totalPrice includes freight, and shoppingMoney is the balance share computed above.
        jsonObject.put("totalPrice",  payprice.toFloat())
        jsonObject.put("shoppingMoney",  amout1)

        // The address id is only sent for delivery orders; pickup orders leave the key out.
        if (!isTake) {
            jsonObject.put("addressId", address?.id)
        }

        // The order always holds exactly one goods entry, built from the chosen spec detail and
        // count.
        val goodsObject = JSONObject()
        goodsObject.put("goodsID", spec.goodsID)
        goodsObject.put("specDetailID", spec.id)
        goodsObject.put("count", count)
        goodsObject.put("price", spec.price)
        goodsObject.put("payPrice", spec.payPrice)
        goodsObject.put("remark", "")

        jsonObject.put("goods", goodsObject)
        jsonObject.put("isAnonymous", true)
        jsonObject.put("remark", "")

        val body = jsonObject.toString()

        // The response data is the new order's id. On success orderIds is reset to that single id
        // and the pay dialog shows the amount still due after balance.
        api.createCutOrder(body).observe(this, Observer {
            dismissLoading()
            val result = ResponseHelper.parseSingleResponse(Int::class.javaObjectType, it, this)
            if (result.isSuccess && result.status == 1) {
                orderIds.clear()
                orderIds.add(result.data.toLong())
                showPayDialog(amout, useBalance)
            } else {
                showToast(result.message)
            }
        })
    }

    /**
     * Sends the order ids and payment type string to PayUtil with the Order/Pay endpoint; this
     * activity is passed as the listener, so results arrive in onPayError, onPayFailed or
     * onPaySucess.
     */
    fun payOrder(arrayList: ArrayList<Long>, paytype: String) {
        val data = HashMap<String, Any>()
        data["orderIds"] = arrayList
        data["paymentType"] = paytype

        PayUtil.pays(paytype, UrlConstants.BASE + "Order/Pay", data, this, this, true)
    }


    /**
     * Shows the pay dialog with the rounded amount due and the user's shoppingAmount. Type 1 and
     * type 2 each pay straight away with their own payment type string. Type 3 asks for
     * confirmation before paying with "Balance", and any other type asks whether to leave the pay
     * dialog.
     */
    fun showPayDialog(amout: Float, useBalance: Boolean) {
        payDialog = PayDialog.create(
            this,
            String.format(Locale.US, "%.2f", amout).toFloat(),
            String.format(Locale.US, "%.2f", SpCache.accessor.getPersonInfo()?.shoppingAmount).toFloat(),
            useBalance,
            object : PayDialog.OnPaySelectListener {
                override fun OnSelectType(type: Int) {
                    when (type) {
                        1 -> {
                            payOrder(orderIds, "AliAppPay")

                        }

                        2 -> {
                            payOrder(orderIds, "WeChatAppPay")

                        }

                        3 -> {
                            // Each confirmation builds a TwoButtonDialog inside a WidthDialog,
                            // then links them through setDialog before setting the listener and
                            // text.
                            val twoBtnDialog = TwoButtonDialog(this@OnePayActivity)
                            val dialogRent = WidthDialog(
                                this@OnePayActivity,
                                0.82f,
                                Gravity.CENTER,
                                twoBtnDialog,
                                false
                            )
                            twoBtnDialog.setDialog(dialogRent)
                            twoBtnDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                                // The left button adds no action here, so the pay dialog stays
                                // open.
                                override fun onDialogLeftOnclickListener() {
                                }

                                // Dismisses the pay dialog first, then pays the single stored
                                // order id from balance.
                                override fun onDialogRightOnclickListener() {
                                    payDialog?.dismiss()
                                    payOrder(orderIds, "Balance")
                                }
                            })
                            // The title repeats the amount due in the same two-decimal form the
                            // pay dialog shows.
                            twoBtnDialog.setContent(
                                "购物金支付订单${String.format(Locale.US, "%.2f",amout).toFloat()}元","您确认使用您的购物金来支付当前这\n笔订单么？","取消","确认支付")

                            dialogRent.show()


                        }

                        else -> {
                                val twoBtnDialog = TwoButtonDialog(this@OnePayActivity)
                                val dialogRent = WidthDialog(
                                    this@OnePayActivity,
                                    0.82f,
                                    Gravity.CENTER,
                                    twoBtnDialog,
                                    false
                                )
                                twoBtnDialog.setDialog(dialogRent)
                                twoBtnDialog.setListener(object : TwoButtonDialog.OnDialogClickListener {
                                    override fun onDialogLeftOnclickListener() {
                                    }

                                    // Confirming the exit only closes the pay dialog; the created
                                    // order is not cancelled from here.
                                    override fun onDialogRightOnclickListener() {
                                        payDialog?.dismiss()
                                    }
                                })
                                twoBtnDialog.setContent(
                                    "确认离开支付","您的订单在29分钟之内未支付将被\n取消，请尽快完成支付。","继续支付","确认离开")
                                dialogRent.show()
                        }


                    }
                }
            }
        )

        payDialog?.show()
    }

    /**
     * Opens the spec picker for the loaded specData; a null specData or an empty specDetails list
     * only shows a toast. The dialog's listener routes action 0 to submitOrder, routes action 10
     * to the address picker and ignores -1.
     */
    fun showSpecDialog(isTake: Boolean) {
        if (specData != null) {
            if (specData!!.specDetails.size == 0) {
                showToast("没有获取到规格")
                return
            }

            // A debounce that runs after the empty check: calls at 0 ms and 600 ms open one
            // dialog, and a call at 1200 ms opens another.
            val now = System.currentTimeMillis()
            if (now - mLastClickTime > 1000) {
                mLastClickTime = now
            } else {
                return
            }

            // The initial count comes from the first spec detail, and the dialog gets all specs
            // and spec details of the activity item.
            val order = SpecDataBean(
                specData!!.specDetails[0].count,
                specData!!.goodsMainImg,
                specData!!.specs,
                specData!!.specDetails
            )
            order.isTake = isTake
            // Freight is copied in when the dialog is created; later freight changes reach the
            // open dialog only through SpecDialog.showFreight.
            order.freight = freight
            order.enbaleSelectCount =false
            specDialog = SpecDialog.createDialog(
                this,
                order,
                SpecInfo(),
                object : SpecDialog.SelectListener {
                    override fun onSelect(
                        spec: SpecDetail?,
                        count: Int,
                        specname: String,
                        action: Int,
                        useBalance: Boolean
                    ) {
                        when (action) {
                            -1 -> {

                            }

                            0 -> {
                                // Action 0 is treated as a confirmed purchase, so the spec must be
                                // non-null; isTake is the value this dialog was opened with.
                                submitOrder(spec!!, count, specname, useBalance, isTake)
                            }

                            // Opens the address manager in selection mode with request code 200;
                            // the chosen address arrives in onActivityResult.
                            10 -> {
                                ARouter.getInstance().build("/personal/addrmanageactivity")
                                    .withBoolean("isSelectItem", true).navigation(
                                        this@OnePayActivity,
                                        200
                                    )
                            }

                        }
                    }
                }

            )
            specDialog?.show()
        } else {
            showToast("没有获取到规格")
        }
    }

    override fun getViewModel(): BaseViewModel {
        return api
    }

    /**
     * Reacts only when the result code is 200, whatever the request code. It stores the returned
     * address, reloads freight for the first spec detail with isFirst false so the dialog is not
     * opened again, and shows the address in the spec dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 200) {
            address = data?.getSerializableExtra("addr") as AddressBean
            loadFreight(address!!.id, specData!!.specDetails[0].storeID.toLong(),specData!!.specDetails[0].goodsID.toLong(),false)
            SpecDialog.showAddress(address)
        }
    }

    override fun onPayError(e: Throwable) {
        showToast("支付出错")
    }

    override fun onPayFailed(failedReason: String) {
        showToast("支付失败")
    }

    /**
     * runOnUiThread makes the no-argument Handler bind to the main looper. After 800 ms it opens
     * the success page and closes this activity.
     */
    override fun onPaySucess(tradeNo: String) {
        runOnUiThread(Runnable {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    ARouter.getInstance().build("/mall/paysucc").navigation()
                    finish()
                }
            }, 800)
        })
    }

    /**
     * Fires the three list requests, whose responses can arrive in any order. Each success appends
     * its section, sorts by type and refreshes the adapter, so sections appear as they arrive but
     * always in type order 1, 2, 3. For example, if only the type 3 and type 1 lists succeed, the
     * adapter shows type 1 then type 3.
     */
    override fun initListener() {
        payTypes.clear()
        api.getCutList(pageNo,pageSize).observe(this, Observer {
            val result = ResponseHelper.parseSingleResponse(OnePayListBean::class.java,it,this)
            if (result.isSuccess && result.status == 1) {
                payTypes.add(OnePayTypeBean(3, result.data))
                if(payTypes.size>1){
                    payTypes.sortBy { it.type }
                }
                orderAdapter.replaceData(payTypes)
            }
        })

        api.getCutJoinList(pageNo,pageSize).observe(this, Observer {
            val result = ResponseHelper.parseSingleResponse(OnePayListBean::class.java,it,this)
            if (result.isSuccess && result.status == 1) {
                payTypes.add(OnePayTypeBean(2, result.data))
                if(payTypes.size>1){
                    payTypes.sortBy { it.type }
                }
                orderAdapter.replaceData(payTypes)
            }
        })

        api.getCutFinishList(pageNo,pageSize).observe(this, Observer {
            val result = ResponseHelper.parseSingleResponse(OnePayListBean::class.java,it,this)
            if (result.isSuccess && result.status == 1) {
                payTypes.add(OnePayTypeBean(1, result.data))
                if(payTypes.size>1){
                    payTypes.sortBy { it.type }
                }
                orderAdapter.replaceData(payTypes)
            }
        })
    }

    /**
     * Wires the click handlers of the three delegate adapters; each handler runs a chain of
     * requests whose callbacks open the next dialog.
     */
    override fun initData() {

        // First creates a cut-price record for the clicked goods item, then requests a share QR
        // code for the returned id with scene value 4 and the user's recommend code, and finally
        // shows a share card built from the item and the user's profile.
        goodsAdapter.onItemClickListener = {
            api.createCutPrice(it.goodsID).observe(this, Observer { it2 ->
                val result = ResponseHelper.parseSingleResponse(Int::class.javaObjectType, it2, this)
                if (result.isSuccess && result.status == 1) {
                    val cutPriceId = result.data
                    val personInfo = SpCache.accessor.getPersonInfo()!!
                    api.getShareQrCode(cutPriceId.toLong(), 4, personInfo.recommendCode)
                        .observe(this, Observer { it3 ->
                            val resultBody =
                                ResponseHelper.parseSingleResponse(String::class.java, it3, this)
                            if (resultBody.isSuccess) {
                                val mView = LayoutInflater.from(this)
                                    .inflate(LayoutRes.share_goods_layout, null)
                                Glide.with(this).load(it.goodsMainImg)
                                    .apply(BannerImageLoader2.centerCropOptions())
                                    .into(mView.findViewById<ImageView>(ViewIds.share_shop_img))
                                Glide.with(this).load(SpCache.accessor.getPersonInfo()?.avatarUrl)
                                    .apply(BannerImageLoader2.centerCropOptions()).into(
                                        mView.findViewById<ImageView>(ViewIds.share_avatar)
                                    )
                                mView.findViewById<AppCompatTextView>(ViewIds.share_shop_title).text =
                                    "【活动】${it.goodsName}"
                                // Builds "¥ " plus the price with two decimals; for example, 9.9
                                // gives "¥ 9.90", where span 0 to 2 styles the symbol and space at
                                // size 12 and span 2 to 6 styles the number at size 20.
                                val builder =
                                    SpannableStringBuilder("¥ ").append(String.format("%.2f", it.cutPrice))
                                val spanBuilder = SpanBuilder()
                                spanBuilder.setText(builder)
                                spanBuilder.applySpStyle(0, 2, 12, ColorRes.price_color, false)
                                spanBuilder.applySpStyle(2, builder.length, 20, ColorRes.price_color, false)
                                mView.findViewById<AppCompatTextView>(ViewIds.share_shop_goods_price)
                                    .setText(spanBuilder.getText())
                                val mUserName =
                                    mView.findViewById<AppCompatTextView>(ViewIds.share_user_name)
                                val img =
                                    mView.findViewById<RoundImageRadiusView>(ViewIds.share_qr_code)
                                Glide.with(this).load(resultBody.data).apply(BannerImageLoader2.centerCropOptions()).into(img)
                                mUserName.text = SpCache.accessor.getPersonInfo()!!.nickName.toString()
                                SharePopupView(this).apply {
                                    setContentView(mView, this@OnePayActivity)
                                    showDialog()
                                }
                            }
                        })
                } else {
                    // Only the cut-price creation reports errors to the user; a failed QR request
                    // in the inner callback shows nothing.
                    showToast(result.message)
                }
            })
        }



        // The share section already has an id (t), so it goes straight to the QR request and
        // builds the same share card as the goods section, using that row's data.
        shareAdapter.onItemClickListener = { t, data ->
            api.getShareQrCode(
                t.toLong(),
                4,
                SpCache.accessor.getPersonInfo()!!.recommendCode
            ).observe(this, Observer { it3 ->
                val resultBody =
                    ResponseHelper.parseSingleResponse(String::class.java, it3, this)
                if (resultBody.isSuccess) {
                    val mView = LayoutInflater.from(this)
                        .inflate(LayoutRes.share_goods_layout, null)
                    Glide.with(this).load(data.goodsMainImg)
                        .apply(BannerImageLoader2.centerCropOptions())
                        .into(mView.findViewById<ImageView>(ViewIds.share_shop_img))
                    Glide.with(this).load(SpCache.accessor.getPersonInfo()?.avatarUrl)
                        .apply(BannerImageLoader2.centerCropOptions()).into(
                            mView.findViewById<ImageView>(ViewIds.share_avatar)
                        )
                    mView.findViewById<AppCompatTextView>(ViewIds.share_shop_title).text =
                        "【活动】${data.goodsName}"
                    val builder =
                        SpannableStringBuilder("¥ ").append(String.format("%.2f", data.cutPrice))
                    val spanBuilder = SpanBuilder()
                    spanBuilder.setText(builder)
                    spanBuilder.applySpStyle(0, 2, 12, ColorRes.price_color, false)
                    spanBuilder.applySpStyle(2, builder.length, 20, ColorRes.price_color, false)
                    mView.findViewById<AppCompatTextView>(ViewIds.share_shop_goods_price)
                        .setText(spanBuilder.getText())
                    val mUserName =
                        mView.findViewById<AppCompatTextView>(ViewIds.share_user_name)
                    val img =
                        mView.findViewById<RoundImageRadiusView>(ViewIds.share_qr_code)
                    Glide.with(this).load(resultBody.data)
                        .apply(BannerImageLoader2.centerCropOptions()).into(img)
                    mUserName.text = SpCache.accessor.getPersonInfo()!!.nickName.toString()
                    SharePopupView(this).apply {
                        setContentView(mView, this@OnePayActivity)
                        showDialog()
                    }
                }
            })
        }

        // t becomes cutPriceId, and c is used both as the id for the spec request and as the goods
        // id for freight. Pickup items first show a store notice, and delivery items load the spec
        // directly.
        itemAdapter.onItemClickListener = { t, c, data ->
            cutPriceId = t
            when (data.isTake) {
                true -> {
                    val layout = View.inflate(
                        this,
                        LayoutRes.dialog_take_notice, null
                    )
                    val notice = layout.findViewById<AppCompatTextView>(ViewIds.notice_des)
                    notice.text = noticeDesc
                    val close = layout.findViewById<AppCompatImageView>(ViewIds.iv_close)
                    val ensure = layout.findViewById<AppCompatImageView>(ViewIds.iv_ensure)
                    // The notice dialog is kept in popupDialog so that the close and confirm
                    // buttons can dismiss it.
                    popupDialog = DialogHelper.createMarginDialog(this, layout, Gravity.CENTER, 50f)

                    close.setOnClickListener {
                        popupDialog?.dismiss()
                    }

                    // Confirming loads the spec data and opens the picker in pickup mode, where
                    // freight is later set to 0 by submitOrder.
                    ensure.setOnClickListener {
                        popupDialog?.dismiss()
                        api
                            .getCutPriceSpec(c.toLong())
                            .observe(this, Observer {it2->
                                dismissLoading()
                                val result = ResponseHelper.parseSingleResponse(ActSpecData::class.java, it2, this)
                                if (result.isSuccess && result.status == 1) {
                                    specData = result.data
                                    showSpecDialog(true)
                                }
                            })
                    }

                    popupDialog?.show()
                }

                false -> {
                    api
                        .getCutPriceSpec(c.toLong())
                        .observe(this, Observer {it2->
                            dismissLoading()
                            val result = ResponseHelper.parseSingleResponse(ActSpecData::class.java, it2, this)
                            if (result.isSuccess && result.status == 1) {
                                specData = result.data
                                // With a known address, freight is loaded first and the
                                // loadFreight callback opens the dialog because isFirst is true;
                                // without one, the dialog opens with the current freight value.
                                if(address!=null){
                                    loadFreight(address!!.id, specData!!.specDetails[0].storeID.toLong(),c.toLong(),true)
                                }else{
                                    showSpecDialog(false)
                                }
                            }
                        })
                }
            }

        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes.activity_one_pay
    }

    /**
     * Sets up the toolbar with an empty title, no right items, the toolbar background color and a
     * back icon.
     */
    override fun onCreated() {
        val iconItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()

        toolbar.apply {
            setTitleConfig("", 16f, CommonColorRes.title_text, 3)
            setRightItems(iconItems)
            setBackgroundRes(ColorRes.toolbar_bg)
            setItemClickListener(this@OnePayActivity)
            setBackIconResource(DrawableRes.ic_back)
        }
    }

    /**
     * Registers the delegates in the order item, share, goods, which fixes their order within the
     * outer adapter. It disables nested scrolling so the enclosing NestedScrollView handles
     * scrolling, seeds the address from the cache for the freight path, and then starts loading
     * the config.
     */
    override fun initView() {
        BarUtils.setStatusBarLightMode(this, false)
        orderAdapter.addDelegate(itemAdapter)
        orderAdapter.addDelegate(shareAdapter)
        orderAdapter.addDelegate(goodsAdapter)

        findViewById<RecyclerView>(ViewIds.rlv_onepay).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rlv_onepay).adapter = orderAdapter
        findViewById<RecyclerView>(ViewIds.rlv_onepay).isNestedScrollingEnabled = false

        address = SpCache.accessor.getAddress()

        loadConfig()
    }

    /**
     * This override and the two below configure the base activity: a title bar, status bar
     * padding, and a status bar that is not in light mode, matching the BarUtils call in initView.
     */
    override fun isTitleBarEnabled(): Boolean {
        return true
    }

    override fun needsStatusBarPadding(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }
}
