/*
 * Shows one income summary row. The view inflates its own layout once when it is constructed and
 * keeps references to the two text views. setIncomeData later fills those views, putting "¥"
 * before the amount. Both constructors need an AttributeSet, so the view is built from XML.
 */
package com.velterio.mall.withdrawls.income

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import app.res.LayoutRes
import app.core.mall.ViewIds

class IncomeItemLayout : FrameLayout{
    private  var incomeMoneyView:AppCompatTextView? = null
    private  var orderCountView:AppCompatTextView? = null
    constructor(context: Context, attrs: AttributeSet):this(context,attrs,0){
    }
    constructor(context: Context,attrs: AttributeSet,defStyle:Int):super(context,attrs,defStyle){
        initView(context)
    }
    /**
     * For example, ("12.50", "3") shows "¥12.50" and "3". If initView has not set a view, that
     * view is skipped.
     */
    fun setIncomeData(mIncomeMoney:String,mOrderCount:String){
        incomeMoneyView?.let {
            it.text = "¥$mIncomeMoney"
        }
        orderCountView?.let {
            it.text = "$mOrderCount"
        }

    }
    fun initView(context: Context){
        // With a null parent, the layout_ attributes on the inflated root are dropped. addView
        // then gives the root the FrameLayout's default params.
        val inflate = LayoutInflater.from(context).inflate(LayoutRes.layout_income_item, null)
        incomeMoneyView = inflate.findViewById(ViewIds.tv_income_money) as AppCompatTextView
        orderCountView = inflate.findViewById(ViewIds.tv_order_count) as AppCompatTextView
        addView(inflate)
    }

}
