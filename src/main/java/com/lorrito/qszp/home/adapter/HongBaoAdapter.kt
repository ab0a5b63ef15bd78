/*
 * Binds one sign-in reward cell: the week code picks the label text, and the status code picks one
 * of the hong_bao image resources.
 */
package com.lorrito.qszp.home.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.SignWeek
import com.lorrito.qszp.R

class HongBaoAdapter : BaseQuickAdapter<SignWeek, BaseViewHolder>(R.layout.item_hong_bao_layout) {
    override fun convert(helper: BaseViewHolder, item: SignWeek) {
        val view = helper.getView<AppCompatImageView>(R.id.flag_image)
        val textView = helper.getView<AppCompatTextView>(R.id.text)
        // Values 1 to 7 give the weekday labels Monday to Sunday, and 8, 9 and 10 give the
        // three-day, five-day and full-attendance claim labels. Any other value sets no text, so
        // the view keeps what it already holds.
        when (item.week) {
            1 -> textView.text = "周一"
            2 -> textView.text = "周二"
            3 -> textView.text = "周三"
            4 -> textView.text = "周四"
            5 -> textView.text = "周五"
            6 -> textView.text = "周六"
            7 -> textView.text = "周日"
            8 -> textView.text = "三日领取"
            9 -> textView.text = "五日领取"
            10 -> textView.text = "全勤领取"
        }
        // Only statuses 1 to 4 change the image; for example, status 3 shows
        // hong_bao_complete_and_get. Other values keep the current drawable.
        when (item.status) {
            1 -> view.setImageResource(R.mipmap.hong_bao_not_complete)
            2 -> view.setImageResource(R.mipmap.hong_bao_complete)
            3 -> view.setImageResource(R.mipmap.hong_bao_complete_and_get)
            4->view.setImageResource(R.mipmap.hong_bao_complete_and_not_open)
        }
    }
}
