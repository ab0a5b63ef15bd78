/*
 * Lets the user pick a shopping card and buy it. initEvent fetches the user's card data from
 * UserShopCart/GetUserCart into shopCard, and refreshView then fills the button, description and
 * balance, preselects the first card and hands the list to the horizontal adapter built in
 * initView. Taps on the list, the two payment rows and the buy button update the selection fields
 * and paymentChannel. Buying first creates an order by card id, then passes the returned order id
 * to PayUtil, which reports back through the PayListener callbacks. On success the shown balance
 * grows by the selected card's discount price and UpdataInfoService is started.
 */
package com.velterio.personer.shopcard

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ColorRes
import app.base.UrlConstants
import app.base2.BaseActivity
import app.dialog.MessageDialog
import app.core.common.event.EventMessage
import app.network.NetRequest
import app.auth.ui.MiscUtils
import app.shop.personal.BackgroundIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.velterio.commonlibrary.appdataservice.bean.ShopCardBean
import com.velterio.commonlibrary.appdataservice.bean.ShopCardItem
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.PayUtil
import com.velterio.commonlibrary.appdataservice.util.UpdataInfoService
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.RoundNewTextView

@Route(path = "/personal/shopcardactivity")
class ShopCardActivity : BaseActivity(), PayListener {

    /**
     * Null until GetUserCart succeeds; refreshView and the member-rights dialog treat null as
     * nothing loaded, while onPaySucess assumes it is set.
     */
    var shopCard: ShopCardBean? = null
    /**
     * Discount price of the selected card, set by refreshView and item taps and added to the shown
     * balance after a successful payment.
     */
    var discountPrice = 0.0f
    /**
     * Card id sent to BuyShopCartCreate; stays 0 when no card list was loaded.
     */
    var selectedId = 0
    /**
     * Position of the selected card in userShopCartList, used only to name it in the success
     * toast; the default 0 matches the card refreshView preselects.
     */
    var selectedIndex = 0
    /**
     * Payment type sent to PayUtil; WeChat is used until the Alipay row is tapped.
     */
    var paymentChannel = "WeChatAppPay"
    var adapter: ShopCardAdapter? = null

