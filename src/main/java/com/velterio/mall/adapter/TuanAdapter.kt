/*
 * Binds one group-buy entry to each list row of a BaseQuickAdapter list. convert styles the action
 * button, runs or zeroes a countdown to the item's end time, and loads product and member pictures
 * with Glide. It also builds the styled price and missing-people text, and picks a heading by
 * comparing the session user with the item's userID and its users. Holders are reused across
 * items, so avatar slots 2–5 and their names are cleared on each bind before users fill them. A
 * tap on the action button passes the item to clickListener, which the owner assigns.
 */
package com.velterio.mall.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.roundview.RoundTextView
import com.view.countdownviewlibrary.CountdownView
import com.velterio.commonlibrary.appdataservice.bean.GroupItem

import view.shadow.shape.ShapeBuilder
import view.shadow.shape.ViewBackgroundUtil

import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat

import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.storage.SpCache
import app.res.ColorRes
import app.res.LayoutRes
import app.res.ViewIds

/**
 * Layout item_tuan supplies every view id looked up in convert.
 */
class TuanAdapter : BaseQuickAdapter<GroupItem, BaseViewHolder>(LayoutRes.item_tuan) {
    override fun convert(helper: BaseViewHolder, item: GroupItem) {
        // rounded orange background for the action button
        val leftTop = DensityUtils.dp2px(mContext, 15f)
        // A fresh ShapeBuilder is built on every bind. The radius is 15 dp converted to pixels for
        // the device density, and the shadow is offset 0 horizontally and 1 vertically.
        val mShapeBuilder = ShapeBuilder()
        mShapeBuilder.setBackColor(Color.parseColor("#FE5E10"))
        mShapeBuilder.setBorderColor(Color.parseColor("#408f4732"))
        mShapeBuilder.setRadius(leftTop)
        mShapeBuilder.setShadowOffsetX(0)
        mShapeBuilder.setShadowOffsetY(1)
        ViewBackgroundUtil.applyShape(helper.getView<View>(ViewIds.tv_action), mShapeBuilder)

        // endTime is converted to epoch milliseconds and the countdown starts only while time
        // remains. For example, an end 60 s from now gives 60000. If the end time has passed, the
        // countdown view is stopped and shows zero.
        val endMills = DateUtils.dateToStamp(item.endTime).toLong()
        // Computed at bind time, so a row rebound later starts from the time left then, not from
        // the full duration.
        val countDownMills = endMills - System.currentTimeMillis()
        if (countDownMills > 0) {
            helper.getView<CountdownView>(ViewIds.countdown_view).start(countDownMills)
        } else {
            // Stopping first matters because a reused holder may still be ticking for the item it
            // showed before.
            helper.getView<CountdownView>(ViewIds.countdown_view).stop()
            helper.getView<CountdownView>(ViewIds.countdown_view).allShowZero()
        }
        Glide.with(mContext).load(item.goodsMainImg).into(helper.getView<ImageView>(ViewIds.iv_goods))
        val view = helper.getView<RoundTextView>(ViewIds.group_num)
        // Only 2 to 5 have labels. Any other peopleNum leaves the text from whatever item this
        // holder showed before.
        when (item.peopleNum) {
            2 -> {
                view.text = "两人团"
            }

            3 -> {
                view.text = "三人团"
            }

            4 -> {
                view.text = "四人团"
            }

            5 -> {
                view.text = "五人团"
            }
        }
        // The lambda reads clickListener when tapped, so assigning it after rows are bound still
        // works. While it is null, taps do nothing.
        helper.getView<TextView>(ViewIds.tv_action).setOnClickListener { clickListener?.invoke(item) }
        val name = helper.getView<AppCompatTextView>(ViewIds.title)
        name.text = item.goodsName
        // Splits the active price's text at the point: 99.5 gives tuanPrice "99" and xiaoShu ".5".
        val act = (item.activePrice.toString()).split(".")
        val tuanPrice = act[0]
        val xiaoShu = "." + act[1]
        val oldPrice = item.price.toString() + ""
        val priceView = helper.getView<AppCompatTextView>(ViewIds.price)
        val spanBuilder = SpanBuilder().apply {
            // The index math assumes a three-character label at 0–3 and the currency sign at 3–4.
            // With "99", ".5" and oldPrice "128.0", the integer part is 4–6, decimals 6–8, the
            // second sign 8–9 and the old price 9–14, the end of the 14-character string.
            text = SpannableStringBuilder("团购价¥$tuanPrice$xiaoShu¥$oldPrice")
            applyDpStyle(0, 3, 14, ColorRes.price_label, false)
            applyDpStyle(3, 4, 12, ColorRes.price_active, true)
            applyDpStyle(4, 4 + tuanPrice.length, 23, ColorRes.price_active, true)
            applyDpStyle(4 + tuanPrice.length, 4 + tuanPrice.length + xiaoShu.length, 12, ColorRes.price_active, true)
            applyDpStyle(4 + tuanPrice.length + xiaoShu.length, 4 + tuanPrice.length + xiaoShu.length + 1, 10, ColorRes.price_original, false)
            // The old price gets its own call with extra style flags, ending exactly at the
            // string's end.
            applyStyleFlags(
                4 + tuanPrice.length + xiaoShu.length + 1,
                4 + tuanPrice.length + xiaoShu.length + 1 + oldPrice.length,
                14,
                ColorRes.price_original,
                false,
                true,
                false
            )
        }
        priceView.text = spanBuilder.text

        // peopleNum 5 and payPeopleNum 3 give "2人", of length 2. The spans below then cover 0–2,
        // 2–4 and 4–6 of the 6-character text.
        val diffPeople = (item.peopleNum - item.payPeopleNum).toString() + "人"
        val person_number = helper.getView<AppCompatTextView>(ViewIds.tv_needperson)
        val personSpanBuilder = SpanBuilder().apply {
            text = SpannableStringBuilder("还差${diffPeople}完成")
            applyDpStyle(0, 2, 12, ColorRes.text_hint, false)
            applyDpStyle(2, 2 + diffPeople.length, 12, ColorRes.text_highlight, false)
            applyDpStyle(2 + diffPeople.length, 2 + diffPeople.length + 2, 12, ColorRes.text_hint, false)
        }
        person_number.text = personSpanBuilder.text
        // Slot 1 always shows the item's own avatarUrl and nickName, while item.users fills slots
        // 2–5.
        Glide.with(mContext).load(item.avatarUrl).into(helper.getView<ImageView>(ViewIds.iv_head1))
        helper.getView<AppCompatTextView>(ViewIds.name1).text = item.nickName
        // Cleared first because the holder may still show another item's members. Without this, an
        // item with fewer users would keep stale faces and names.
        listOf(ViewIds.iv_head2, ViewIds.iv_head3, ViewIds.iv_head4, ViewIds.iv_head5)
            .forEach { Glide.with(mContext).clear(helper.getView<ImageView>(it)) }
        listOf(ViewIds.name2, ViewIds.name3, ViewIds.name4, ViewIds.name5)
            .forEach { helper.getView<AppCompatTextView>(it).text = "" }
        // Index i maps to slot i + 2. Users past index 3 have no branch and are not shown.
        for (i in item.users.indices) {
            when (i) {
                0 -> {
                    Glide.with(mContext).load(item.users[i].avatarUrl).into(helper.getView<ImageView>(ViewIds.iv_head2))
                    helper.getView<AppCompatTextView>(ViewIds.name2).apply {
                        text = item.users[i].nickName
                        setTextColor(ContextCompat.getColor(mContext, ColorRes.text_member_name))
                    }
                }

                1 -> {
                    Glide.with(mContext).load(item.users[i].avatarUrl).into(helper.getView<ImageView>(ViewIds.iv_head3))
                    helper.getView<AppCompatTextView>(ViewIds.name3).apply {
                        text = item.users[i].nickName
                        setTextColor(ContextCompat.getColor(mContext, ColorRes.text_member_name))
                    }
                }

                2 -> {
                    Glide.with(mContext).load(item.users[i].avatarUrl).into(helper.getView<ImageView>(ViewIds.iv_head4))
                    helper.getView<AppCompatTextView>(ViewIds.name4).apply {
                        text = item.users[i].nickName
                        setTextColor(ContextCompat.getColor(mContext, ColorRes.text_member_name))
                    }
                }

                3 -> {
                    Glide.with(mContext).load(item.users[i].avatarUrl).into(helper.getView<ImageView>(ViewIds.iv_head5))
                    helper.getView<AppCompatTextView>(ViewIds.name5).apply {
                        text = item.users[i].nickName
                        setTextColor(ContextCompat.getColor(mContext, ColorRes.text_member_name))
                    }

                }

            }
        }
        // Requires a session with a non-null userId, since the !! throws otherwise. A match on the
        // item's userID wins over any member match.
        if (item.userID == SpCache.accessor.getSession()?.userId!!.toInt()) {
            helper.getView<AppCompatTextView>(ViewIds.titletop).text = "我发起的团购"
        } else {
            helper.getView<AppCompatTextView>(ViewIds.titletop).text = "我待参与的团购"

            // Any member matching the session user switches the heading. The loop goes on after a
            // match, but the result is the same.
            for (user in item.users) {
                if (user.userID == SpCache.accessor.getSession()?.userId!!.toInt()) {
                    helper.getView<AppCompatTextView>(ViewIds.titletop).text = "我参与的团购"
                }
            }
        }

        //1.当前最大成团人数为几人，则显示几个头像，其余头像默认隐藏
        when (item.peopleNum) {
            // rl_head1 is visible in every branch. INVISIBLE rather than GONE keeps the hidden
            // slots' space, so the shown heads stay in fixed positions. Values outside 2–5 leave
            // visibility as the reused holder had it.
            2 -> {
                helper.getView<RelativeLayout>(ViewIds.rl_head1).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head2).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head3).visibility = View.INVISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head4).visibility = View.INVISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head5).visibility = View.INVISIBLE
            }

            3 -> {
                helper.getView<RelativeLayout>(ViewIds.rl_head1).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head2).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head3).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head4).visibility = View.INVISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head5).visibility = View.INVISIBLE

            }

            4 -> {
                helper.getView<RelativeLayout>(ViewIds.rl_head1).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head2).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head3).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head4).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head5).visibility = View.INVISIBLE

            }

            5 -> {
                helper.getView<RelativeLayout>(ViewIds.rl_head1).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head2).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head3).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head4).visibility = View.VISIBLE
                helper.getView<RelativeLayout>(ViewIds.rl_head5).visibility = View.VISIBLE

            }
        }
    }

    /**
     * Assigned by the adapter's owner and read at tap time by the action-button listener set in
     * convert.
     */
    var clickListener: ((entity: GroupItem) -> Unit)? = null
}
