/*
 * Binds each ToolItemBean to an item_tool row, setting its icon from item.res and its title from
 * item.name.
 */
package com.lorrito.qszp

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.R
import com.velterio.commonlibrary.appdataservice.bean.ToolItemBean

class ToolItemAdapter() : BaseQuickAdapter<ToolItemBean, BaseViewHolder>(com.lorrito.qszp.R.layout.item_tool) {
    override fun convert(helper: BaseViewHolder, item: ToolItemBean) {
        // The imported R is the banner library's, so the icon and title ids resolve from it, while
        // the layout id names the app's R explicitly.
        helper.getView<AppCompatImageView>(R.id.icon).setImageResource(item.res)
        helper.getView<AppCompatTextView>(R.id.title).setText(item.name)

    }
}
