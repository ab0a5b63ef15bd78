/*
 * Runs the checkout screen for a store-grouped cart: it lists the cart, prices it, creates the
 * order on the mall server and then opens payment. initEvent reads the cart and options from the
 * launching intent, and loadFreight fetches shipping costs for the chosen address. The coupon
 * dialog and the shopping-money checkbox both re-price through refreshPriceView. The pay button
 * creates orders through submitOrder or submitGroupOrder, stores the returned ids in orderIds,
 * then showPayDialog hands them to payOrders, whose outcome comes back through the PayListener
 * callbacks. The fields totalPrice, discountTotal, freightTotal and shoppingMoneyUsed are shared
 * across these paths, and calcTotalPrice must run before totalPrice or discountTotal is read.
 */
package com.velterio.mall

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.roundview.RoundRelativeLayout
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import com.velterio.commonlibrary.appdataservice.bean.CarListBean
import com.velterio.commonlibrary.appdataservice.bean.CouponBean
import com.velterio.commonlibrary.appdataservice.bean.FreightBean
import com.velterio.commonlibrary.appdataservice.bean.GoodCar
import com.velterio.commonlibrary.appdataservice.bean.SpecDetail
import com.velterio.commonlibrary.appdataservice.pay.PayListener
import com.velterio.commonlibrary.appdataservice.pay.base.PayUtil
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.mall.adapter.OrderPayItem2Adapter
import app.core.common.ColorRes
import app.base.UrlConstants
import app.core.common.event.EventMessage
import app.base2.BaseActivity
import app.network.NetRequest
import app.storage.SpCache
import app.common.RequestParams
import app.dialog.PayDialog
import app.auth.ui.DensityUtils
import app.auth.ui.KeyboardHeightListener
import app.auth.ui.MiscUtils
import app.auth.ui.SoftKeyboardPopup
import app.ui.dialog.TwoButtonDialog
import app.ui.dialog2.WidthDialog
import app.mall.spec.CouponDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

/**
 * Registered under this route so other screens can open it by path through ARouter. It also serves
 * as the payment result listener for PayUtil and as the keyboard-height listener for its own
 * SoftKeyboardPopup.
 */
@Route(path = "/mall/orderpayactivity")
class OrderPayActivity : BaseActivity(), PayListener, KeyboardHeightListener {



    /**
     * Each resume waits one second before showing the keyboard popup and attaching this screen as
     * its listener. onStop cancels that pending post, so a stop within the second means neither
     * happens.
     */
    override fun onResume() {
        super.onResume()


        resumeHandler.postDelayed({
            payHelper?.showPopup()
            payHelper?.setKeyboardListener(this)
        }, 1000)



    }

    override fun onStop() {
        super.onStop()
        // Passing null removes every pending callback on this handler, including the delayed popup
        // task from onResume. The listener is then detached so keyboard events stop reaching a
        // stopped screen.
        resumeHandler.removeCallbacksAndMessages(null)
        payHelper?.setKeyboardListener(null)
    }


    /**
     * Time in milliseconds of the last accepted coupon-button tap; taps within 1000 ms of it are
     * ignored.
     */
    private var lastClickTime = 0L

    /**
     * Created in initEvent, shown and wired after resume, and dismissed in onDestroy.
     */
    private var payHelper : SoftKeyboardPopup ?= null

    /**
     * Carries only the delayed popup task from onResume, which is why onStop can clear it
     * wholesale.
     */
    private val resumeHandler = Handler()

    /**
     * Payable amount after the member discount, coupons and whatever freight was passed in, before
     * the shopping-money deduction. Only calcTotalPrice assigns it, so read it right after calling
     * that method.
     */
    private var totalPrice = 0.0f

    /** 抵扣的购物金额 */
    private var shoppingMoneyUsed = 0.0f
    /** 运费 */
    private var freightTotal = 0.0f
    /** 折扣优惠 */
    private var discountTotal = 0.0f

    /**
     * Comes from the intent, the cached default or the address picker result; the pay button
     * refuses to continue while it is null.
     */
    private var address : AddressBean? = null
    private var specDetail : SpecDetail? = null

    /**
     * When true, the order body built by submitOrder leaves out cartIdList.
     */
    private var fromDetail = false
    /**
     * Sent as grouponId only for order type 3.
     */
    private var grouponId = 0

    /**
     * Cart grouped by store. Its entries are changed in place: couponidList, couponNum and
     * couponPrice from the coupon dialog, and goodsFreight from the freight response. Every price
     * and order method reads these entries.
     */
    private lateinit var carListBean : CarListBean

