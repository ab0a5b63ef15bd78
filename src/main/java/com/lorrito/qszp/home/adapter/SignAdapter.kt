/*
 * Binds one day of a sign-in calendar, choosing the clock icon and the day text from the status
 * code. The text color is set only in the two cases that show the day number.
 */
package com.lorrito.qszp.home.adapter

import android.graphics.Color

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.SignDay
import com.lorrito.qszp.R

class SignAdapter : BaseQuickAdapter<SignDay, BaseViewHolder>(R.layout.item_sign_layout) {
    override fun convert(helper: BaseViewHolder, item: SignDay) {
        // Status 1 only clears the text and leaves the image and text color from any earlier bind.
        // Values not listed here change nothing.
        when (item.status) {
            1 -> {
                helper.getView<AppCompatTextView>(R.id.day).text = ""
            }

            2 -> {
                helper.getView<AppCompatImageView>(R.id.your_clock).setImageResource(R.mipmap.red_clock_icon)
                helper.getView<AppCompatTextView>(R.id.day).text = "${item.day}"
                helper.getView<AppCompatTextView>(R.id.day)
                    .setTextColor(Color.parseColor("#C26E26"))
            }

            3 -> {
                helper.getView<AppCompatImageView>(R.id.your_clock)
                    .setImageResource(R.mipmap.your_sign_icon)
                helper.getView<AppCompatTextView>(R.id.day).text = ""
            }

            4 -> {
                helper.getView<AppCompatImageView>(R.id.your_clock).setImageResource(R.mipmap.we_clock_icon)
                helper.getView<AppCompatTextView>(R.id.day).text = "${item.day}"
                helper.getView<AppCompatTextView>(R.id.day)
                    .setTextColor(Color.parseColor("#80C26E26"))
            }

        }
    }
}
