/*
 * Binds each HomeData into an activity card showing an image, a fixed heading, the goods name and
 * a styled price; tapping the card opens the shop detail screen. convert chooses its branch from
 * item.code: "Superior" items show sVipPrice under one heading, and every other code shows
 * activePrice under another. Both branches build the price text the same way. The shared tail then
 * attaches the click route and a white, grey-bordered rounded shape to the cl container.
 */
package com.lorrito.qszp.home.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.ui.DensityUtils
import app.auth.ui.SpanBuilder
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.HomeData
import com.lorrito.qszp.R
import view.shadow.shape.ShapeBuilder
import view.shadow.shape.ViewBackgroundUtil
import java.util.Locale

class HomeActAdapter : BaseQuickAdapter<HomeData, BaseViewHolder>(R.layout.home_item_act_rv) {
    override fun convert(helper: BaseViewHolder, item: HomeData) {
        // Only the exact code "Superior" takes this branch; a null or any other code falls through
        // to the else branch.
        if (item.code == "Superior") {
            Glide.with(mContext)
                .load(item.activeDetail.goods.goodsMainImg)
                .into(helper.getView<ImageView>(2131362400))
            helper.getView<AppCompatTextView>(R.id.title).text = "精品推选"
            helper.getView<AppCompatTextView>(R.id.name).text =
                item.activeDetail.goods.goodsName.toString()

            //拆分价格的整数部分和小数部分
            val substringBefore = String.format(Locale.US, "%.2f", item.activeDetail.goods.sVipPrice).split(".")
            // Locale.US keeps the decimal separator a dot, so the split always gives two parts;
            // 12.5 formats to "12.50", giving "12" here and ".50" below.
            val firstPart = substringBefore[0]
            val secondPart = "." + substringBefore[1]


            val spanBuilder = SpanBuilder()
            spanBuilder.setText(SpannableStringBuilder("¥ $firstPart$secondPart"))
            // Span offsets start 2 past the "¥ " prefix; for "¥ 12.50" the three spans cover 0–2,
            // 2–4 and 4–7, with third arguments 8, 16 and 12.
            spanBuilder.setSpan(0, 2, 8, 2131100177, false)
            spanBuilder.setSpan(2, firstPart.length + 2, 16, 2131100177, true)
            spanBuilder.setSpan(
                firstPart.length + 2,
                secondPart.length + firstPart.length + 2,
                12,
                2131100177,
                true
            )
            helper.getView<AppCompatTextView>(R.id.price).text = spanBuilder.build()


        } else {
            // Same layout as the branch above, but the price comes from activePrice and the
            // heading differs.
            Glide.with(mContext)
                .load(item.activeDetail.goods.goodsMainImg)
                .into(helper.getView<ImageView>(2131362400))
            helper.getView<AppCompatTextView>(R.id.title).text = "限时抢购"
            helper.getView<AppCompatTextView>(R.id.name).text =
                item.activeDetail.goods.goodsName.toString()

            //拆分价格的整数部分和小数部分
            val substringBefore = String.format(Locale.US, "%.2f", item.activeDetail.goods.activePrice).split(".")
            val firstPart = substringBefore[0]
            val secondPart = "." + substringBefore[1]


            val spanBuilder = SpanBuilder()
            spanBuilder.setText(SpannableStringBuilder("¥ $firstPart$secondPart"))
            spanBuilder.setSpan(0, 2, 8, 2131100177, false)
            spanBuilder.setSpan(2, firstPart.length + 2, 16, 2131100177, true)
            spanBuilder.setSpan(
                firstPart.length + 2,
                secondPart.length + firstPart.length + 2,
                12,
                2131100177,
                true
            )
            helper.getView<AppCompatTextView>(R.id.price).text = spanBuilder.build()

        }

        // The listener is set again on every bind, so a recycled row always navigates with its
        // current item's goodsID converted to a Long.
        helper.getView<ConstraintLayout>(R.id.cl).setOnClickListener {
            ARouter.getInstance().build("/mall/shopdetailactivity")
                .withLong("id", item.activeDetail.goods.goodsID.toLong()).navigation()
        }

        // 2 dp converted to pixels for the current screen density, passed to setRadius.
        val convertDpToPx =
            DensityUtils.dpToPx(mContext, 2f)

        // The shape has a white fill, a light grey border, a 2dp corner radius and zero shadow
        // offsets, and is applied to cl on every bind.
        val shadow = ShapeBuilder()
        shadow.setBackColor(Color.parseColor("#ffffff"))
        shadow.setBorderColor(Color.parseColor("#e1e1e1"))
        shadow.setRadius(convertDpToPx)
        shadow.setShadowOffsetX(0)
        shadow.setShadowOffsetY(0)
        ViewBackgroundUtil.applyShape(helper.getView<View>(R.id.cl), shadow)
    }
}
