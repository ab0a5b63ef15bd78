/*
 * Row view for one ordered good, inflated once at construction and filled in by bindData. The
 * constructor also reads an integer XML attribute into idType, and a click on the item layout
 * checks it. A value of 1 opens OrderDetailActivity with the stored orderId; any other value uses
 * ARouter to navigate to the shop detail route with the good's id. bindData stores the good and
 * the order id that the click listener later reads, so it is expected to run before the row is
 * clicked.
 */
package com.lorrito.order.view

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.velterio.commonlibrary.appdataservice.bean.GoodsList
import com.velterio.commonlibrary.view.MediumBoldTextView
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.lorrito.order.activity.OrderDetailActivity
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.res2.LayoutRes
import app.res2.StyleableIds
import app.res2.ViewIds
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide

/**
 * 订单详情商品view
 */
class OrderChildView(context: Context, attrs: AttributeSet) :
    FrameLayout(
        context,
        attrs,
        0
    ) {

    /**
     * Both are set only by bindData and read only inside the click listener.
     */
    private var orderId: String? = null
    private var goodsItem: GoodsList? = null

    /**
     * 点击类型
     * 1 进入订单详情  其他 进入商品详情
     */
    var idType = 0

    /**
     * 商品图片
     */
    var goodsImage: RoundImageRadiusView? = null

    /**
     * 商品名称
     */
    var goodsNameText: MediumBoldTextView? = null

    /**
     * 商品spec
     */
    var specText: MediumBoldTextView? = null

    /**
     * 商品价格
     */
    var priceText: MediumBoldTextView? = null

    /**
     * 个数
     */
    var countText: MediumBoldTextView? = null


    init {
        initView(context)

        // An attribute missing from the XML gives idType 0, which means product-detail navigation;
        // recycle hands the TypedArray back once the value has been read.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.styleableIds)
        idType = typedArray.getInt(StyleableIds.styleableIndex, 0)
        typedArray.recycle()

    }

    fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(LayoutRes.orderChildLayout, null)
        goodsImage = view.findViewById(ViewIds.goodsImage)
        goodsNameText = view.findViewById(ViewIds.goodsNameText)
        specText = view.findViewById(ViewIds.specText)
        priceText = view.findViewById(ViewIds.priceText)
        countText = view.findViewById(ViewIds.countText)
        view.findViewById<ConstraintLayout>(ViewIds.goodsItemLayout).setOnClickListener {
            // idType is read when the click happens, not when the listener is created, so the
            // value read later in init, or set by a caller afterwards, takes effect.
            if (idType == 1) {
                //进入订单详情
                context.startActivity(Intent(context, OrderDetailActivity::class.java).putExtra("orderId", orderId))
            } else {
                //进入商品详情
                ARouter.getInstance().build("/mall/shopdetailactivity")
                    .withLong("id", goodsItem?.goodsID?.toLong()!!).navigation()
            }
        }


        addView(view)
    }


    /**
     * A status of -1 skips the price, so priceText keeps its earlier content; other values show
     * "¥" plus payPrice's string form, all at 16dp.
     */
    fun bindData(data: GoodsList, position: Int, orderId: String, status: Int) {
        goodsItem = data
        this.orderId = orderId
        // The count is shown with an "x" prefix, for example a count of 3 becomes "x3".
        countText?.setText("x${data.count}")
        specText?.setText(data.specInfos)
        if (status != -1) {
            val spannable = SpannableStringBuilder("¥").append(data.payPrice.toString())
            priceText?.apply {
                val range1 = SpanBuilder().apply {
                    text = spannable
                    this.applyDpSize(0, spannable.length, 16)
                }
                text = range1.text
            }
        }
        goodsNameText?.setText(data.goodsName)
        // goodsImage comes from initView and is forced non-null here, so the layout must contain
        // that view.
        Glide.with(context).load(data.goodsMainImg).into(goodsImage!!)


    }
}
