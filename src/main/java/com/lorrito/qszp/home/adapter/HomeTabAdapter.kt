/*
 * Binds tab entries, showing each name and copying the item's isCheck flag into the text view's
 * selected state. The position field is only stored and returned for callers.
 */
package com.lorrito.qszp.home.adapter

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.TabBean
import com.lorrito.qszp.R

class HomeTabAdapter :BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_layout) {

    @JvmField var position = 0

    override fun convert(helper: BaseViewHolder, item: TabBean) {

        helper.getView<AppCompatTextView>(R.id.name).apply {
            text=item.name
            // This is set on every bind, so a recycled view never keeps another tab's selection.
            isSelected=item.isCheck
        }
    }

    fun getPosition(): Int {
        return position
    }

    fun setPosition(position: Int) {
        this.position = position
    }
}
