/*
 * Shows one collected-goods row. The constructor inflates the row layout, keeps references to its
 * child views and adds it to this frame. bind then fills those views from a GoodList in two
 * passes. The first pass uses state to set the status icon and a date line. The second uses
 * collectionType to pick which fields fill the title, image and price. Because the second pass
 * runs last, type 1 overwrites the priceView text that the first pass wrote.
 */
package com.velterio.mall.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ui.DateUtils
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.velterio.commonlibrary.appdataservice.bean.GoodList
import com.velterio.commonlibrary.view.RoundImageRadiusView

class CollectItemLayout : FrameLayout {
    var mContext: Context? = null
    var statusIcon: AppCompatImageView? = null
    var shelfLabel: AppCompatTextView? = null
    var shopImageView: RoundImageRadiusView? = null
    var titleView: AppCompatTextView? = null
    var priceView: AppCompatTextView? = null

    /**
     * Only the XML-inflation constructors exist, and attrs is non-null, so creating this view in
     * code needs an AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet) {
        // The layout is inflated with no parent, so the root's XML layout params are dropped, and
        // addView gives it FrameLayout's default match_parent params instead.
        val inflate = LayoutInflater.from(context).inflate(LayoutRes.item_collect, null)
        // findViewById returns null for a missing id. The safe calls in bind then skip that view,
        // but shopImageView is dereferenced with !! and must exist.
        statusIcon = inflate.findViewById<AppCompatImageView>(ViewIds.collect_status_icon)
        shelfLabel = inflate.findViewById<AppCompatTextView>(ViewIds.collect_shelf_label)
        shopImageView = inflate.findViewById(ViewIds.collect_shop_image)
        titleView = inflate.findViewById(ViewIds.collect_title)
        priceView = inflate.findViewById(ViewIds.collect_price)
        addView(inflate)
    }


    /**
     * A state other than 1 or 2, or a collectionType other than 0 or 1, leaves the matching views
     * as the previous bind set them. This matters when a row is reused.
     */
    fun bind(mBean: GoodList,collectionType:Int,state: Int) {
        when(state){
            1 -> {
                statusIcon?.visibility = View.GONE
                statusIcon?.setImageResource(DrawableRes.ic_collect_status)
                // For example, a nickName followed by five spaces and then the createTime
                // formatted as month and day.
                priceView?.text = mBean.nickName+"     "+DateUtils.formatMonthDay(mBean.createTime)
            }
            2 -> {
                statusIcon?.visibility = View.VISIBLE
                statusIcon?.setImageResource(DrawableRes.ic_collect_status)
                priceView?.text = "${DateUtils.formatMonthDay(mBean.createTime)}"
            }

        }
        // This runs after the state branch, so for type 1 the price replaces the date text set
        // above.
        when(collectionType){
            0 -> {
                titleView?.text=mBean.title
                Glide.with(mContext!!).load(mBean.coverUrl).into(shopImageView!!)
            }
            1 -> {
                priceView?.text="¥"+mBean.price
                // The shelf label appears only for items that are off the shelf. Type 0 never
                // touches shelfLabel, so it keeps its earlier visibility.
                if(mBean.isOnShelf){
                    shelfLabel?.visibility = View.GONE
                }else{
                    shelfLabel?.visibility = View.VISIBLE
                }
                Glide.with(mContext!!).load(mBean.mainImg).into(shopImageView!!)
                titleView?.text=mBean.name
            }

        }

    }
}
