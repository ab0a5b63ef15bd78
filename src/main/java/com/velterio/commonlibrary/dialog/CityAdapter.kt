/*
 * Binds a list of city name strings to item_city rows by writing each string into tv_name; a null
 * item gives an empty label.
 */
package com.velterio.commonlibrary.dialog

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.R

class CityAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_city) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<TextView>(R.id.tv_name).text = item
    }
}
