/*
 * Renders one coupon card. The constructor inflates the card and sizes its background to the
 * screen width minus 32dp, at a fixed ratio. bindCorner is the entry point. It records whether a
 * corner badge applies, then calls bindCommon. bindCommon runs bindStore, which sets the prefix
 * str and isPlatformCoupon. It then dispatches on typeNo to a binder that builds the value text
 * and the rule text, which is str followed by a type-specific str2. Last, it writes the validity
 * line. The binders share these fields, so hasCornerIcon must be set before bindStore, and
 * bindStore must run before any type binder.
 */
package com.velterio.mall.widgets

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.auth.ui.DateUtils
import app.auth.ui.DensityUtils
import app.auth.ui.SpanBuilder
import app.auth.ui.text
import app.res.ColorRes
import app.res.DrawableRes
import app.res.LayoutRes
import app.res.ViewIds
import com.velterio.commonlibrary.appdataservice.bean.BeanData
import java.math.BigDecimal

class CouponItemLayout : FrameLayout {
    var mContext: Context? = null
    var iconView: AppCompatImageView? = null
    var ruleView: AppCompatTextView? = null
    var validityView:AppCompatTextView?=null
    var valueView: AppCompatTextView? = null
    var cornerIcon: AppCompatImageView? = null
    /**
     * Set by bindStore when storeID is 0. The amount binders read it, though both of their
     * branches apply the same spans.
     */
    var isPlatformCoupon = false
    /**
     * bindStore reads this to choose the marked usage background, so bindCorner assigns it before
     * calling bindCommon.
     */
    var hasCornerIcon = false

