/*
 * FrameLayout for the order detail page: initView inflates the layout, caches its subviews,
 * creates a RefundGoodsAdapter and attaches it to a vertical RecyclerView. bindData then wires the
 * logistics and contact buttons, loads the store logo and name, and gives the order to the
 * adapter. It then passes the views, five status drawables and the clipboard service to
 * OrderInfoBinder's price and state binders. The adapter handed to the binder is the same instance
 * shown by goodsRecycler. bindData depends on mContext, which initView sets during construction.
 */
package com.lorrito.order.view

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.order.adapter.RefundGoodsAdapter
import app.refund.OrderInfoBinder
import app.order.presenter.OrderPresenter
import app.order.refund.RefundRequests
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.Data
import com.velterio.commonlibrary.view.HirTwoTextView
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.lorrito.order.activity.CheckLogiscsActivity

/*
订单详情view
 */
class OrderDetailView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * 订单的商品
     */
    var goodsRecycler: RecyclerView? = null

    /**
     * 显示头部文字
     */
    var titleText: MediumBoldTextView? = null

    /**
     * 物流信息
     */
    var logisticsButton: MediumBoldTextView? = null

    /**
     * 状态
     */
    var statusText: MediumBoldTextView? = null

    /**
     * 布局根view
     */
    var contentView: View? = null

    /**
     * 当前上下文
     */
    var mContext: Context? = null

    /**
     * 订单商品的数据
     */
    var adapter: RefundGoodsAdapter? = null

    /**
     * 订单编号
     */
    var orderNoView: HirTwoTextView? = null

    /**
     * 付款时间
     */
    var payTimeView: HirTwoTextView? = null

    /**
     * 配送方式
     */
    var deliveryView: HirTwoTextView? = null


    /**
     * 合计总金额
     */
    var receiverView: HirTwoTextView? = null

    /**
     * 商品详情的总金额
     */
    var priceView: HirTwoTextView? = null

    /**
     * 已优惠订单金额
     */
    var discountView: MediumBoldTextView? = null

    /**
     * 联系客服
     */
    var contactStoreButton: MediumBoldTextView? = null

    /**
     * 动作布局
     */
    var actionLayout: LinearLayout? = null

    /**
     * 备注
     */
    var remarkText: MediumBoldTextView? = null


    /**
     * 地址
     */
    var addressView: HirTwoTextView? = null

    /**
     * 手机号
     */
    var phoneView: HirTwoTextView? = null


    /**
     * 商家的logo
     */
    var storeLogo: RoundImageRadiusView? = null
    /**
     * 商家的名称
     */
    var storeNameText: MediumBoldTextView? = null

    init {
        initView(context)
    }


    /**
     * The first call creates the adapter; later calls only refresh the existing one. Either way
     * the call returns the field.
     */
    fun ensureAdapter(context: Context):
            RefundGoodsAdapter {
        // let captures the field's current value, so a null it means this is the first call.
        return adapter.let {
            if (it == null) {
                adapter = RefundGoodsAdapter(context)
            } else {
                it.notifyDataSetChanged()
            }
            // The field is non-null on both branches by this point, so the forced read cannot see
            // null.
            adapter!!
        }
    }

    /**
     * Lays the goods out vertically and attaches the adapter from ensureAdapter.
     */
    fun setupRecycler(context: Context) {
        val linearLayoutManager = LinearLayoutManager(context)
        // 设置方向为垂直方向
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // 为RecyclerView设置布局管理器
        goodsRecycler?.setLayoutManager(linearLayoutManager)
        goodsRecycler?.setAdapter(
            ensureAdapter(
                context
            )
        )
    }

    fun initView(context: Context) {
        this.mContext = context
        // With a null root the layout's own root layout_* attributes are dropped; addView later
        // applies this FrameLayout's defaults.
        contentView = LayoutInflater.from(context).inflate(LayoutRes.orderDetailLayout, null)
        actionLayout = contentView?.findViewById(ViewIds.actionLayout)
        titleText = contentView?.findViewById(ViewIds.titleText)
        statusText = contentView?.findViewById(ViewIds.statusText)
        logisticsButton = contentView?.findViewById(ViewIds.logisticsButton)
        goodsRecycler = contentView?.findViewById(ViewIds.goodsRecycler)
        orderNoView = contentView?.findViewById(ViewIds.orderNoView)
        payTimeView = contentView?.findViewById(ViewIds.payTimeView)
        deliveryView = contentView?.findViewById(ViewIds.deliveryView)
        priceView = contentView?.findViewById(ViewIds.priceView)
        discountView = contentView?.findViewById(ViewIds.discountView)
        contactStoreButton = contentView?.findViewById(ViewIds.contactStoreButton)
        remarkText = contentView?.findViewById(ViewIds.remarkText)


        //订单数据绑定的参数
        receiverView = contentView?.findViewById(ViewIds.receiverView)
        phoneView = contentView?.findViewById(ViewIds.phoneView)
        addressView = contentView?.findViewById(ViewIds.addressView)
        storeLogo = contentView?.findViewById(ViewIds.storeLogo)
        storeNameText = contentView?.findViewById(ViewIds.storeNameText)




        // This call creates the adapter, so the ensureAdapter call inside setupRecycler only
        // notifies and attaches that same instance.
        ensureAdapter(context)
        setupRecycler(context)
        addView(contentView)
    }

    /**
     * A nested class that captures the presenter and the order. A click asks RefundRequests for
     * customer service using the order's storeId.
     */
    class StoreContactClickListener(
        private val presenter: OrderPresenter,
        private val data: Data
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            RefundRequests.getCustomerService(presenter, data.storeId)
        }
    }

    /**
     * Each call replaces the button listeners with ones bound to this order. The logistics click
     * sends the order id under "oderId" and the first good's image under "goodImag", so it needs a
     * non-empty goodsList.
     */
    fun bindData(data: Data, mPresenter: OrderPresenter) {
        logisticsButton?.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    CheckLogiscsActivity::class.java
                ).putExtra("oderId", data.id).putExtra("goodImag", data.goodsList[0].goodsImg)
            )
        }
        // The five icons are loaded on every bind and passed only to bindOrderStateSection.
        val mSuccess = ContextCompat.getDrawable(mContext!!, DrawableRes.iconSuccess)
        val mGray = ContextCompat.getDrawable(mContext!!, DrawableRes.iconGray)
        val mHead = ContextCompat.getDrawable(mContext!!, DrawableRes.iconHead)
        val mComment = ContextCompat.getDrawable(mContext!!, DrawableRes.iconComment)
        val mWaiting = ContextCompat.getDrawable(mContext!!, DrawableRes.iconWaiting)


        // Both mContext and storeLogo are forced non-null, and both are set by initView.
        Glide.with(mContext!!).load(data.storeLogo).into(storeLogo!!)
        storeNameText?.setText("${data.storeName}")

        // The adapter gets the order before the binder receives that same adapter.
        adapter?.setOrderData(data)
        contactStoreButton?.setOnClickListener(StoreContactClickListener(mPresenter, data))
        // logisticsButton and statusText go to both binder calls, so whatever the state section
        // sets on them is applied after the price section.
        OrderInfoBinder.bindOrderPriceSection(
            data,
            addressView,
            logisticsButton,
            statusText,
            orderNoView,
            payTimeView,
            deliveryView,
            remarkText,
            adapter,
            receiverView,
            phoneView
        )


        // The system clipboard service is cast straight to ClipboardManager and handed to the
        // state binder together with the content root.
        OrderInfoBinder.bindOrderStateSection(
            data,
            logisticsButton,
            actionLayout,
            titleText,
            statusText,
            contentView,
            mSuccess,
            mGray,
            mHead,
            mComment,
            mWaiting,
            priceView,
            discountView,
            mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as
                    ClipboardManager
        )


    }
}
