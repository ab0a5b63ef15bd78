/*
 * Binds each AddressBean to an item_addr row and hands items back through two optional callbacks.
 * Default rows show the tv_default badge and pass their item to the default callback while
 * binding, and the ivEdit icon passes its row's item to the click callback when tapped.
 */
package com.velterio.personer.comment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.AddressBean
import app.auth.ui.MiscUtils
import com.velterio.commonlibrary.view.RoundNewTextView
import com.velterio.personer.R

class AddrNewAdapter : BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_addr) {
    private var defaultListener: ((AddressBean) -> Unit)? = null


    private var clickListener: ((AddressBean) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: AddressBean) {
        helper.getView<TextView>(R.id.tv_name).text = item.name
        helper.getView<TextView>(R.id.tv_phone).text = MiscUtils.maskPhone(item.phone)
        // The four parts are concatenated directly, with no separator or spaces between them.
        helper.getView<TextView>(R.id.tv_addr).text = "${item.state}${item.city}${item.district}${item.address}"
        if (item.isDefault) {
            helper.getView<RoundNewTextView>(R.id.tv_default).visibility = View.VISIBLE
            // This fires on every bind of a default row, so rebinding the same row calls it again.
            defaultListener?.invoke(item)
        } else {
            helper.getView<RoundNewTextView>(R.id.tv_default).visibility = View.GONE
        }
        helper.getView<ImageView>(R.id.ivEdit).setOnClickListener {
            clickListener?.invoke(item)
        }
    }

    /**
     * @param listener 设置默认监听
     */
    fun setDefaultListener(listener: ((AddressBean) -> Unit)?) {
        this.defaultListener = listener
    }

    fun setClickListener(listener: ((AddressBean) -> Unit)?) {
        this.clickListener = listener
    }
}
