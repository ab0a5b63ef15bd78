/*
 * Binds activity entries by loading each media URL into the image with Glide and showing the name.
 * It applies one shared margin to both sides of every row.
 */
package com.lorrito.qszp.home.adapter

import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.R
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean

import com.bumptech.glide.Glide

class HomeKingActAdapter  :BaseQuickAdapter<EcommerceItemBean, BaseViewHolder>(R.layout.item_home_act_layout) {


    /**
     * Pixel value read at bind time, so setMargin must run before rows are bound. Rows already on
     * screen keep the old margin until they are rebound.
     */
    @JvmField var margin = 0;

    override fun convert(helper: BaseViewHolder, item: EcommerceItemBean) {
        val params= helper.getView<LinearLayout>(R.id.rootview).layoutParams as RecyclerView.LayoutParams
        params.marginStart=(margin)
        params.marginEnd=(margin)
        helper.getView<LinearLayout>(R.id.rootview).layoutParams=params
        Glide.with(mContext).load(item.mediaTypeUrl).into(helper.getView<ImageView>(R.id.image))
        helper.getView<AppCompatTextView>(R.id.name).text=item.name

    }

    fun setMargin(margin:Int){
        this.margin=margin
    }

}
