/*
 * Binds each RelationBean to one item_relationship row, showing the avatar, nickname, level name
 * and spend amount. Glide loads the avatar and shows a default drawable until it arrives.
 * RelationActivity supplies the rows through setNewData and addData.
 */
package com.velterio.personer.relation

import android.widget.ImageView
import android.widget.TextView
import app.res.ids.DrawableIds
import app.res.ids.LayoutIds
import app.res.ids.ViewIds
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.RelationBean
import com.velterio.commonlibrary.view.MediumBoldTextView

class RelationAdapter: BaseQuickAdapter<RelationBean, BaseViewHolder>(LayoutIds.item_relationship) {

    override fun convert(helper: BaseViewHolder, item: RelationBean) {
        Glide.with(mContext)
                .load(item.avatarUrl)
                .placeholder(DrawableIds.default_avatar)
                .into(helper.getView<ImageView>(ViewIds.iv_avatar))
        helper.getView<MediumBoldTextView>(ViewIds.name).text = item.nickName
        helper.getView<TextView>(ViewIds.type).text = item.levelName
        // Two decimals are always shown, e.g. a consume of 12.5 becomes "¥ 12.50"; String.format
        // uses the default locale, so the decimal separator can differ.
        helper.getView<TextView>(ViewIds.all_count).text = "¥ ${String.format("%.2f", item.consume)}"

    }
}
