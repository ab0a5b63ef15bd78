/*
 * Binds HGoods into ranked hot-product cards showing an image, a "HOT n" badge, a description, a
 * subtitle and a styled sVipPrice. Tapping a card opens the shop detail screen keyed by linkCont.
 * The cl container gets the same white, grey-bordered rounded shape as the activity cards.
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
import com.velterio.commonlibrary.appdataservice.bean.HGoods
import com.velterio.commonlibrary.view.RoundNewTextView
import com.lorrito.qszp.R
import view.shadow.shape.ShapeBuilder
import view.shadow.shape.ViewBackgroundUtil
import java.util.Locale

class HomeHotAdapter : BaseQuickAdapter<HGoods, BaseViewHolder>(2131558780) {
    override fun convert(helper: BaseViewHolder, item: HGoods) {

        Glide.with(mContext)
            .load(item.showImage)
            .into(helper.getView<ImageView>(2131362400))

        // The rank comes from layoutPosition, so position 0 shows "HOT 1" and position 4 shows
        // "HOT 5".
        helper.getView<RoundNewTextView>(R.id.title1).text =
            "HOT ${helper.layoutPosition + 1}"
        helper.getView<AppCompatTextView>(R.id.title2).text = item.desc
        helper.getView<AppCompatTextView>(R.id.des).text = item.subName

        //拆分价格的整数部分和小数部分
        val substringBefore = String.format(Locale.US, "%.2f", item.sVipPrice).split(".")
        // For 99 the format gives "99.00", so firstPart is "99" and secondPart ".00", and the
        // spans cover 0–2, 2–4 and 4–7 of "¥ 99.00".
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
        helper.getView<AppCompatTextView>(R.id.privce).text = spanBuilder.build()

        helper.getView<ConstraintLayout>(R.id.cl).setOnClickListener {
            // linkCont is parsed to a Long as the id when the card is tapped; a non-numeric value
            // throws NumberFormatException at that moment.
            ARouter.getInstance().build("/mall/shopdetailactivity")
                .withLong("id", item.linkCont!!.toLong()).navigation()
        }


        // 2dp converted to pixels for the current density, used below as the corner radius.
        val convertDpToPx =
            DensityUtils.dpToPx(mContext, 2f)

        val shadow = ShapeBuilder()
        shadow.setBackColor(Color.parseColor("#ffffff"))
        shadow.setBorderColor(Color.parseColor("#e1e1e1"))
        shadow.setRadius(convertDpToPx)
        shadow.setShadowOffsetX(0)
        shadow.setShadowOffsetY(0)
        ViewBackgroundUtil.applyShape(helper.getView<View>(R.id.cl), shadow)
    }
}
