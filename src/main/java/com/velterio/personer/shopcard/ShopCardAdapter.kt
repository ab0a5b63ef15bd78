/*
 * Binds ShopCardItem rows for a BaseQuickAdapter list. convert shows or hides the title by isShow,
 * sets the card border from isSelect, fills the name and topic, and applies a 1f text stroke. It
 * then builds the price line as one spannable: a "¥ " prefix, a large current price and a smaller
 * original price in strikeColor. When isMore is set, that branch runs last and overrides the title
 * visibility, name, discount label, topic and price with fixed placeholder text.
 */
package com.velterio.personer.shopcard

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import app.auth.ui.MiscUtils
import app.auth.ui.SpanBuilder
import app.common.res.ColorRes
import app.res.ids.LayoutIds
import app.common.res.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.ShopCardItem
import com.velterio.commonlibrary.view.RoundNewTextView

class ShopCardAdapter :
    BaseQuickAdapter<ShopCardItem, BaseViewHolder>(LayoutIds.itemShopCard) {
    /**
     * Called for each bound row; holders are reused, so the isShow and isSelect branches each set
     * both states rather than only one.
     */
    public override fun convert(helper: BaseViewHolder, item: ShopCardItem) {
        if (item.isShow) {
            helper.getView<TextView>(ViewIds.title).visibility = View.VISIBLE
            (helper.getView<View?>(ViewIds.title) as TextView).text = item.discountType
        } else {
            // INVISIBLE keeps the title's space in the layout.
            helper.getView<TextView>(ViewIds.title).visibility = View.INVISIBLE
        }

        if (item.isSelect) {
            (helper.getView<View?>(ViewIds.card) as RoundNewTextView).setBorderColor(
                Color.parseColor("#41619D")
            )
        } else {
            (helper.getView<View?>(ViewIds.card) as RoundNewTextView).setBorderColor(
                Color.parseColor("#ffffff")
            )
        }
        (helper.getView<View?>(ViewIds.cardName) as TextView).text = item.name
        (helper.getView<View?>(ViewIds.des) as RoundNewTextView).text = item.topic
        // Runs after the texts above are set; the isMore branch changes texts later but not the
        // stroke.
        MiscUtils.setStrokeText(helper.getView(ViewIds.title), 1f)
        MiscUtils.setStrokeText(helper.getView(ViewIds.youhui), 1f)
        MiscUtils.setStrokeText(helper.getView(ViewIds.des), 1f)

        if (item.isMore) {
            // Placeholder card whose discount and price stay hidden
            helper.getView<TextView>(ViewIds.title).visibility = View.INVISIBLE
            (helper.getView<View?>(ViewIds.cardName) as TextView).text = "神秘购物卡"
            (helper.getView<View?>(ViewIds.youhui) as TextView).text = "优惠??%"
            (helper.getView<View?>(ViewIds.des) as RoundNewTextView).text = "敬请期待"
            val price: String = "??"
            val discount_price: String = "9999"
            val spanBuilder = SpanBuilder()
            spanBuilder.setText(
                SpannableStringBuilder(
                    "¥ " + price + " ¥" + discount_price
                )
            )
            // The placeholder text is "¥ ?? ¥9999", 10 chars: 0..2 "¥ " at 16, 2..4 "??" at 24,
            // and 4..10 " ¥9999" in strikeColor at 12.
            spanBuilder.applyDpStyle(
                0,
                2,
                16,
                ColorRes.primaryColor,
                true
            )
            spanBuilder.applyDpStyle(
                2,
                2 + price.length,
                24,
                ColorRes.primaryColor,
                true
            )
            // The extra 2 counts the " ¥" that sits between price and discount_price, so the end
            // lands on the text length, 10.
            spanBuilder.applyStyleFlags(
                2 + price.length,
                2 + price.length + discount_price.length + 2,
                12,
                ColorRes.strikeColor,
                false,
                true,
                false
            )
            (helper.getView<View?>(ViewIds.price) as TextView).setText(spanBuilder.build())
        } else {
            // The trailing space belongs to price, so it falls inside the 24 span; for example,
            // discountPrice 88 and originalPrice 128 give "¥ 88 ¥128", 9 chars.
            val price: String = item.discountPrice.toInt()
                .toString() + " "
            val discount_price: String = "¥" + item.originalPrice.toInt()
            val spanBuilder = SpanBuilder()
            spanBuilder.setText(
                SpannableStringBuilder(
                    "¥ " + price + discount_price
                )
            )
            spanBuilder.applyDpStyle(
                0,
                2,
                16,
                ColorRes.primaryColor,
                true
            )
            spanBuilder.applyDpStyle(
                2,
                2 + price.length,
                24,
                ColorRes.primaryColor,
                true
            )
            // No extra 2 is added here because the separator space is already in price: 88 gives
            // range 5..9 over "¥128".
            spanBuilder.applyStyleFlags(
                2 + price.length,
                2 + price.length + discount_price.length,
                12,
                ColorRes.strikeColor,
                false,
                true,
                false
            )
            (helper.getView<View?>(ViewIds.price) as TextView).setText(spanBuilder.build())
        }
    }
}