    /**
     * Reads the launch extras, fills the list and shows a first price that has no freight yet. It
     * then resolves the address, and showAddress starts the freight request that later corrects
     * the price.
     */
    override fun initEvent() {


        payHelper = SoftKeyboardPopup(this)




        carListBean = intent.getSerializableExtra("carListBean") as CarListBean

        fromDetail = intent.getBooleanExtra("isFromlDetail", false)
        isActive = intent.getBooleanExtra("isActive", false)
        orderType = intent.getIntExtra("OrderType", 1)
        grouponId = intent.getIntExtra("groupid", 0)
        // Only order types 2, 3 and 4 carry a spec extra, and submitGroupOrder reads its price and
        // payPrice for those types.
        if(orderType == 2 || orderType == 3 || orderType == 4){
            specDetail = intent.getSerializableExtra("spec") as SpecDetail
        }

        // An active-campaign order makes the adapter behave as type 4 whatever orderType says.
        if (isActive){
            orderAdapter.orderType = 4
        }else{
            orderAdapter.orderType = orderType
        }

        orderAdapter.setNewData(carListBean.storeCartList)
        // Passing 0 freight on purpose, since freight is unknown until loadFreight responds; this
        // call also fills discountTotal for the line below.
        val orderPrice = calcTotalPrice(0f)
        findViewById<MediumBoldTextView>(R.id.tv_discount).text = "- ¥" + String.format("%.2f", discountTotal)

        // If the order is cheaper than the balance, it is fully covered. For example, a 30.00
        // order with a 50.00 balance shows 0.00 to pay and a 30.00 deduction. With a 20.00 balance
        // it shows 10.00 to pay and a 20.00 deduction.
        if (findViewById<CheckBox>(R.id.ck_gwj).isChecked) {
            if (orderPrice < SpCache.getPerson()!!.shoppingAmount){
                findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", (0.0f))
                findViewById<MediumBoldTextView>(R.id.tv_gwjdown_all).text = "- ¥" + String.format("%.2f", (orderPrice))
                shoppingMoneyUsed = orderPrice
            }else{
                findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", (orderPrice - SpCache.getPerson()!!.shoppingAmount))
                findViewById<MediumBoldTextView>(R.id.tv_gwjdown_all).text = "- ¥" + String.format("%.2f", (SpCache.getPerson()!!.shoppingAmount))
                shoppingMoneyUsed = SpCache.getPerson()!!.shoppingAmount
            }
        }else{
            findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", orderPrice)
        }


        // Adds the member discount back so this line shows the goods price before that discount.
        findViewById<MediumBoldTextView>(R.id.tv_shop_price).text = "¥" + String.format("%.2f", orderPrice + discountTotal)

        // Both branches end in showAddress when an address exists, and that call triggers
        // loadFreight; with no address, freight stays empty and submission is blocked.
        if(intent.getBooleanExtra("hasAddr",false)){
            address = intent.getSerializableExtra("addr") as AddressBean
            showAddress(address!!)
        }else{
            address = SpCache.getAddress()
            if(address != null){
                showAddress(address!!)
            }
        }

        findViewById<NestedScrollView>(R.id.nsv).smoothScrollTo(0,0)

        // Coupons are fetched at most once per screen, guarded by the flag and by the list already
        // holding entries.
        if(!couponFetched && availableCoupons.size == 0){
            loadCoupons()
        }

        // Formatting to two decimals and then converting back to a Float drops trailing zeros: a
        // balance of 12.50 is shown as 12.5.
        findViewById<MediumBoldTextView>(R.id.gwj_ye).text = "购物金（余" + String.format(Locale.US, "%.2f", SpCache.getPerson()?.shoppingAmount).toFloat() + ')'
    }






    /**
     * Read from the isActive extra. It suppresses the member discount in calcTotalPrice, blocks
     * coupon selection and is sent with submitOrder.
     */
    private var isActive = false



