/*
 * A horizontal row with a left label, a middle label that stretches over the free width with its
 * text centered, and a right label, each set through a chainable spannable setter. Helper methods
 * put text or a hint on any text view, along with one resource drawable on a chosen side, sized to
 * its intrinsic bounds. Taps on the left and right labels go to listeners that can be set at any
 * time, because each tap reads whichever listener is current.
 */
package com.velterio.commonlibrary.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.auth.ui.DensityUtils

class HirTwoTextView : LinearLayout {
    var mRightText: MediumBoldTextView? = null
    var mLeftText: MediumBoldTextView? = null
    var mSpace: MediumBoldTextView? = null
    /**
     * The JVM setter names are changed so they do not clash with the explicit setter functions
     * below, which have the same signatures.
     */
    @set:JvmName("assignLeftListener") var onLefTextViewOnclickListener: OnLeftClickListener? = null
    @set:JvmName("assignRightListener") var onRightTextViewOnclickListener: OnRightClickListener? = null
    fun setOnLefTextViewOnclickListener(l: OnLeftClickListener?) { onLefTextViewOnclickListener = l }
    fun setOnRightTextViewOnclickListener(l: OnRightClickListener?) { onRightTextViewOnclickListener = l }

    interface OnLeftClickListener {
        fun onLeftClick()
    }

    interface OnRightClickListener {
        fun onRightClick(textView: MediumBoldTextView)
    }

    /**
     * The child labels are created and added here, so the label fields are non-null after
     * construction.
     */
    constructor(mContext: Context, attributeSet: AttributeSet) : super(mContext, attributeSet) {
        initViews(mContext)
    }

    fun setLeftSpannable(mSp: Spannable): HirTwoTextView {
        mLeftText?.setText(mSp)
        return this
    }

    fun setSpaceSpannable(mSp: Spannable): HirTwoTextView {
        mSpace?.setText(mSp)
        return this
    }

    /**
     * Mode 1 puts the drawable on the left, 2 on the right, 3 on top, and 4 at the bottom. Any
     * other value keeps the existing drawables but still sets the hint and the 8dp drawable
     * padding.
     */
    fun applyHint(mContext: Context, view: AppCompatTextView?, mSp: Spannable, mMode: Int, drawableRes: Int) {
        view?.hint = mSp
        view?.compoundDrawablePadding = DensityUtils.dp2px(mContext, 8f)

        when (mMode) {
            1 -> if (view != null) {
                // setCompoundDrawables uses the drawable's own bounds, which is why
                // getBoundedDrawable sets them before it returns.
                view.setCompoundDrawables(getBoundedDrawable(mContext, drawableRes), null, null, null)
            }
            2 -> if (view != null) {
                view.setCompoundDrawables(null, null, getBoundedDrawable(mContext, drawableRes), null)
            }
            3 -> if (view != null) {
                view.setCompoundDrawables(null, getBoundedDrawable(mContext, drawableRes), null, null)
            }
            4 -> if (view != null) {
                view.setCompoundDrawables(null, null, null, getBoundedDrawable(mContext, drawableRes))
            }
        }
    }

    fun setRightSpannable(mSp: Spannable): HirTwoTextView {
        mRightText?.setText(mSp)
        return this
    }


    /**
     * Uses the same side codes and padding as applyHint but sets the text instead of the hint.
     */
    fun setTextWithDrawable(mContext: Context, view: AppCompatTextView?, mSp: Spannable, mMode: Int, drawableRes: Int) {
        view?.text = mSp
        view?.compoundDrawablePadding = DensityUtils.dp2px(mContext, 8f)

        when (mMode) {
            1 -> if (view != null) {
                view.setCompoundDrawables(getBoundedDrawable(mContext, drawableRes), null, null, null)
            }
            2 -> if (view != null) {
                view.setCompoundDrawables(null, null, getBoundedDrawable(mContext, drawableRes), null)
            }
            3 -> if (view != null) {
                view.setCompoundDrawables(null, getBoundedDrawable(mContext, drawableRes), null, null)
            }
            4 -> if (view != null) {
                view.setCompoundDrawables(null, null, null, getBoundedDrawable(mContext, drawableRes))
            }
        }
    }

    /**
     * Same as setTextWithDrawable, except the gap comes from paddingDp, so 4f gives a 4dp gap
     * instead of the fixed 8dp.
     */
    fun setTextWithDrawablePadding(
        mContext: Context,
        view: AppCompatTextView?,
        mSp: Spannable,
        mMode: Int,
        drawableRes: Int,
        paddingDp: Float
    ) {
        view?.text = mSp
        view?.compoundDrawablePadding = DensityUtils.dp2px(mContext, paddingDp)

        when (mMode) {
            1 -> if (view != null) {
                view.setCompoundDrawables(getBoundedDrawable(mContext, drawableRes), null, null, null)
            }
            2 -> if (view != null) {
                view.setCompoundDrawables(null, null, getBoundedDrawable(mContext, drawableRes), null)
            }
            3 -> if (view != null) {
                view.setCompoundDrawables(null, getBoundedDrawable(mContext, drawableRes), null, null)
            }
            4 -> if (view != null) {
                view.setCompoundDrawables(null, null, null, getBoundedDrawable(mContext, drawableRes))
            }
        }
    }

    /**
     * A drawable without bounds would not show through setCompoundDrawables, so the bounds are set
     * to its intrinsic size. A null result is passed on and clears that side.
     */
    fun getBoundedDrawable(context: Context, resId: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, resId)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    fun initViews(context: Context) {
        orientation = HORIZONTAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mRightText = MediumBoldTextView(context)
        mLeftText = MediumBoldTextView(context)
        mSpace = MediumBoldTextView(context)
        mSpace!!.gravity = Gravity.CENTER
        // Zero width with weight 1 makes the middle label take all the width the wrap-content left
        // and right labels leave, which pushes the right label to the far edge.
        val mLp = LayoutParams(DensityUtils.dp2px(context, 0f), LayoutParams.MATCH_PARENT)
        mLp.weight = 1f
        mSpace?.layoutParams = mLp
        mRightText?.gravity = Gravity.CENTER_VERTICAL
        // The order of these calls fixes the order left, middle, right on screen.
        addView(mLeftText)
        addView(mSpace)
        addView(mRightText)
        mLeftText?.setOnClickListener { if (onLefTextViewOnclickListener != null) onLefTextViewOnclickListener?.onLeftClick() }
        // The listener is read at tap time, and it receives the right label itself so it can
        // change that label.
        mRightText?.setOnClickListener { if (onRightTextViewOnclickListener != null) onRightTextViewOnclickListener?.onRightClick(mRightText!!) }
    }
}
