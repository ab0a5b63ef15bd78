/*
 * Binds each PersonBean to an item_person row showing its name and the phone run through
 * MiscUtils.maskPhone. Default rows show the tv_default badge and pass their item to the default
 * callback while binding, and the ivEdit icon passes its row's item to the click callback when
 * tapped.
 */
package com.velterio.personer.comment.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.PersonBean
import app.auth.ui.MiscUtils
import com.velterio.commonlibrary.view.RoundNewTextView
import com.velterio.personer.R

class PersonNewAdapter : BaseQuickAdapter<PersonBean, BaseViewHolder>(R.layout.item_person) {
    private var defaultListener: ((PersonBean) -> Unit)? = null
    private var clickListener: ((PersonBean) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: PersonBean) {
        helper.getView<TextView>(R.id.tv_name).text = item.name
        helper.getView<TextView>(R.id.tv_phone).text = MiscUtils.maskPhone(item.phoneNumber)
        if (item.isDefault) {
            helper.getView<RoundNewTextView>(R.id.tv_default).visibility = View.VISIBLE
            // This runs on every bind, not once per list, so rebinding a default row calls the
            // listener again.
            defaultListener?.invoke(item)
        } else {
            helper.getView<RoundNewTextView>(R.id.tv_default).visibility = View.GONE
        }

        helper.getView<ImageView>(R.id.ivEdit).setOnClickListener {
            // The field is read at tap time, so a listener set after binding still applies.
            clickListener?.invoke(item)
        }
    }

    /**
     * @param listener 设置默认监听
     */
    fun setDefaultListener(listener: ((PersonBean) -> Unit)?) {
        this.defaultListener = listener
    }

    fun setClickListener(listener: ((PersonBean) -> Unit)?) {
        this.clickListener = listener
    }
}