    fun createOrder() {
        showLoading()
        // The response data is read as a boxed Int, the id of the new order, which payOrder then
        // charges.
        val request = NetRequest(
                Int::class.javaObjectType, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        request.setOnSuccess { result ->
            dismissLoading()
            payOrder(result.data)
        }
        request.setOnError { _, errMsg ->
            dismissLoading()
            showToast(errMsg)
        }
        // GET with the selected card id as a query parameter, e.g. BuyShopCartCreate?id=12 for
        // card 12.
        request.requestGetRaw(this, "UserOrder", "BuyShopCartCreate?id=$selectedId")
    }

    fun payOrder(id: Int) {
        val paramsMap2 = HashMap<String, Any>()
        paramsMap2["id"] = id
        paramsMap2["paymentType"] = paymentChannel
        paramsMap2["paymentTypeEnum"] = 1
        // This activity is passed both as context and as PayListener, so the outcome arrives in
        // onPayError, onPayFailed or onPaySucess.
        PayUtil.pay(paymentChannel, UrlConstants.HOST_COMM + "UserOrder/Pay", paramsMap2, this, this, true)
    }

    fun refreshView() {
        val tvDetail = findViewById<MediumBoldTextView>(ViewIds.buy)
        tvDetail.text = if (shopCard == null) null else shopCard!!.buttonDes
        // A missing or empty description from the server falls back to this built-in text.
        val descStr = if (shopCard?.description.isNullOrEmpty()) "非权益用户购买对应的权益联合权益购物卡后，将自动升级成为相应的权益权益；" +
                "购物卡购物金可叠加，赠送的权益年限可叠加（仅限相同权益）；白金权益购买黑金购物卡后将自动升级成为黑金权益，" +
                "权益的到期时间将会重置；黑金权益购买白金购物卡后仍为黑金权益，权益到期时间不变。" else shopCard?.description!!
        val tvDes = findViewById<MediumBoldTextView>(ViewIds.tv_des)
        tvDes.text = descStr
        val tvPrice = findViewById<TextView>(ViewIds.tv_price)
        // Formats the balance to two decimals, e.g. 199.5 shows as "199.50".
        tvPrice.text = String.format("%.2f", if (shopCard == null) null else shopCard!!.shoppingAmount)
        // trailing placeholder entry shown as "more"
        val item = ShopCardItem()
        item.isMore = true
        if (shopCard != null && shopCard!!.userShopCartList.isNotEmpty()) {
            // Skipped when there is no card. The first card starts selected, and its discount
            // price and id are what the buy button orders.
            shopCard!!.userShopCartList[0].isSelect = true
            discountPrice = shopCard!!.userShopCartList[0].discountPrice
            setOriginalPrice(shopCard!!.userShopCartList[0].originalPrice)
            selectedId = shopCard!!.userShopCartList[0].id
            // The placeholder goes after the real cards, which is why the item click handler
            // ignores the final position; it is only appended when at least one card exists.
            shopCard!!.userShopCartList.add(item)
            adapter?.setNewData(shopCard!!.userShopCartList)
        }
    }

    fun setOriginalPrice(originalPrice: Float) {}

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPayError(e: Throwable) {
        showToast("支付出错")
    }

    override fun onPayFailed(failedReason: String) {
        showToast("支付失败")
    }

    override fun onPaySucess(tradeNo: String) {
        // runOnUiThread makes the Handler get created on the main thread, so the delayed block
        // runs there 500 ms later.
        runOnUiThread {
            Handler().postDelayed({
                // Removes "购物卡" from the selected card's name so only the rest appears in the
                // toast.
                val targetName = shopCard!!.userShopCartList[selectedIndex].name.replace("购物卡", "")
                showToast("恭喜您成功获得购物卡并成为" + targetName + "权益")
                val tvPrice = findViewById<TextView>(ViewIds.tv_price)
                // Example: a balance of 100.0 plus a selected discount price of 50.0 shows
                // "150.00".
                val shopAmount = discountPrice + shopCard!!.shoppingAmount
                tvPrice.text = String.format("%.2f", shopAmount)
                val intent = Intent(this@ShopCardActivity, UpdataInfoService::class.java)
                startService(intent)
            }, 500)
        }
    }

    override fun initView() {
        adapter = ShopCardAdapter()
        val manager = LinearLayoutManager(this)
        // Cards scroll sideways, and nested scrolling is turned off so the list does not take part
        // in an outer scroll.
        manager.orientation = RecyclerView.HORIZONTAL
        val rvCardTab = findViewById<RecyclerView>(ViewIds.shop_rlv)
        rvCardTab.layoutManager = manager
        val rvCardTab2 = findViewById<RecyclerView>(ViewIds.shop_rlv)
        rvCardTab2.isNestedScrollingEnabled = false
        val rvCardTab3 = findViewById<RecyclerView>(ViewIds.shop_rlv)
        rvCardTab3.adapter = adapter
    }

    override fun initEvent() {
        showLoading()
        // Response is parsed into ShopCardBean; on error only the loading indicator is dismissed
        // and the page keeps its layout defaults.
        val request = NetRequest(ShopCardBean::class.java, false)
        request.setBaseUrl(UrlConstants.HOST_COMM)
        request.setOnSuccess { result ->
            dismissLoading()
            shopCard = result.data
            refreshView()
        }
        request.setOnError { _, _ ->
            dismissLoading()
        }
        request.requestGetRaw(this, "UserShopCart", "GetUserCart")
    }

    override fun initDataLoad() {
        val ratAli = findViewById<RelativeLayout>(ViewIds.rl_ali_pay)
        ratAli.setOnClickListener {
            // Each payment row highlights its own check border, resets the other to white and sets
            // paymentChannel, so the last tapped row decides how the order is paid.
            findViewById<RoundNewTextView>(ViewIds.tv_ali_check).setBorderColor(Color.parseColor("#41619D"))
            findViewById<RoundNewTextView>(ViewIds.tv_wechat_check).setBorderColor(Color.parseColor("#ffffff"))
            paymentChannel = "AliAppPay"
        }
        val ratWx = findViewById<RelativeLayout>(ViewIds.rl_wechat_pay)
        ratWx.setOnClickListener {
            findViewById<RoundNewTextView>(ViewIds.tv_wechat_check).setBorderColor(Color.parseColor("#41619D"))
            findViewById<RoundNewTextView>(ViewIds.tv_ali_check).setBorderColor(Color.parseColor("#ffffff"))
            paymentChannel = "WeChatAppPay"
        }
        val tvThingsDetail = findViewById<TextView>(ViewIds.tv_shopping_gold)
        tvThingsDetail.setOnClickListener {
            MessageDialog.createDialog(this, "购物金", "一、购物金可用于示例商城内所有商品的购买抵价消费\n\n" +
                    "二、购物金的使用无任何时间限制\n\n" +
                    "三、重复购买购物卡，购物金可叠加\n\n" +
                    "四、购物金可用于邮费抵扣")
                    .show()
        }
        val tvEquityDetail = findViewById<TextView>(ViewIds.tv_member_rights)
        tvEquityDetail.setOnClickListener {
            if (shopCard == null) {
                return@setOnClickListener
            }
            // An empty memberDes from the server falls back to this built-in text; the null check
            // above keeps the dialog from opening before data loads.
            val memberDes = if (shopCard?.memberDes!!.isEmpty()) {
                "一、全场商品均能享受权益折购（白金会\n员9折，黑金权益7折），可在规定条件内\n与其他优惠活动同时进行（秒杀及团购活\n动暂不支持权益折扣。商品结算时将优先\n计算权益折扣）\n\n" +
                        "二、全场商品全国不限地区包邮（港澳台\n地区除外）\n\n" +
                        "三、权益专享推广权益"
            } else shopCard!!.memberDes
            MessageDialog.createDialog(this, "权益权益", memberDes).show()
        }
        val tvSevernotice = findViewById<RoundNewTextView>(ViewIds.tv_severnotice)
        tvSevernotice.setOnClickListener {
            // Posts an EventMessage with code 1104 on the default EventBus, then closes this
            // screen.
            org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage<Any>(1104))
            finish()
        }
        // adapter is created in initView, so if that has not run yet this safe call skips
        // registering the listener.
        adapter?.setOnItemClickListener { adapter, _, position ->
            // the last entry is the "more" placeholder
            if (position != adapter.data.size - 1) {
                // Example: with three cards plus the placeholder the size is 4, so positions 0 to
                // 2 select a card and position 3 does nothing.
                selectedIndex = position
                discountPrice = (adapter.data[position] as ShopCardItem).discountPrice
                setOriginalPrice((adapter.data[position] as ShopCardItem).originalPrice)
                selectedId = (adapter.data[position] as ShopCardItem).id
                // Only the tapped item ends up marked selected before the list is redrawn.
                for (i in adapter.data.indices) {
                    (adapter.data[i] as ShopCardItem).isSelect = i == position
                }
                val adapterTmp = this@ShopCardActivity.adapter
                adapterTmp?.notifyDataSetChanged()
            }
        }
        val tvCaculate = findViewById<MediumBoldTextView>(ViewIds.buy)
        // Buying always orders selectedId, which is the first card by default or the last one
        // tapped.
        tvCaculate.setOnClickListener { createOrder() }
    }

    override fun getLayoutResId(): Int {
        return LayoutIds.activity_shop_card
    }

    override fun onLayoutReady() {
        val items: MutableList<BaseToolBarLayout.ToolBarRightItem> = ArrayList()
        toolBarLayout.setTitleConfig("我的购物卡", 16f, ColorRes.title_text, 3)
        toolBarLayout.setRightItems(ArrayList(items))
        toolBarLayout.setBackgroundRes(BackgroundIds.toolbar)
        toolBarLayout.setItemClickListener(this@ShopCardActivity)
    }

    override fun initTitle() {
        val tvSevernotice = findViewById<RoundNewTextView>(ViewIds.tv_severnotice)
        MiscUtils.setStrokeText(tvSevernotice, 1f)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }
}