    /**
     * Wires the address picker, the pay button, the per-store coupon button and the shopping-money
     * checkbox; each price-changing handler ends in refreshPriceView.
     */
    override fun initDataLoad() {

        // Opened with request code 200; the chosen address comes back through onActivityResult
        // with result code 200.
        findViewById<RoundRelativeLayout>(R.id.layout_address).setOnClickListener {
            ARouter.getInstance().build("/personal/addrmanageactivity")
                .withBoolean("isSelectItem",true)
                .navigation(this, 200)

        }



        // Needs an address first. While orderIds is empty, no order exists yet, so one is created:
        // types 2 to 4 use the single-item group path and everything else uses the cart path. Once
        // ids exist, a repeat tap only reopens payment, so no duplicate order is created.
        findViewById<TextView>(R.id.to_pay).setOnClickListener {
           if(getAddress() == null){
               showToast("请选择地址")
           }else{
               if(getOrderIds().size == 0){
                   when(orderType){
                       2,3,4 ->{
                           submitGroupOrder()
                       }else ->{
                       submitOrder()
                    }
                   }

               }else{
                   showPayDialog()
               }

           }



        }




        // The adapter reports the store row position, that store's order price (checked against
        // coupon thresholds) and a discount price passed to the dialog.
        orderAdapter.setOnCouponClickListener { position , orderPrice, discountPrice ->
            if (isActive){
                showToast("当前活动不可使用优惠券")
            } else if (getAvailableCoupons().size == 0) {
                showToast("暂时没有优惠券")
            } else {


                val curClickTime = System.currentTimeMillis()
                // Accepts a tap only if more than 1000 ms have passed since the last accepted one,
                // which keeps a double tap from opening two dialogs.
                if (curClickTime - getLastClickTime() > 1000L) {

                    setLastClickTime(curClickTime)

                    // Both lists are rebuilt on every accepted tap from the full availableCoupons
                    // list.
                    getSelectedCoupons().clear()
                    getUnavailableCoupons().clear()

                    val storeid = (orderAdapter.data[position] as GoodCar).storeID.toInt()



                    getAvailableCoupons().forEach {
                        // A coupon is unusable for this store when another store has already
                        // selected it, or when it is bound to a different store; storeID 0 means
                        // it is bound to no store.
                        if((it.isSelect && it.selectStoreid != storeid) || (it.storeID != 0 && it.storeID != storeid)){
                            it.isGray = true
                            getUnavailableCoupons().add(it)

                        }else{
                            // Types 1 and 4 are always offered. Type 2 needs the store's price to
                            // reach limitAccount, so a 100 limit fails on 99.50. Every other type
                            // is shown grayed out.
                            if(it.typeNo == 1){
                                getSelectedCoupons().add(it)
                            }else if(it.typeNo == 2 ){
                                if(orderPrice >= it.limitAccount){
                                    getSelectedCoupons().add(it)
                                }else{
                                    it.isGray = true
                                    getUnavailableCoupons().add(it)
                                }

                            }else if(it.typeNo == 4){
                                getSelectedCoupons().add(it)
                            }else{
                                it.isGray = true
                                getUnavailableCoupons().add(it)
                            }
                        }
                    }





                    CouponDialog.createCouponDialog(this@OrderPayActivity , getSelectedCoupons(), getUnavailableCoupons(),
                        storeid ,discountPrice,
                        object : CouponDialog.OnCouponConfirmListener {
                            override fun onConfirm(selectedCoupons: java.util.ArrayList<CouponBean>,amount: Float) {

                                // The chosen coupons and their total amount are stored on the
                                // store row, where calcTotalPrice subtracts couponPrice and
                                // submitOrder sends the coupon ids.
                                getCarList().storeCartList[position].couponidList = selectedCoupons
                                getCarList().storeCartList[position].couponNum = selectedCoupons.size
                                getCarList().storeCartList[position].couponPrice = amount
                                orderAdapter.notifyDataSetChanged()

                                refreshPriceView()
                            }

                        }).show()
                }
            }


        }





        // Showing or hiding the deduction row is followed by a full re-price, so the payable
        // amount and shoppingMoneyUsed follow the checkbox.
        findViewById<CheckBox>(R.id.ck_gwj).setOnCheckedChangeListener { buttonView, isChecked ->

            if (isChecked){
                findViewById<LinearLayout>(R.id.ll_gwj).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_gwj).visibility = View.GONE
            }

            refreshPriceView()

        }


    }



    /**
     * Re-prices the whole order from current state. It sums coupon amounts for display, recomputes
     * the total with the stored freight, then splits it against the shopping balance the same way
     * initEvent does.
     */
    @SuppressLint("SetTextI18n")
    fun refreshPriceView() {
        //更新优惠券信息
        var totalcouponPrice = 0.0f
        getCarList().storeCartList.forEach {
            totalcouponPrice += it.couponPrice
        }



        findViewById<MediumBoldTextView>(R.id.tv_coutdown_all).text = "-¥${String.format("%.2f", totalcouponPrice)}"

        // Unlike initEvent, this includes freightTotal, so the total is complete once freight has
        // loaded.
        calcTotalPrice(freightTotal)

        if (findViewById<CheckBox>(R.id.ck_gwj).isChecked) {
            if (totalPrice < SpCache.getPerson()!!.shoppingAmount){
                findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", (0.0f))
                findViewById<MediumBoldTextView>(R.id.tv_gwjdown_all).text = "- ¥" + String.format("%.2f", (totalPrice))
                shoppingMoneyUsed = totalPrice
            }else{
                findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", (totalPrice - SpCache.getPerson()!!.shoppingAmount))
                findViewById<MediumBoldTextView>(R.id.tv_gwjdown_all).text = "- ¥" + String.format("%.2f", (SpCache.getPerson()!!.shoppingAmount))
                shoppingMoneyUsed = SpCache.getPerson()!!.shoppingAmount
            }
        }else{
            findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", totalPrice)
            // Resetting to 0 when unchecked makes the next submission send no shopping-money
            // deduction.
            shoppingMoneyUsed = 0.0f
        }


        findViewById<MediumBoldTextView>(R.id.tv_discount).text = "- ¥" + String.format("%.2f", discountTotal)
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_order_pay
    }

    /**
     * Sets the toolbar title and an empty right-item list, and routes toolbar clicks to this
     * screen.
     */
    override fun onLayoutReady() {

        val menuItems = ArrayList<BaseToolBarLayout.ToolBarRightItem>()

        toolBarLayout.setTitleConfig("确认订单", 16f, ColorRes.toolbarTitle, 3)
        toolBarLayout.setRightItems(menuItems)
        toolBarLayout.setBackgroundRes(R.color.toolbar_background)
        toolBarLayout?.setItemClickListener(this@OrderPayActivity)
    }


    /**
     * Swaps the empty-address hint for the filled address block with a masked phone, then reloads
     * freight for this address id.
     */
    fun showAddress(addrdef: AddressBean) {
        findViewById<AppCompatTextView>(R.id.tv_addr_empty).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_addr).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.addr).text = "${addrdef.state}${addrdef.city}${addrdef.district}"
        findViewById<AppCompatTextView>(R.id.add_final).text = addrdef.address
        findViewById<AppCompatTextView>(R.id.name).text = addrdef.name
        findViewById<AppCompatTextView>(R.id.phone).text = MiscUtils.maskPhone(addrdef.phone)
        loadFreight(addrdef.id)


    }

    /**
     * 加载运费
     */
    fun loadFreight(addressId : Int){
        // Members with free freight skip the request for ordinary orders (type 1). freightList
        // then stays empty, and submitOrder accepts that only in this case.
        if (SpCache.getPerson()!!.isFreeFreight){
            if (orderType == 1){
                return
            }
        }

        showLoading()




        // The request body holds addressId plus storeGoodsInfo, a list of {storeID,
        // goodsInfo:[{goodsId, count}]} built from every store and item in the cart.
        val jsonObject = RequestParams.createJSONObject()

        jsonObject.put("addressId",addressId)

        val arrayStroe = JSONArray()

        getCarList().storeCartList.forEach {
            val storeinfo = JSONObject()
            storeinfo.put("storeID", it.storeID)

            val arrayGoods = JSONArray()
            it.goodsList.forEach { good->
                val goodinfo = JSONObject()
                goodinfo.put("goodsId", good.goodsID)
                goodinfo.put("count", good.count)
                arrayGoods.put(goodinfo)
            }
            storeinfo.put("goodsInfo", arrayGoods)
            arrayStroe.put(storeinfo)
        }
        jsonObject.put("storeGoodsInfo", arrayStroe)



        val request = NetRequest(FreightBean::class.java, true)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccessList {
            dismissLoading()
            // Status 1 is the success case. freightList is replaced and freightTotal is rebuilt
            // from zero, so a reload for a new address does not add to the old amounts.
            if(it.status == 1){
                freightList.clear()
                freightList.addAll(it.data!!)
                setFreightTotal(0f)
                // Each freight entry is written to the first store with the same storeID and added
                // to the total. Two stores charging 6 and 4 give a freightTotal of 10.
                it.data!!.forEach { freight->
                    for (store in getCarList().storeCartList) {
                        if(freight.storeID == store.storeID){
                            store.goodsFreight = freight.freight
                            break
                        }
                    }
                    setFreightTotal(getFreightTotal() + freight.freight)
                }
                findViewById<MediumBoldTextView>(R.id.tv_all_freight).text = "+ ¥" + String.format("%.2f", getFreightTotal())


                // Repeats the shopping-money split with freight added, because calcTotalPrice(0f)
                // returns a price without freight.
                if (findViewById<CheckBox>(R.id.ck_gwj).isChecked) {
                    val orderPrice = calcTotalPrice(0f) + getFreightTotal()
                    if (orderPrice < SpCache.getPerson()!!.shoppingAmount){
                        findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", (0.0f))
                        findViewById<MediumBoldTextView>(R.id.tv_gwjdown_all).text = "- ¥" + String.format("%.2f", (orderPrice))
                        setShoppingMoneyUsed(orderPrice)
                    }else{
                        findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", (orderPrice - SpCache.getPerson()!!.shoppingAmount))
                        findViewById<MediumBoldTextView>(R.id.tv_gwjdown_all).text = "- ¥" + String.format("%.2f", (SpCache.getPerson()!!.shoppingAmount))
                        setShoppingMoneyUsed(SpCache.getPerson()!!.shoppingAmount)
                    }
                }else{
                    findViewById<AppCompatTextView>(R.id.tv_all_price).text = "¥" + String.format(Locale.US, "%.2f", (calcTotalPrice(0f) + getFreightTotal()))
                }

                findViewById<MediumBoldTextView>(R.id.tv_discount).text = "- ¥" + String.format("%.2f", getDiscountTotal())

                // Re-binding the list lets rows show the goodsFreight just assigned to each store.
                orderAdapter.setNewData(getCarList().storeCartList)
            }else{
                showToast(it.message)
            }
        }
        // A failed request leaves freightList empty, which makes both submit methods ask for the
        // address again.
        request.setOnError { requestCode, errorMessage ->
            dismissLoading()
            freightList.clear()
            setFreightTotal(0f)
            showToast(errorMessage)
        }
        request.requestPostJson(this@OrderPayActivity, "Order", "FreightCalc",
            jsonObject.toString())
    }

    /**
     * Creates a single-item order for types 2 to 4 from the first goods entry of the first store,
     * priced with the spec passed in the intent.
     */
    @SuppressLint("SetTextI18n")
    fun submitGroupOrder(){

        // Freight must have loaded; unlike submitOrder, no free-freight exception applies here.
        if(freightList.size <= 0){
            showToast("请重新选择地址")
            return
        }

        var typeNo = "Groupon"
        var methodNo = ""
        // Type 2 calls Groupon/Create, type 3 calls Groupon/Join and type 4 calls
        // Order/SeckillCreate.
        when(orderType){
            2 ->{
                methodNo = "Create"
            }
            3 ->{
                methodNo = "Join"
            }
            4 ->{
                typeNo = "Order"
                methodNo = "SeckillCreate"
            }
            else ->{
                typeNo = ""
            }
        }


        showLoading()

        val body = RequestParams.createJSONObject()

        var totalfreight = 0f

        freightList.forEach {
            totalfreight += it.freight
        }
        // Recomputes totalPrice with freight summed from the list. shoppingMoneyUsed keeps
        // whatever the last price refresh set.
        calcTotalPrice(totalfreight)

        // Formatting with Locale.US and parsing back rounds each amount to two decimals with a dot
        // separator; 13.456 is sent as 13.46.
        val totalValue = String.format(Locale.US, "%.2f",totalPrice)
        val shopMoneyValue = String.format(Locale.US, "%.2f",shoppingMoneyUsed)
        val totalFreightValue = String.format(Locale.US, "%.2f",totalfreight)



        body.put("freightPrice", totalFreightValue.toFloat())
        body.put("totalPrice", totalValue.toFloat())
        body.put("shoppingMoney", shopMoneyValue.toFloat())
        body.put("addressId", address?.id)

        if(orderType == 3){
            body.put("grouponId", grouponId)
        }


        val goods = JSONObject()
        val storeitem =  carListBean.storeCartList[0]
        val goodsItem = storeitem.goodsList[0]

        goods.put("goodsID", goodsItem.goodsID)
        goods.put("specDetailID", goodsItem.specDetailID)
        goods.put("count", goodsItem.count)
        goods.put("price",specDetail?.price)
        goods.put("payPrice",specDetail?.payPrice)
        goods.put("remark",storeitem.remark)
        if (goodsItem.liveID != -1){
            goods.put("liveID",goodsItem.liveID)
        }

        body.put("goods", goods)

        // Only type 4 sends the coupons chosen for the store row.
        if(orderType == 4){
            val couponarr = JSONArray()
            storeitem.couponidList.forEach { coupon->
                val couponinfo = JSONObject()
                couponinfo.put("couponID", coupon.id)
                couponarr.put(couponinfo)
            }
            body.put("couponList", couponarr)
        }


        body.put("isAnonymous",true)
        body.put("remark",storeitem.remark)

        // This request expects one order id as data, unlike the list returned in submitOrder.
        val request = NetRequest(Int::class.javaObjectType,false)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccess {
            dismissLoading()
            if (it.status == 1 ){
                orderIds.add(it.data!!.toLong())
                showPayDialog()
            }else{
                showToast(it.message)
            }
        }
        request.setOnError { requestCode, errorMessage ->
            dismissLoading()
            showToast(errorMessage)
        }
        request.requestPutJson(this@OrderPayActivity, typeNo, methodNo,
            body.toString())

    }


    /**
     * Creates orders for every store in the cart, and on success deducts the used shopping money
     * from the cached balance before opening payment.
     */
    @SuppressLint("SetTextI18n")
    fun submitOrder(){

        // An empty freight list is accepted only for a free-freight member placing a type 1 order,
        // the one case loadFreight skips.
        if(freightList.size <= 0){
            if(!SpCache.getPerson()!!.isFreeFreight || orderType != 1){
                showToast("请重新选择地址")
                return
            }

        }


        showLoading()

        val body = RequestParams.createJSONObject()

        var totalfreight = 0f

        freightList.forEach {
            totalfreight += it.freight
        }
        calcTotalPrice(totalfreight)

        val totalValue = String.format(Locale.US, "%.2f",totalPrice)
        val shopMoneyValue = String.format(Locale.US, "%.2f",shoppingMoneyUsed)
        val totalFreightValue = String.format(Locale.US, "%.2f",totalfreight)



        body.put("freightPrice", totalFreightValue.toFloat())
        body.put("totalPrice", totalValue.toFloat())
        body.put("shoppingMoney", shopMoneyValue.toFloat())
        body.put("addressId", address?.id)

        val orderlist = JSONArray()
        val cartids = JSONArray()




        // Each store becomes one entry with its own freight, remark, goods and coupon ids, while
        // every cart item id is collected for cartIdList.
        getCarList().storeCartList.forEach { store->
            val item = JSONObject()
            item.put("storeId", store.storeID)
            item.put("freightPrice", store.goodsFreight)
            item.put("remark", store.remark)
            val goodsinfo = JSONArray()
            store.goodsList.forEach {  good ->
                val gooditem = JSONObject()
                gooditem.put("goodsId", good.goodsID)
                gooditem.put("specDetailID", good.specDetailID)
                gooditem.put("count", good.count)
                gooditem.put("remark", "")
                gooditem.put("price", good.price)
                gooditem.put("payPrice", good.payPrice)
                gooditem.put("specDetailDescribe", good.specDetailInfos)
                if (good.liveID != -1){
                    gooditem.put("liveID", good.liveID)
                }

                goodsinfo.put(gooditem)

                // Added after the object was put into goodsinfo. org.json arrays hold the object
                // itself, so lotteryID still ends up in the body.
                if (good.lotteryID != -1){
                    gooditem.put("lotteryID", good.lotteryID)
                }

                cartids.put(good.id)


            }
            item.put("goods", goodsinfo)





            val couponarr = JSONArray()
            store.couponidList.forEach { coupon->
                val couponinfo = JSONObject()
                couponinfo.put("couponID", coupon.id)
                couponarr.put(couponinfo)
            }
            item.put("couponList", couponarr)
            orderlist.put(item)
        }

        body.put("storeOrderPayList", orderlist)



        body.put("isAnonymous",true)
        body.put("isActive",isActive)

        if(!fromDetail){
            body.put("cartIdList", cartids)
        }
        val request = NetRequest(Int::class.javaObjectType,true)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccessList {
            dismissLoading()
            if (it.status == 1 ){
                // Keeps the cached balance in step with the server after the order succeeds. For
                // example, 50.00 minus 30.00 used leaves 20.00 saved, so later screens show the
                // reduced balance.
                if (findViewById<CheckBox>(R.id.ck_gwj).isChecked){
                    // 计算同步本地存储的可用购物金余额
                    if (getShoppingMoneyUsed() > 0f) {
                        val person = SpCache.getPerson()!!
                        person.shoppingAmount -= getShoppingMoneyUsed()
                        SpCache.savePerson(person)
                    }
                }
                // Returned ids are appended to orderIds, which both marks orders as created for
                // the pay button and supplies payOrders.
                it.data!!.forEach { id->
                    orderIds.add(id.toLong())
                }
                showPayDialog()
            }else{
                showToast(it.message)
            }
        }
        request.setOnError { requestCode, errorMessage ->
            showToast(errorMessage)
            dismissLoading()
        }
        request.requestPutJson(this@OrderPayActivity, "Order", "Create",
            body.toString())

    }


    fun getAddress(): AddressBean? {
        return address
    }



    fun getDiscountTotal(): Float {
        return discountTotal
    }

    fun getShoppingMoneyUsed(): Float {
        return shoppingMoneyUsed
    }

    /**
     * Adds up count × price for each store, takes off the member discount and the store's coupon,
     * then adds the freight once at the end. Example: two items at 10 give 20, a 0.9 ratio takes
     * off 2 to leave 18, a 5 coupon leaves 13, and 6 freight gives 19. It also resets and refills
     * discountTotal.
     */
    fun calcTotalPrice(freight: Float): Float {

        totalPrice = 0f
        discountTotal = 0f


        getCarList().storeCartList.forEach {store->
            var carPrice = 0f

            store.goodsList.forEach { good->
                carPrice += good.count*good.price
            }

            // The discount is the part of the store's goods price not covered by the member's ratio
            val discount = if (orderType != 2 && orderType != 3 && orderType != 4 && !isActive){
                // Equal to carPrice × (1 − discountRatio); group, seckill and active-campaign
                // orders get no member discount.
                carPrice - SpCache.getPerson()!!.discountRatio * carPrice
            }else{
                0f
            }
            discountTotal += discount

            totalPrice += carPrice - discount

            if (store.couponPrice > 0){
                totalPrice -= store.couponPrice

                // Clamps the running total across stores, not the single store, so a large coupon
                // cannot push the sum below zero.
                if (totalPrice < 0){
                    totalPrice = 0f
                }
            }
        }


        // Freight is added after clamping, so it is always charged in full.
        totalPrice += freight
        return totalPrice
    }

    fun getFreightTotal(): Float {
        return freightTotal
    }

    fun setFreightTotal(f: Float) {
        freightTotal = f
    }




    fun getCarList(): CarListBean {
        return carListBean
    }
    private var payDialog : Dialog? = null

    private var couponFetched = false
    /**
     * Fetches the user's coupons once and hands them to the adapter; the coupon dialog classifies
     * them per store when opened.
     */
    fun loadCoupons() {

        showLoading()

        val request = NetRequest(CouponBean::class.java, true)
        request.setBaseUrl(UrlConstants.HOST_MALL)
        request.setOnSuccessList {
            dismissLoading()
            it.data!!.forEach {  item ->
                if (item.typeNo != 3){
                    availableCoupons.add(item)
                }
            }
            setCouponFetched(true)
            orderAdapter.setCouponList(availableCoupons)
            orderAdapter.notifyDataSetChanged()
        }
        request.setOnError { requestCode, errorMessage ->
            dismissLoading()
            showToast(errorMessage)
        }
        // A GET to Coupon/GetList with statusNo=1 as the query.
        request.requestGetRaw(this, "Coupon", "GetList?statusNo=1")

    }

    private val orderAdapter = OrderPayItem2Adapter()

    /**
     * Freight per store from the last successful FreightCalc response; it is empty before that and
     * after an error.
     */
    private val freightList = ArrayList<FreightBean>()
    /**
     * Ids of orders created on this screen; once it holds ids, the pay button opens payment again
     * instead of creating orders.
     */
    private val orderIds = ArrayList<Long>()

    /**
     * Read from the OrderType extra with 1 as the default. Types 2, 3 and 4 take the group path,
     * which affects discounts, freight rules and endpoints.
     */
    private var orderType = 1


    /**
     * Coupons loaded by loadCoupons; the coupon dialog sorts them into the next two lists for the
     * tapped store.
     */
    private val availableCoupons = ArrayList<CouponBean>()
    private val selectedCoupons = ArrayList<CouponBean>()
    private val unavailableCoupons = ArrayList<CouponBean>()

    /**
     * Sets up the order list inside the scroll view and applies a 1f stroke text style to the
     * address, name, phone and pay-button labels.
     */
    override fun initTitle() {
        findViewById<RecyclerView>(R.id.order_list).layoutManager = LinearLayoutManager(this@OrderPayActivity)
        findViewById<RecyclerView>(R.id.order_list).adapter = orderAdapter
        // With nested scrolling off, the list scrolls together with the enclosing
        // NestedScrollView.
        findViewById<RecyclerView>(R.id.order_list).isNestedScrollingEnabled = false

        MiscUtils.setStrokeText(findViewById<AppCompatTextView>(R.id.tv_addr_empty),1f)
        MiscUtils.setStrokeText(findViewById<AppCompatTextView>(R.id.addr),1f)
        MiscUtils.setStrokeText(findViewById<AppCompatTextView>(R.id.name),1f)
        MiscUtils.setStrokeText(findViewById<AppCompatTextView>(R.id.phone),1f)
        MiscUtils.setStrokeText(findViewById<TextView>(R.id.to_pay),1f)
    }

    override fun initView() {
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun isTopMarginEnabled(): Boolean {
        return false
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    fun getOrderType(): Int = orderType

    fun getAvailableCoupons(): ArrayList<CouponBean> = availableCoupons

    fun getOrderIds(): ArrayList<Long> = orderIds

    fun getPayDialog(): Dialog? = payDialog

    fun getPayHelper(): SoftKeyboardPopup? = payHelper

    fun getOrderAdapter(): OrderPayItem2Adapter = orderAdapter


    fun getLastClickTime(): Long = lastClickTime

    fun isActive(): Boolean = isActive

    fun setShoppingMoneyUsed(f: Float) {
        shoppingMoneyUsed = f
    }

    /**
     * Sends all created order ids with the chosen payment type to Order/Pay through PayUtil. This
     * screen is passed as the PayListener that receives the result.
     */
    fun payOrders(orderIds : ArrayList<Long>,paytype : String){

        val params = HashMap<String, Any>()
        params["orderIds"] = orderIds
        params["paymentType"] = paytype
        PayUtil.pay(paytype, UrlConstants.HOST_MALL + "Order/Pay", params,
            this, this, true)

    }


    /**
     * Posts event 1105, then opens the payment chooser with the displayed payable amount and the
     * cached shopping balance, both rounded to two decimals.
     */
    fun showPayDialog() {
        EventBus.getDefault().post(EventMessage<Any>(1105))
        // Reads the amount back from the total label. Every writer in this class sets it as "¥"
        // plus a Locale.US two-decimal number, so removing "¥" leaves a parsable float.
        var payAmountUsely = findViewById<AppCompatTextView>(R.id.tv_all_price).text.toString().replace("¥", "").toFloat()


        payAmountUsely = String.format(Locale.US, "%.2f", payAmountUsely).toFloat()


        var shoppingBalanceCanUsely: Float? = SpCache.getPerson()?.shoppingAmount
        shoppingBalanceCanUsely = String.format(Locale.US, "%.2f", shoppingBalanceCanUsely)
                        .toFloat()


                    payDialog = PayDialog.create(this@OrderPayActivity, payAmountUsely,
                            shoppingBalanceCanUsely, true,
                        object : PayDialog.OnPaySelectListener {
                            override fun OnSelectType(position: Int) {
                                // Choice 1 pays with AliAppPay and choice 2 with WeChatAppPay.
                                // Choice 3 asks for confirmation and then pays with Balance, and
                                // any other choice asks whether to leave.
                                when (position) {
                                    1 -> {
                                        payOrders(getOrderIds(), "AliAppPay")

                                    }

                                    2 -> {
                                        payOrders(getOrderIds(), "WeChatAppPay")
                                    }
                                    // The confirm button closes the chooser and pays with Balance;
                                    // the cancel button does nothing, so the chooser stays open.
                                    3 -> {


                                        val successDialog = TwoButtonDialog(this@OrderPayActivity)
                                        val successDialogDialog =
                                            WidthDialog(this@OrderPayActivity,0.82f,Gravity.CENTER,successDialog,false)
                                        successDialog.setDialog(successDialogDialog)
                                        successDialog.setListener(object : TwoButtonDialog.OnDialogClickListener{
                                            override fun onDialogRightOnclickListener() {
                                                getPayDialog()?.dismiss()
                                                payOrders(getOrderIds(), "Balance")
                                            }

                                            override fun onDialogLeftOnclickListener() {


                                            }

                                        })

                                        successDialog.setContent("购物金支付订单" + String.format(Locale.US, "%.2f", payAmountUsely).toFloat() + "元","您确认使用您的购物金来支付当前这\n笔订单么？","取消","确认支付")
                                        successDialogDialog.show()


                                    }
                                    else -> {
                                        // Confirming closes the chooser and finishes the screen;
                                        // "continue paying" does nothing, so the chooser stays
                                        // open.
                                        val successDialog = TwoButtonDialog(this@OrderPayActivity)
                                        val successDialogDialog =
                                            WidthDialog(this@OrderPayActivity,0.82f,Gravity.CENTER,successDialog,false)
                                        successDialog.setDialog(successDialogDialog)
                                        successDialog.setListener(object :
                                            TwoButtonDialog.OnDialogClickListener{
                                            override fun onDialogRightOnclickListener() {
                                                getPayDialog()?.dismiss()
                                                this@OrderPayActivity.finish()
                                            }

                                            override fun onDialogLeftOnclickListener() {


                                            }

                                        })

                                        successDialog.setContent("确认离开支付","您的订单在29分钟之内未支付将被\n取消，请尽快完成支付。","继续支付","确认离开")
                                        successDialogDialog.show()


                                    }
                                }
                            }
                        })
        payDialog?.show()


    }


    fun setCouponFetched(boolean : Boolean){
       couponFetched = boolean
    }

    fun setLastClickTime(lasttime : Long){
       lastClickTime = lasttime
   }


    fun getSelectedCoupons(): ArrayList<CouponBean> = selectedCoupons

    fun getUnavailableCoupons(): ArrayList<CouponBean> = unavailableCoupons

    fun getFreightList(): ArrayList<FreightBean> = freightList

    /**
     * Result code 200 carries the picked address: it is shown and freight is reloaded for it.
     * Result code 201 only reads the invoice extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == 200){
            address = data?.getSerializableExtra("addr") as AddressBean
            findViewById<LinearLayout>(R.id.ll_addr).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.addr).text = "${address?.state}${address?.city}${address?.district}"
            findViewById<AppCompatTextView>(R.id.add_final).text = address?.address
            findViewById<AppCompatTextView>(R.id.name).text = address?.name
            findViewById<AppCompatTextView>(R.id.phone).text = MiscUtils.maskPhone(address?.phone)
            findViewById<AppCompatTextView>(R.id.tv_addr_empty).visibility = View.GONE
            loadFreight(address!!.id)

        }else if (resultCode == 201) {
            data?.getSerializableExtra("invoice")
        }

    }


    /**
     * Dismisses the keyboard popup created in initEvent so it does not outlive the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        payHelper?.dismissPopup()
    }

    /**
     * Payment errors and failures both show a toast and keep the screen open, so the user can
     * retry from the chooser.
     */
    override fun onPayError(e: Throwable) {
        showToast("支付出错")

    }

    override fun onPayFailed(failedReason: String) {
        showToast("支付失败")

    }


    /**
     * Waits 800 ms on the UI thread, then opens the payment-success route and closes this screen.
     */
    override fun onPaySucess(tradeNo: String) {
        runOnUiThread {
            Handler().postDelayed({
                ARouter.getInstance().build("/mall/paysucc").navigation()
                finish()
            },800)
        }


    }



    /**
     * If the focused input's bottom sits below the space left above the keyboard, the scroll view
     * moves by the overlap plus 20 px over 500 ms. Example: a 2000 px screen with an 800 px
     * keyboard leaves 1200 px; a focusBottom of 1300 scrolls 120 px further.
     */
    override fun onKeyboardShown(keyboardHeight: Int, orientation: Int) {


        val screenHeight = DensityUtils.getScreenHeight(this)

        val kongHeight = screenHeight - keyboardHeight

        // Scroll so that the focused input stays above the keyboard
        if(kongHeight < orderAdapter.focusBottom){
            val shouldscroll = orderAdapter.focusBottom - kongHeight
            findViewById<NestedScrollView>(R.id.nsv).smoothScrollTo(0, findViewById<FrameLayout>(R.id.nsv).scrollY + shouldscroll+20, 500)
        }
    }

    /**
     * Nothing to undo here, since the scroll position is left where onKeyboardShown moved it.
     */
    override fun onKeyboardHidden(keyboardHeight: Int, orientation: Int) {

    }


}
