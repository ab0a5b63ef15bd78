/*
 * Shows the user's shopping-card balance and two purchasable cards, then buys the chosen one
 * through an order request and a payment dialog. initEvent fetches a ShopCardBean, and
 * showCardInfo fills the views and preselects the second card. The rl_ka1 and rl_ka2 click
 * handlers in initDataLoad switch the selection state. The buy button runs createOrder, which
 * passes the returned order id and the dialog's payment type to startPay. The activity is also the
 * PayListener, so onPaySucess updates the balance locally, and onBackPressed hands paySuccess back
 * to the caller.
 */
package com.velterio.personer.shopcard

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.ShopCardBean
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.PayUtil
import com.velterio.commonlibrary.appdataservice.util.UpdataInfoService
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.MediumBoldTextView
import app.base.ColorRes
import app.base.UrlConstants
import app.base2.BaseActivity
import app.network.NetRequest
import app.storage.SpCache
import app.dialog.MessageDialog
import app.dialog.MessageDialog as NoticeDialog
import app.dialog.PayDialog
import app.auth.ui.SpanBuilder
import app.main.personal.ColorIds
import app.res.ids.CommColorIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds

/**
 * 我的购物卡
 **/
@Route(path = "/personal/shopcardactivity2")
class ShopCardActivity2 : BaseActivity(), PayListener {

    /**
     * Becomes true after the first successful payment and is never reset. onBackPressed returns it
     * as the "issuccess" extra.
     */
    var paySuccess = false
    var payDialog : Dialog? = null
    /**
     * Stays null until the GET in initEvent succeeds. While it is null, the card, rights-detail
     * and buy clicks do nothing.
     */
    var shopCardBean : ShopCardBean?=null
    /**
     * Price of the selected card. It is added to paidThisVisit on a successful payment and
     * formatted as the amount shown in PayDialog.
     */
    var selectedDiscountPrice = 0f
    /**
     * Card id sent to BuyShopCartCreate. It stays 0 until showCardInfo sets it, but buy only works
     * after data has loaded.
     */
    var selectedItemId = 0
    /**
     * Defaults to 1 to match showCardInfo, which preselects the second entry. onPaySucess uses it
     * to pick the card name for the toast.
     */
    var selectedIndex = 1
    /**
     * Overwritten by the PayDialog choice before startPay. The same string goes to the server
     * params and to PayUtil.
     */
    var paymentType = "WeChatAppPay"
    /**
     * Running total of the prices paid in this activity instance. It is needed because
     * shopCardBean is not fetched again after a payment, so its shoppingAmount stays at the value
     * from load.
     */
    private var paidThisVisit = 0f

    override fun isLightStatusBar(): Boolean =false
    override fun isTopMarginEnabled(): Boolean = true
    override fun hasToolbar(): Boolean = true


    /**
     * Does not call super. It always returns result code 1000 with the flag, even if no payment
     * happened.
     */
    override fun onBackPressed() {
        val it = Intent()
        it.putExtra("issuccess",paySuccess)
        setResult(1000,it)
        finish()
    }

    override fun getLayoutResId(): Int = LayoutIds.shopCard

    override fun onLayoutReady() {
        // The list is left empty, so the toolbar gets no right-hand items.
        val list: MutableList<BaseToolBarLayout.ToolBarRightItem> = ArrayList()

        val toolBar = getToolBarLayout()
        toolBar.setTitleConfig("我的购物卡",16f, ColorRes.titleColor,3)
        toolBar.setRightItems(ArrayList(list))
        toolBar.setBackgroundRes(ColorIds.pageBackground)
        toolBar?.setItemClickListener(this)
    }

