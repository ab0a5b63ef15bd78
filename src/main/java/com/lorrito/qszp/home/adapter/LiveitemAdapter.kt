/*
 * Binds live-stream cards: Glide loads the cover image, the title is shown, and the state line
 * shows either a live label or a start~end range built with DateUtils.formatShortDateTime. Every
 * bind then builds a fresh rounded white background with ShapeBuilder and applies it to the root
 * layout.
 */
package com.lorrito.qszp.home.adapter

import android.graphics.Color
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.youth.banner.R
import com.velterio.commonlibrary.appdataservice.bean.LiveBean

import view.shadow.shape.ShapeBuilder
import view.shadow.shape.ViewBackgroundUtil

import com.bumptech.glide.Glide
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils

class LiveitemAdapter :BaseQuickAdapter<LiveBean, BaseViewHolder>(R.layout.item_live_layout){

    override fun convert(helper: BaseViewHolder, item: LiveBean) {
        Glide.with(mContext).load(item.imageUrl)
            .into(helper.getView<ImageView>(R.id.image))
        helper.getView<AppCompatTextView>(R.id.title).text=item.name

        // Active items show the fixed "直播中" label and skip date formatting entirely.
        if(item.isActive){
            helper.getView<AppCompatTextView>(R.id.state).text="直播中"
        }else{
            // If formatting either time throws, the state text is cleared.
            try {
                helper.getView<AppCompatTextView>(R.id.state).text="${DateUtils.formatShortDateTime(item.liveTime)}~${DateUtils.formatShortDateTime(item.endTime)}"

            }catch (e:Exception){
                helper.getView<AppCompatTextView>(R.id.state).text=""
            }
        }


        // The 8dp radius is converted to pixels here, so the corners scale with screen density.
        val radius = DensityUtils.dpToPx(mContext, 8F)

        val drawable = ShapeBuilder()
        drawable.setSolidColor(Color.parseColor("#ffffff"))
        drawable.setStrokeColor(Color.parseColor("#e1e1e1"))  //边线色
        drawable.setCornerRadius(radius) //圆角角度
        // Stroke width and shadow elevation are both passed as 0, so the stroke color set above is
        // given no width.
        drawable.setStrokeWidth(0) //边线宽度
        drawable.setShadowElevation(0)//阴影
        ViewBackgroundUtil.setBackground(helper.getView(R.id.rootLayout),drawable)

    }
}
