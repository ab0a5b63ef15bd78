/*
 * Binds each CouponBean to one row of the coupon dialog list. convert builds the price text from
 * typeNo: a yuan amount for types 1 and 2, a discount for type 4. It then fills the limit text,
 * store name, validity range, background, selection icon and the top view. Selection is never
 * toggled here: the icon only mirrors item.isSelect, and taps are reported by position through
 * selectListener, so its owner must update the data and rebind the row.
 */
package com.velterio.mall.dialog

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velterio.commonlibrary.appdataservice.bean.CouponBean

import app.auth.ui.DateUtils
import app.auth.ui.SpanBuilder
import app.core.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import java.math.BigDecimal

class CouponDialogAdapter :
    BaseQuickAdapter<CouponBean, BaseViewHolder>(LayoutRes.item_coupon_dialog) {

    /**
     * When true, convert makes the state icon invisible, so it keeps its space, and attaches no
     * click listener. The flag is read only while binding, so a change reaches rows only when they
     * are bound again.
     */
    var hideStateIcon: Boolean = false

    /**
     * Receives the row's adapter position when the state icon is tapped; while this is null, taps
     * do nothing.
     */
    public var selectListener: ((position: Int) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: CouponBean) {

        // Only typeNo 1, 2 and 4 are handled; any other value sets neither the price text nor the
        // limit text.
        when (item.typeNo) {
            1 -> {
                val bigClolor: Int = ColorRes.coupon_price
                // For an amount of 20 the text is ¥20, of length 3. The index pairs passed below
                // cover the sign as 0 to 1 and the digits as 1 to 3.
                val designerUnit = SpannableStringBuilder("¥")
                designerUnit.append(item.reductionAccount.toInt().toString())
                val sbdesigner = SpanBuilder()
                sbdesigner.setText(designerUnit) // 设置基础文本
                sbdesigner.applyAdaptiveStyle(
                    0, 1, 1, designerUnit.length, 48, 22, bigClolor, false, true
                )
                sbdesigner.applyAdaptiveSize(
                    1, designerUnit.length, 48, bigClolor, true, false
                )
                helper.getView<TextView>(ViewIds.tv_price).text = sbdesigner.getText()
                // Type 1 always shows the no-threshold text, whatever limitAccount holds.
                helper.getView<TextView>(ViewIds.tv_limit).text = "无门槛"
            }
            2 -> {
                val bigClolor: Int = ColorRes.coupon_price
                val designerUnit = SpannableStringBuilder("¥")
                designerUnit.append(item.reductionAccount.toInt().toString())
                val sbdesigner = SpanBuilder()
                sbdesigner.setText(designerUnit) // 设置基础文本
                sbdesigner.applyAdaptiveStyle(
                    0, 1, 1, designerUnit.length, 48, 22, bigClolor, false, true
                )
                sbdesigner.applyAdaptiveSize(
                    1, designerUnit.length, 48, bigClolor, true, false
                )
                helper.getView<TextView>(ViewIds.tv_price).text = sbdesigner.getText()

                // A limit of zero or less shows the no-threshold text; a limit of 100 shows
                // 商品满100元可用.
                if (item.limitAccount.toInt() <= 0) {
                    helper.getView<TextView>(ViewIds.tv_limit).text = "无门槛"
                } else {
                    helper.getView<TextView>(ViewIds.tv_limit).text =
                        "商品满${item.limitAccount.toInt()}元可用"
                }

            }

            4 -> {

                val bigClolor: Int = ColorRes.coupon_price
                val designerUnit = SpannableStringBuilder()
                // The ratio is multiplied by ten, so 0.5 becomes "5" and the text "5折". The
                // last character is always 折.
                designerUnit.append(BigDecimal(item.discountRatio.toString()).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString())
                designerUnit.append("折")
                val sbdesigner = SpanBuilder()
                sbdesigner.setText(designerUnit) // 设置基础文本
                // For a ratio of 0.85 the text is 8.5折, of length 4, so the number spans 0 to 3
                // and 折 spans 3 to 4. Building the BigDecimal from the ratio's string form keeps
                // its printed digits. stripTrailingZeros with toPlainString turns 1.0 into 10,
                // rather than 10.0 or 1E+1.
                sbdesigner.applyAdaptiveSize(
                    0, designerUnit.length - 1, 48, bigClolor, true, false
                )

                // Here the 折 range comes first and the number range second, which is the reverse
                // of the yuan branches, where the sign comes first.
                sbdesigner.applyAdaptiveStyle(
                    designerUnit.length - 1,
                    designerUnit.length,
                    0,
                    designerUnit.length - 1,
                    48,
                    22,
                    bigClolor,
                    false,
                    true
                )
                helper.getView<TextView>(ViewIds.tv_price).text = sbdesigner.getText()

                if (item.limitAccount.toInt() <= 0) {
                    helper.getView<TextView>(ViewIds.tv_limit).text = "无门槛"
                } else {
                    helper.getView<TextView>(ViewIds.tv_limit).text =
                        "商品满${item.limitAccount.toInt()}元可用"
                }
            }
        }

        // A storeID of 0 marks a platform coupon, which gets a fixed label instead of storeName.
        helper.getView<TextView>(ViewIds.tv_name).text = if (item.storeID == 0) {
            "平台优惠券"
        } else {
            item.storeName
        }

        // Discount coupons use their own background; every other typeNo, including unhandled ones,
        // gets the regular one.
        helper.getView<ConstraintLayout>(ViewIds.cl_coupon).setBackgroundResource(
            if (item.typeNo == 4) {
                DrawableRes.bg_coupon_discount
            } else {
                DrawableRes.bg_coupon
            }
        )

        helper.getView<TextView>(ViewIds.tv_time).text =
            "${DateUtils.formatDateTimeToMinutes(item.startTime)}~${
                DateUtils.formatDateTimeToMinutes(item.endTime)
            }"
        if (item.isSelect) {
            helper.getView<ImageView>(ViewIds.iv_state).setImageResource(DrawableRes.ic_coupon_selected)
        } else {
            helper.getView<ImageView>(ViewIds.iv_state).setImageResource(DrawableRes.ic_coupon_unselected)
        }
        if (hideStateIcon) {
            helper.getView<ImageView>(ViewIds.iv_state).visibility = View.INVISIBLE
        } else {
            // The position is read at tap time, not at bind time, so it follows rows that moved
            // after binding. RecyclerView reports NO_POSITION (-1) for a row that is being
            // removed.
            helper.getView<ImageView>(ViewIds.iv_state).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        selectListener?.invoke(helper.adapterPosition)
                    }
                })
        }
        if (item.isGray) {
            helper.getView<View>(ViewIds.top).visibility = (View.VISIBLE)
        } else {
            helper.getView<View>(ViewIds.top).visibility = (View.GONE)
        }
    }
}