    /**
     * Sets placeholder spans before any data arrives. In the notice text, range 0–7 covers the
     * seven-character lead-in and range 7–13 covers the six-character bracketed link. In "¥ 0",
     * range 0–2 styles "¥ " at 16 and range 2–3 styles "0" at 26.
     */
    override fun initTitle() {
        findViewById<TextView>(ViewIds.shuoming).apply {
            val b = StringBuilder().append("细则请查看权益").append("《服务说明》")
            text= SpanBuilder().apply {
                setText(SpannableStringBuilder(b.toString()))
                applyDpStyle(0,7,12, ColorIds.priceColor,false)
                applyDpStyle(7,13,12, ColorIds.linkColor,false)
            }.getText()
        }
        findViewById<TextView>(ViewIds.acount).apply {
            val b = StringBuilder().append("¥ ").append("0")
            text= SpanBuilder().apply {
                setText(SpannableStringBuilder(b.toString()))
                applyDpStyle(0,2,16, ColorIds.priceColor,true)
                applyDpStyle(2,3,26, ColorIds.priceColor,true)
            }.getText()
        }
    }
    override fun initView() {}
    /**
     * Shows the loader and issues a GET to UserShopCart/GetUserCart. On success it stores the bean
     * and renders it.
     */
    override fun initEvent() {
        showLoading()
        val netData = NetRequest(ShopCardBean::class.java, false).apply {
            setBaseUrl(UrlConstants.HOST_COMM)
            setOnSuccess {
                dismissLoading()
                this@ShopCardActivity2.shopCardBean = it.data
                showCardInfo()
            }
            // On error the loader is dismissed and the message is shown; the balance keeps showing "¥ 0".
            setOnError { status, message  ->
                dismissLoading()
                showToast(message)
            }
        }
        netData.requestGetRaw(this@ShopCardActivity2,"UserShopCart", "GetUserCart")
    }

    /**
     * Does nothing if the bean is null. It reads userShopCartList entries 0 and 1 directly, so the
     * list needs at least two items.
     */
    fun showCardInfo() {
        val bean = this@ShopCardActivity2.shopCardBean
        if(bean!=null){
            // Two decimals, so a shoppingAmount of 10.5 gives "10.50". The big-text span then runs
            // from 2 to 7.
            val ss = String.format("%.2f",bean.shoppingAmount)
            findViewById<TextView>(ViewIds.acount).apply {
                val b = StringBuilder().append("¥ ").append(ss)
                text= SpanBuilder().apply {
                    setText(SpannableStringBuilder(b.toString()))
                    applyDpStyle(0,2,16, ColorIds.priceColor,true)
                    applyDpStyle(2,2+ss.length,26, ColorIds.priceColor,true)
                }.getText()
            }
            findViewById<TextView>(ViewIds.buy).apply {
                text = bean.buttonDes
            }
            // With a discount of 99.0 and an original price of 199.0, the text is "¥ 99.0 ¥199.0".
            // p1 ("99.0 ") spans 2–7 at size 24, and p2 ("¥199.0") spans 7–13 at size 12 in
            // strikeColor.
            val p1 =  bean.userShopCartList[0].discountPrice.toString()+" "
            val p2 = "¥"+bean.userShopCartList[0].originalPrice.toString()
            findViewById<TextView>(ViewIds.price1).apply {
                text= SpanBuilder().apply {
                    setText(SpannableStringBuilder("¥ "+p1+p2))
                    applyDpStyle(0,2,16, ColorIds.priceColor,true)
                    applyDpStyle(2,2+p1.length,24, ColorIds.priceColor,true)
                    applyStyleFlags(2+p1.length,2+p1.length+p2.length,12, ColorIds.strikeColor,false


                        ,
                        true,false)
                }.getText()
            }
            findViewById<TextView>(ViewIds.tv_hy).text= bean.userShopCartList[0].name
            findViewById<TextView>(ViewIds.tv_hy_topic).text= bean.userShopCartList[0].topic
            findViewById<TextView>(ViewIds.tv_hy_type).text= bean.userShopCartList[0].discountType
            val p3 =  bean.userShopCartList[1].discountPrice.toString()+" "
            val p4 = "¥"+bean.userShopCartList[1].originalPrice.toString()
            findViewById<TextView>(ViewIds.price2).apply {
                text= SpanBuilder().apply {
                    setText(SpannableStringBuilder("¥ "+p3+p4))
                    applyDpStyle(0,2,16, ColorIds.priceColor,true)
                    applyDpStyle(2,2+p3.length,24, ColorIds.priceColor,true)
                    applyStyleFlags(2+p3.length,2+p3.length+p4.length,12, ColorIds.strikeColor,false,true,false)
                }.getText()
            }
            findViewById<TextView>(ViewIds.tv_cjhy).text= bean.userShopCartList[1].name
            findViewById<TextView>(ViewIds.tv_cjhy_topic).text= bean.userShopCartList[1].topic
            findViewById<TextView>(ViewIds.tv_cjhy_type).text= bean.userShopCartList[1].discountType

            // Preselects the second card so that the price, id and selectedIndex default (1) agree
            // before any click.
            this@ShopCardActivity2.selectedDiscountPrice = bean.userShopCartList[1].discountPrice
            this@ShopCardActivity2.selectedItemId = this@ShopCardActivity2.shopCardBean!!.userShopCartList[1].id

            // This listener is attached only after data arrives, because it reads description from
            // the bean.
            findViewById<TextView>(ViewIds.shuoming).setOnClickListener {
                ARouter.getInstance().build("/personal/severnoticeacticity").withString("notice",shopCardBean!!.description).navigation()
            }
        }
    }

