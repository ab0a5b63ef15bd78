/*
 * Binds Good items to item_hot ranking rows: image, rank number, sold count, name and a price
 * rendered as styled spans. The price's whole and fractional parts are sized separately.
 */
package com.velterio.mall.adapter

import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.Good
import app.auth.ui.MiscUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import com.velterio.mall.R

class HotAdapter :
    BaseQuickAdapter<Good, BaseViewHolder>(R.layout.item_hot) {
     override fun convert(helper: BaseViewHolder, item: Good) {
        Glide.with(mContext).load(item.mainImg).into(helper.getView<ImageView>(R.id.iv_hot_good))
        // The rank is offset by 4, so the row at adapter position 0 shows "4".
        helper.getView<AppCompatTextView>(R.id.tv_num)
            .text = (helper.adapterPosition + 4).toString()
        helper.getView<AppCompatTextView>(R.id.tv_sell_number)
            .text = "已售" + MiscUtils.formatCount(item.sellCount) + "件"
        helper.getView<AppCompatTextView>(R.id.tv_des).text = item.name
        // The price text is split at the dot. For 12.5, price1 is "12" and price2 is ".5", giving
        // "¥ 12.5". Span 0–2 ("¥ ") is 12, span 2–4 ("12") is 18, and span 4–6 (".5") is 12. A
        // price string with no dot has no prices[1].
        val prices: List<String> = (item.price.toString() + "").split(".")
        val price1 = prices[0]
        val price2 = "." + prices[1]
        val textView = helper.getView<TextView>(R.id.tv_price)
        val spanBuilderDp = SpanBuilder()
        spanBuilderDp.setText(SpannableStringBuilder("¥ $price1$price2"))
        spanBuilderDp.applyDpStyle(0, 2, 12, R.color.price_text, true)
        spanBuilderDp.applyDpStyle(2, price1.length + 2, 18, R.color.price_text, true)
        spanBuilderDp.applyDpStyle(price1.length + 2, price1.length + price2.length + 2, 12, R.color.price_text, false)
        textView.text = spanBuilderDp.text
    }
}
