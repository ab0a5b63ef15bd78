/*
 * Binds one sub-category cell in the two-column grid. Every cell width comes from the screen
 * width, so two cells fit a row after 104dp of horizontal space is reserved. For example, on a
 * 1080px screen where 36dp is 108px and 104dp is 312px, the cell is (1080-312)/2 = 384px wide. The
 * image is (1080-108-312)/2 = 330px wide, plus 6dp margins on each side, which is 366px in total,
 * and it fits inside the cell. The image height is fixed at 70dp.
 */
package com.lorrito.qszp.category

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ui.DensityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.GoodCategory2Bean
import com.velterio.commonlibrary.view.RoundImageRadiusView
import com.lorrito.qszp.R

class CategoryItemAdapter : BaseQuickAdapter<GoodCategory2Bean, BaseViewHolder>(R.layout.item_category_item_adapter) {

    override fun convert(helper: BaseViewHolder, item: GoodCategory2Bean) {
        val linearLayout: LinearLayout = helper.getView<LinearLayout>(R.id.ll_category2)
        val params1 = linearLayout.layoutParams
        params1.width=(DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(
            mContext,
            36f + 36f + 32f
        ))/2
        linearLayout.layoutParams=params1
        val rivCategory2 : RoundImageRadiusView = helper.getView<RoundImageRadiusView>(R.id.riv_category2)
        val layoutParams = rivCategory2.layoutParams as LinearLayout.LayoutParams
        //计算高度
        layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 36f)
                - DensityUtils.dp2px(mContext, 36f + 36f + 32f)) / 2
        layoutParams.height = DensityUtils.dp2px(mContext, 70f)
        layoutParams.leftMargin=DensityUtils.dp2px(mContext,6f)
        layoutParams.rightMargin=DensityUtils.dp2px(mContext,6f)
        rivCategory2.layoutParams=layoutParams
        Glide.with(mContext).load(item.imageUrl).into(rivCategory2)
        val tvCategory2 = helper.getView<AppCompatTextView>(R.id.tv_name)
        tvCategory2.text = item.name
    }
}