    override fun initDataLoad() {
        // Each card handler sets the id, price and index together, then swaps the background and
        // checkmark of both cards. This keeps the selection and its visuals consistent.
        findViewById<RelativeLayout>(ViewIds.rl_ka1).setOnClickListener {
            shopCardBean?.let { info ->
                this@ShopCardActivity2.selectedItemId = info!!.userShopCartList[0].id
                this@ShopCardActivity2.selectedDiscountPrice = info!!.userShopCartList[0].discountPrice
                selectedIndex = 0
                findViewById<RelativeLayout>(ViewIds.rl_ka1).background = ContextCompat.getDrawable(this@ShopCardActivity2, CommColorIds.selectedBackground)
                findViewById<RelativeLayout>(ViewIds.rl_ka2).background = ContextCompat.getDrawable(this@ShopCardActivity2, CommColorIds.normalBackground)
                findViewById<FrameLayout>(ViewIds.fl_ck1).visibility= View.VISIBLE
                findViewById<FrameLayout>(ViewIds.fl_ck2).visibility= View.INVISIBLE
            }
        }
        findViewById<RelativeLayout>(ViewIds.rl_ka2).setOnClickListener {
            shopCardBean?.let { info ->
                this@ShopCardActivity2.selectedItemId = info!!.userShopCartList[1].id
                this@ShopCardActivity2.selectedDiscountPrice = info!!.userShopCartList[1].discountPrice
                selectedIndex = 1
                findViewById<RelativeLayout>(ViewIds.rl_ka2).background = ContextCompat.getDrawable(this@ShopCardActivity2, CommColorIds.selectedBackground)
                findViewById<RelativeLayout>(ViewIds.rl_ka1).background = ContextCompat.getDrawable(this@ShopCardActivity2, CommColorIds.normalBackground)
                findViewById<FrameLayout>(ViewIds.fl_ck1).visibility= View.INVISIBLE
                findViewById<FrameLayout>(ViewIds.fl_ck2).visibility= View.VISIBLE
            }
        }
        // Shows memberDes in a dialog. If that string is empty, the built-in rights text is used
        // instead.
        findViewById<AppCompatTextView>(ViewIds.tvRightsDetail).setOnClickListener {
            shopCardBean.let {
                if(it!=null){
                    var d = shopCardBean?.memberDes
                    if(d!!.isEmpty()){
                        d = "一、全场商品均能享受权益折购（权益权益\n员9折，普通权益8折），可在规定条件内\n与其他优惠活动同时进行（秒杀及团购活\n动暂不支持权益折扣。商品结算时将优先\n计算权益折扣）\n\n二、全场商品全国不限地区包邮（港澳台\n地区除外）\n\n三、示例优选权益专享推广权益"
                    }else{
                        d = shopCardBean!!.memberDes
                    }
                    MessageDialog.createDialog(this,"权益权益", d).show()
                }
            }
        }
        // Static text that does not depend on loaded data.
        findViewById< TextView>(ViewIds.tvShoppingGold).setOnClickListener {
            NoticeDialog.createDialog(this,"购物金",
                "一、购物金可用于示例优选商城内所有商品的购买抵价消费\n\n二、购物金的使用无任何时间限制\n\n三、重复购买购物卡，购物金可叠加\n\n四、购物金可用于邮费抵扣").show()
        }
        // Does nothing until the card data has loaded.
        findViewById< MediumBoldTextView>(ViewIds.buy).setOnClickListener {
            if(shopCardBean!=null){
                createOrder()
            }
        }
    }


