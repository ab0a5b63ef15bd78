/*
 * Binds group-buy ActGoodBean items to item_group rows: image, group size, name, active price and
 * struck-through original price. Taps on each row's join button pass the row's item to an optional
 * callback registered through setOnClickListener.
 */
package com.velterio.mall.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.velterio.commonlibrary.appdataservice.bean.ActGoodBean
import com.velterio.mall.R

class GroupAdapter :
    BaseQuickAdapter<ActGoodBean, BaseViewHolder>(R.layout.item_group) {
    override fun convert(helper: BaseViewHolder, item: ActGoodBean) {
        Glide.with(mContext).load(item.goodsMainImg).into(helper.getView<ImageView>(R.id.iv_group_good))
        // The group size is written as the people count followed by "人团", so a peopleNum of 3
        // shows "3人团".
        helper.getView<RoundTextView>(R.id.tv_tuan_num).text = item.peopleNum.toString() + "人团"
        helper.getView<TextView>(R.id.tv_name).text = item.goodsName
        helper.getView<TextView>(R.id.tv_price).text = "¥" + item.activePrice
        helper.getView<TextView>(R.id.tv_oldprice).text = "¥" + item.price
        // The original price is drawn with strike-through to set it against the active price
        // above.
        helper.getView<TextView>(R.id.tv_oldprice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        helper.getView<RoundTextView>(R.id.rtv_join).setOnClickListener { v ->
            if (clickListener != null) {
                clickListener!!.invoke(item)
            }
        }
    }

    /**
     * Stays null until setOnClickListener is called, and join taps are ignored while it is null.
     */
    private var clickListener: ((ActGoodBean?) -> Unit)? = null

    fun setOnClickListener(listener: ((ActGoodBean?) -> Unit)?) {
        clickListener = listener
    }
}
