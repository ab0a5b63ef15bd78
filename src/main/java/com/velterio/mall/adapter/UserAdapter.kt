/*
 * Binds each User into an item_user row: the avatar through Glide, with a default drawable while
 * loading, and nickName into the name view.
 */
package com.velterio.mall.adapter

import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.User

import com.bumptech.glide.Glide

import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds

class UserAdapter : BaseQuickAdapter<User, BaseViewHolder>(LayoutRes.item_user) {
    override fun convert(helper: BaseViewHolder, item: User) {
        // The placeholder shows until the avatar loads, so a reused row does not keep the earlier
        // user's picture meanwhile.
        Glide.with(mContext).load(item.avatarUrl)
            .placeholder(DrawableRes.default_avatar)
            .into(helper.getView<ImageView>(ViewIds.iv_avatar))
        helper.getView<AppCompatTextView>(ViewIds.name).text = item.nickName
    }
}