    /**
     * Handler() is created inside runOnUiThread, so it binds to the main looper. The UI update
     * then runs 500 ms later on the main thread.
     */
    override fun onPaySucess(tradeNo: String) {
        runOnUiThread {
            Handler().postDelayed({
                paySuccess = true
                shopCardBean.let { info->
                    var tip = info!!.userShopCartList[selectedIndex].name.replace("购物卡","")
                    showToast("恭喜您成功获得购物卡并成为${tip}权益")
                    // The new balance is worked out locally as the old shoppingAmount plus the
                    // prices paid during this visit. For example, 10.00 + 99.0 shows "¥ 109.00". UpdataInfoService is
                    // then started to refresh the stored info.
                    paidThisVisit += selectedDiscountPrice
                    val ss = String.format("%.2f",paidThisVisit+info.shoppingAmount)
                    findViewById<TextView>(ViewIds.acount).apply {
                        val b = StringBuilder().append("¥ ").append(ss)
                        text= SpanBuilder().apply {
                            setText(SpannableStringBuilder(b.toString()))
                            applyDpStyle(0,2,16, ColorIds.priceColor,true)
                            applyDpStyle(2,2+ss.length,26, ColorIds.priceColor,true)
                        }.getText()
                    }
                }
                //调用登陆接口，更新一下我的 购物金和权益
                val serviceIntent = Intent(this@ShopCardActivity2, UpdataInfoService::class.java)
                startService(serviceIntent)
            }, 500)
        }
    }
    override fun onPayError(e: Throwable) {
        showToast("支付出错")
    }
    override fun onPayFailed(failedReason: String) {
        showToast("支付失败")
    }

    /**
     * Sends a GET to UserOrder/BuyShopCartCreate with selectedItemId. A status of 1 means the
     * response data holds the order id used by startPay, and any other status shows the server
     * message.
     */
    fun createOrder(){
        showLoading()
        NetRequest(Int::class.javaObjectType, false).apply {
            setBaseUrl(UrlConstants.HOST_COMM)

            setOnSuccess {
                dismissLoading()
                if(it.status==1){
                    // Both amounts are formatted to two decimals and parsed back to Float, so 99.0
                    // becomes "99.00" and then 99.0. The balance comes from the cached person info
                    // in SpCache, not from shopCardBean.
                    val paydata = String.format("%.2f",selectedDiscountPrice)
                    var yue = SpCache.accessor.getPersonInfo()
                    val yuedata =String.format("%.2f",yue?.shoppingAmount)

                    payDialog = PayDialog.create(this@ShopCardActivity2, paydata.toFloat(), yuedata.toFloat(), false, object : PayDialog.OnPaySelectListener {
                        override fun OnSelectType(type: Int) {
                            // Type 1 pays with AliAppPay and type 2 with WeChatAppPay, both with
                            // the created order id. Type 3 does nothing, and any other type
                            // dismisses the dialog.
                            when (type) {
                                3 -> {
                                }
                                1 -> {
                                    paymentType= "AliAppPay"

                                    startPay(it.data)
                                }
                                2 -> {
                                    paymentType= "WeChatAppPay"
                                    startPay(it.data)
                                }
                                else -> {payDialog?.dismiss() }
                            }
                        }
                    })
                    payDialog?.show()
                }else{
                    showToast(it.message)
                }

            }
            setOnError { status, message ->
                dismissLoading()
                showToast(message)
            }
        }.requestGetRaw(this@ShopCardActivity2,"UserOrder", "BuyShopCartCreate?id=${selectedItemId}")
    }
    /**
     * Builds the request body for UserOrder/Pay from the order id, the chosen paymentType and a
     * fixed paymentTypeEnum of 1. The activity is passed twice, once as the context argument and
     * once as the PayListener that receives the result callbacks.
     */
    fun startPay(id:Int){
        val params1 = HashMap<String, Any>()
        params1["id"] = id
        params1["paymentType"] = paymentType
        params1["paymentTypeEnum"] = 1

        val url = UrlConstants.HOST_COMM + "UserOrder/Pay" //支付后台地址
        PayUtil.pay(paymentType,
                url,
                params1,
                this@ShopCardActivity2,
                this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
