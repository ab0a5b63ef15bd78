/*
 * Binds ActivitGoods into the items of a row list. Each item gets margins chosen by its position,
 * an image, a name and an sVipPrice label split into a prefix, an integer run and a decimal run.
 * The margins depend on layoutPosition and data.size, so an item is restyled whenever it is
 * rebound at a different position.
 */
package com.lorrito.qszp.home.adapter

import android.text.SpannableStringBuilder
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.auth.ui.DensityUtils
import app.auth.ui.SpanBuilder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.ActivitGoods
import com.lorrito.qszp.R
import java.util.Locale

class HomeComboAdapter : BaseQuickAdapter<ActivitGoods, BaseViewHolder>
    (R.layout.home_item_combo_rv_item) {
    override fun convert(helper: BaseViewHolder, item: ActivitGoods) {
        // First item: 16dp start and no end margin. Last item: 10dp start and 16dp end. Others:
        // 10dp start. With three items that gives 16/0, 10/0 and 10/16; a single item takes only
        // the first branch.
        if (helper.layoutPosition == 0) {
            val layoutParams =
                helper.getView<ConstraintLayout>(R.id.rootview).layoutParams as RecyclerView.LayoutParams
            layoutParams.marginStart = DensityUtils.dpToPx(mContext, 16f)
            layoutParams.marginEnd = 0


            // Reassigning layoutParams makes the view request a new layout so the changed margins
            // take effect.
            helper.getView<ConstraintLayout>(R.id.rootview).layoutParams = layoutParams

        } else if (helper.layoutPosition == data.size - 1) {

            val layoutParams =
                helper.getView<ConstraintLayout>(R.id.rootview).layoutParams as RecyclerView.LayoutParams
            layoutParams.marginStart = DensityUtils.dpToPx(mContext, 10f)
            layoutParams.marginEnd = DensityUtils.dpToPx(mContext, 16f)


            helper.getView<ConstraintLayout>(R.id.rootview).layoutParams = layoutParams

        } else {

            val layoutParams =
                helper.getView<ConstraintLayout>(R.id.rootview).layoutParams as RecyclerView.LayoutParams
            layoutParams.marginStart = DensityUtils.dpToPx(mContext, 10f)
            layoutParams.marginEnd = 0


            helper.getView<ConstraintLayout>(R.id.rootview).layoutParams = layoutParams

        }

        Glide.with(mContext)
            .load(item.goodsMainImg)
            .into(helper.getView<ImageView>(R.id.image))

        helper.getView<AppCompatTextView>(R.id.name).text = item.goodsName.toString()

        //拆分价格的整数部分和小数部分
        val substringBefore = String.format(Locale.US, "%.2f", item.sVipPrice).split(".")
        // For 3.0 the format gives "3.00", so firstPart is "3" and secondPart ".00"; the text "¥
        // 3.00" is spanned at 0–2, 2–3 and 3–6.
        val firstPart = substringBefore[0]
        val secondPart = "." + substringBefore[1]


        val spanBuilder = SpanBuilder()
        spanBuilder.setText(SpannableStringBuilder("¥ $firstPart$secondPart"))
        // Unlike the other adapters, the prefix span passes true as its last argument and the
        // integer run passes 12, so the integer and decimal runs get identical arguments.
        spanBuilder.setSpan(0, 2, 8, 2131100177, true)
        spanBuilder.setSpan(2, firstPart.length + 2, 12, 2131100177, true)
        spanBuilder.setSpan(
            firstPart.length + 2,
            secondPart.length + firstPart.length + 2,
            12,
            2131100177,
            true
        )
        helper.getView<AppCompatTextView>(R.id.price).text = spanBuilder.build()
    }
}
