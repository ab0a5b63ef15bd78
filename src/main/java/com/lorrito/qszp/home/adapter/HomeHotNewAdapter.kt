/*
 * Binds each hot item in a horizontal list. It sets position-dependent margins on the card, loads
 * the main image with Glide, writes a 1-based "HOT n" label and renders the price as a styled
 * span. Every branch sets both margins, so a recycled card never keeps spacing from an earlier
 * position.
 */
package com.lorrito.qszp.home.adapter

import android.text.SpannableStringBuilder
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundRelativeLayout
import com.flyco.roundview.RoundTextView
import com.youth.banner.R
import com.velterio.commonlibrary.appdataservice.bean.HomeHot

import com.bumptech.glide.Glide
import app.auth.ui.SpanBuilder
import app.auth.ui.DensityUtils

import java.util.Locale

class HomeHotNewAdapter :
    BaseQuickAdapter<HomeHot, BaseViewHolder>(R.layout.item_home_hot_new_layout) {
    override fun convert(helper: BaseViewHolder, item: HomeHot) {
        // Position 0 gets a 16dp leading edge, the last item gets a 10dp gap plus a 16dp trailing
        // edge, and the rest get only the 10dp gap. A one-item list takes this first branch, so it
        // gets no trailing margin.
        if (helper.layoutPosition == 0) {
            val params =
                helper.getView<RoundRelativeLayout>(R.id.rootview).layoutParams as RecyclerView.LayoutParams
            params.marginStart = DensityUtils.dpToPx(mContext, 16F);
            params.marginEnd = 0
            // Assigning the params back makes the view lay out again with the new margins.
            helper.getView<RoundRelativeLayout>(R.id.rootview).layoutParams = params
        } else if (helper.layoutPosition == data.size - 1) {
            val params =
                helper.getView<RoundRelativeLayout>(R.id.rootview).layoutParams as RecyclerView.LayoutParams
            params.marginStart = DensityUtils.dpToPx(mContext, 10F)
            params.marginEnd = DensityUtils.dpToPx(mContext, 16F)
            helper.getView<RoundRelativeLayout>(R.id.rootview).layoutParams = params
        } else {
            val params =
                helper.getView<RoundRelativeLayout>(R.id.rootview).layoutParams as RecyclerView.LayoutParams
            params.marginStart = DensityUtils.dpToPx(mContext, 10F)
            params.marginEnd = 0
            helper.getView<RoundRelativeLayout>(R.id.rootview).layoutParams = params
        }
        Glide.with(mContext).load(item.mainImg)
            .into(helper.getView<ImageView>(R.id.image))
        helper.getView<AppCompatTextView>(R.id.index).text =
            "HOT ${helper.layoutPosition + 1}"
        val builder = SpanBuilder()
        // 价格按小数点拆成整数部分和小数部分
        val priceFormat: String = String.format(Locale.US, "%.2f", item.price)
        val priceParts = priceFormat.split(".")
        val priceZhengshuStr: String = priceParts[0]
        val priceDecimalStr: String = "." + priceParts[1]
        builder.setText(SpannableStringBuilder("¥ $priceZhengshuStr$priceDecimalStr"))
        // Offsets 0 to 2 cover the currency sign and its space. For "¥ 12.50" the integer span
        // runs from 2 to 4 and the decimal span from 4 to 7, with 8 passed for the prefix and 12
        // for both digit runs.
        builder.applyDpStyle(0, 2, 8, R.color.color_e7bc73, true)
        builder.applyDpStyle(2, 2 + priceZhengshuStr.length, 12, R.color.color_e7bc73, true)
        builder.applyDpStyle(
            2 + priceZhengshuStr.length,
            2 + priceZhengshuStr.length + priceDecimalStr.length,
            12,
            R.color.color_e7bc73,
            true
        )
        helper.getView<RoundTextView>(R.id.price).text = builder.getText()

    }
}
