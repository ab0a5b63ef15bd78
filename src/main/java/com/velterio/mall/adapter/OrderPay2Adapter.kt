/*
 * Binds a read-only order line from a GoodItem, showing its image, name, spec, price with a yuan
 * sign, and quantity in the form "x 2" for a count of 2; it sets no click handlers.
 */
package com.velterio.mall.adapter

import android.widget.ImageView
import android.widget.TextView
import app.auth.ui.MiscUtils
import app.res.LayoutRes
import app.res.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.GoodItem
import com.bumptech.glide.Glide

class OrderPay2Adapter : BaseQuickAdapter<GoodItem, BaseViewHolder>(LayoutRes.item_order_pay2) {
    override fun convert(helper: BaseViewHolder, item: GoodItem) {
        // 构建一个item
        Glide.with(mContext).load(item.mainImg).into(helper.getView<ImageView>(ViewIds.iv_goods))
        helper.getView<TextView>(ViewIds.tv_lable).text = item.goodsName
        helper.getView<TextView>(ViewIds.tv_specification).text = item.specDetailInfos
        // The stroke effect is applied to the spec text after it is set.
        MiscUtils.setStrokeText(helper.getView(ViewIds.tv_specification), 1f)
        helper.getView<TextView>(ViewIds.tv_price).text = "¥" + item.price
        helper.getView<TextView>(ViewIds.tv_num).text = "x " + item.count
    }
}