    /**
     * This is the rule-text prefix. bindStore overwrites it on every bindCommon call, with either
     * the store name plus three spaces or the platform label plus four spaces.
     */
    var str = "平台优惠券"
    /**
     * Holds the type-specific tail of the rule text, set by whichever type binder runs last.
     */
    var str2 = ""

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        // The view sets its own wrap_content params here. A parent that adds this view with
        // explicit params replaces them.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflate = LayoutInflater.from(context).inflate(LayoutRes.item_coupon, null)
        iconView = inflate.findViewById(ViewIds.coupon_bg_image)
        val layoutParams = iconView?.layoutParams
        // For example, on a 1080px screen at density 3, 32dp is 96px, so the width is 984px. The
        // height is then 984*98/343, which is 281px after integer division.
        layoutParams?.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32f)
        // keep the background at a 343:98 aspect ratio
        layoutParams?.height = (layoutParams?.width ?: 0) *  98/343
        iconView?.layoutParams = layoutParams

        ruleView = inflate.findViewById(ViewIds.coupon_rule)
        val remarkView = inflate.findViewById<AppCompatTextView>(ViewIds.coupon_remark)
        validityView = inflate.findViewById(ViewIds.coupon_validity)
        valueView = inflate.findViewById(ViewIds.coupon_value)
        addView(inflate)
    }

    fun bindCorner(cornerType: Int,mBean: BeanData){
        // Only types 2 and 3 get a badge. Type 1 removes an existing badge, and any other value
        // leaves the current badge as it is.
        val hasCornerIcon= cornerType == 2||cornerType == 3
        this.hasCornerIcon=hasCornerIcon
        bindCommon(mBean)
        if(hasCornerIcon) {
            // The badge view is created once and reused on later binds.
            if (cornerIcon == null) {
                cornerIcon = AppCompatImageView(context)
            }
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.TOP or Gravity.END
            layoutParams.marginEnd = DensityUtils.dp2px(mContext, 16f)
            cornerIcon?.layoutParams = layoutParams
            when(cornerType){
                2->{
                    cornerIcon?.setImageResource(DrawableRes.coupon_corner_type2)
                }
                3->{
                    cornerIcon?.setImageResource(DrawableRes.coupon_corner_type3)
                }
            }
            // ViewGroup.addView throws if the child already has a parent, so the badge is detached
            // first. Re-adding it also keeps it as the last child, drawn above the card.
            if (cornerIcon?.parent != null) {
                removeView(cornerIcon)
            }
            addView(cornerIcon)
        }else if(cornerType == 1){
            if(cornerIcon != null){
                removeView(cornerIcon)
            }
        }
    }

    fun bindCommon(mBean: BeanData){
        bindStore(mBean)
        // A typeNo outside 1 to 4 leaves the value and rule text from the previous bind.
        when(mBean.typeNo){
            1->{
                bindNoThreshold(mBean)
            }
            2->{
                bindReduction(mBean)
            }
            3->{
                bindUsage()
            }
            4->{
                bindDiscount(mBean)
            }
        }
        // For example, the text is three spaces, then the start time formatted to minutes, then
        // "~", then the end time formatted the same way.
        val startTime= SpannableStringBuilder("").append("   ").append(DateUtils.formatDateTimeToMinutes(mBean.startTime.toString())).append("~")
            .append(DateUtils.formatDateTimeToMinutes(mBean.endTime.toString()))
        validityView?.let {
            SpanBuilder().apply {
                text=startTime
                applyDpStyle(0,startTime.length,10,ColorRes.coupon_text,false)
                it.text=text
            }
        }
    }

    fun bindStore(mBean:BeanData){
        // A storeID of 0 marks a platform coupon. Only platform coupons of type 3 switch to a
        // usage background, and they use the marked variant when a badge is shown.
        if(mBean.storeID!=0){
            isPlatformCoupon=false
            str=mBean.storeName+"   "
            iconView?.setImageResource(DrawableRes.coupon_bg)
        }else{
            str="平台优惠券    "
            isPlatformCoupon=true
            when(mBean.typeNo){
                3->{
                    iconView?.setImageResource(if(hasCornerIcon) DrawableRes.coupon_bg_usage_marked else DrawableRes.coupon_bg_usage)
                }
                else->{
                    iconView?.setImageResource(DrawableRes.coupon_bg)
                }
            }

        }
    }

    fun bindNoThreshold(mBean:BeanData) {
        val price = SpannableStringBuilder("¥")
        // toInt drops any fractional part, so an amount of 12.5 shows as "¥12".
        price.append("${mBean.reductionAccount.toInt()}")

        if (isPlatformCoupon) {
            valueView?.let {
                SpanBuilder().apply {
                    text = price
                    // Style ranges here are [0,1) for the currency sign and [1,length) for the
                    // digits. For "¥20" these are [0,1) and [1,3).
                    applyAdaptiveStyle(0, 1, 1, price.length, 48, 22, ColorRes.coupon_highlight, false, true)
                    applyAdaptiveSize(1,price.length,48, ColorRes.coupon_highlight,true,false)
                    it.text = text
                }
            }
        } else {
            valueView?.let {
                SpanBuilder().apply {
                    text = price
                    applyAdaptiveStyle(0, 1, 1, price.length, 48, 22, ColorRes.coupon_highlight, false, true)
                    applyAdaptiveSize(1,price.length,48, ColorRes.coupon_highlight,true,false)
                    it.text = text
                }
            }
        }

        str2 ="无门槛"
        // str.length is the boundary between the two spans below, splitting the prefix from the
        // tail.
        val ruleText=SpannableStringBuilder(str).append(str2)
        ruleView?.let {
            SpanBuilder().apply {
                text = ruleText
                applySpStyle(0, str.length, 14, ColorRes.coupon_text,true)
                applySpStyle(str.length, ruleText.length, 14, ColorRes.coupon_text,true)
                it.text = text
            }
        }
    }


    fun bindReduction(mBean:BeanData) {
        val price = SpannableStringBuilder("¥")
        price.append("${mBean.reductionAccount.toInt()}")

        if (isPlatformCoupon) {
            valueView?.let {
                SpanBuilder().apply {
                    text = price
                    applyAdaptiveStyle(0, 1, 1, price.length, 48, 22, ColorRes.coupon_highlight, false, true)
                    applyAdaptiveSize(1,price.length,48, ColorRes.coupon_highlight,true,false)
                    it.text = text
                }
            }
        } else {
            valueView?.let {
                SpanBuilder().apply {
                    text = price
                    applyAdaptiveStyle(0, 1, 1, price.length, 48, 22, ColorRes.coupon_highlight, false, true)
                    applyAdaptiveSize(1,price.length,48, ColorRes.coupon_highlight,true,false)
                    it.text = text
                }
            }
        }

        // The leading newline puts the minimum-spend condition on its own line under the store or
        // platform prefix.
        str2 ="\n商品金额满"+mBean.limitAccount+"元可用"
        val ruleText=SpannableStringBuilder(str).append(str2)
        ruleView?.let {
            SpanBuilder().apply {
                text = ruleText
                applySpStyle(0, str.length, 14, ColorRes.coupon_text,true)
                applySpStyle(str.length, ruleText.length, 14, ColorRes.coupon_text,true)
                it.text = text
            }
        }

    }

    fun bindDiscount(mBean:BeanData) {
        // The ratio goes through its string form into BigDecimal, which keeps the decimal digits
        // exact. For example, 0.85 becomes "8.5", and 0.8 becomes 8.0, then "8" after
        // stripTrailingZeros. toPlainString keeps 1.0 as "10" rather than "1E+1".
        val price = SpannableStringBuilder(BigDecimal(mBean.discountRatio.toString()).multiply(BigDecimal.TEN).stripTrailingZeros().toPlainString())
        price.append("折")

        valueView?.let {
            SpanBuilder().apply {
                text = price
                // This mirrors the amount binders. The number [0,length-1) gets the large size,
                // and the trailing unit character gets the smaller style.
                applyAdaptiveSize(0,price.length-1,48, ColorRes.coupon_highlight,true,false)
                applyAdaptiveStyle(price.length - 1, price.length, 0,price.length-1, 48, 22, ColorRes.coupon_highlight, false, true)
                it.text = text
            }
        }

        str2 ="\n商品金额满"+mBean.limitAccount+"元可用"
        val ruleText=SpannableStringBuilder(str).append(str2)
        ruleView?.let {
            SpanBuilder().apply {
                text = ruleText
                applySpStyle(0, str.length, 14, ColorRes.coupon_text,true)
                applySpStyle(str.length, ruleText.length, 14, ColorRes.coupon_text,true)
                it.text = text
            }
        }
    }

    fun bindUsage() {
        // Usage coupons show no value. The value text is cleared so a reused card does not keep an
        // old amount, and the rule text uses the highlight color.
        valueView?.text=""
        str2 ="【使用】"
        val ruleText=SpannableStringBuilder(str).append(str2)
        ruleView?.let {
            SpanBuilder().apply {
                text = ruleText
                applySpStyle(0, str.length, 14, ColorRes.coupon_highlight,true)
                applySpStyle(str.length, ruleText.length, 14, ColorRes.coupon_highlight,true)
                it.text = text
            }
        }
    }
}
