/*
 * Lays out a left label, a spacer view and a right text in one LinearLayout, configured by chained
 * calls that each return this. switchOrientation must run before setTexts, because setTexts reads
 * the current orientation to size the right text and the spacer. The right-text methods that
 * change layout params, such as setRightHeight, need setTexts to have assigned those params first.
 * Both text views exist from construction, but they are only added as children by setTexts.
 */
package com.velterio.commonlibrary.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.hintTextColor
import app.base.ColorRes
import app.auth.ui.DensityUtils

class LinearTwoTextView : LinearLayout {
    private var mLeftText: AppCompatTextView?=null
    var mRightText: AppCompatTextView? = null
    /**
     * Values for the type argument of setTexts: 1 gives a fixed gap and 2 gives a weighted gap.
     */
    val TYPE_WRAP_1 = 1
    val TYPE_WRAP_2 = 2
    private lateinit var mContext: Context

    /**
     * Delegates with defStyleAttr 0.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.mContext = context
        this.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        this.gravity = Gravity.TOP
        mLeftText = AppCompatTextView(context)
        mRightText = AppCompatTextView(context)

    }

    /**
     * Blank strings are shown as empty, so "  " leaves the right text empty and lets its hint
     * appear. When horizontal, the right text takes width 0 and weight 1, so it fills the leftover
     * width. With TYPE_WRAP_2 the spacer also has weight 1, and the two split that width equally.
     * Any other type leaves the spacer at wrap_content.
     */
    fun setTexts(
        type: Int,
        mLeftText: String,
        mRightText: String,
        space: Float
    ): LinearTwoTextView {
        this.mLeftText?.layoutParams =
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        this.mLeftText?.text = if(mLeftText.isBlank())"" else mLeftText

        var params = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (this.orientation == HORIZONTAL) {
            params.width = 0
            params.weight = 1f
        } else {
            // When vertical, the right text spans the full width below the label.
            params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        this.mRightText?.layoutParams =params
        this.mRightText?.text =if(mRightText.isBlank()) "" else mRightText

        val mSpaceParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val mSpace = View(mContext)
        if (type == TYPE_WRAP_1) {
            setSpaceParams(mSpaceParams, space)
        } else if (type == TYPE_WRAP_2) {
            mSpaceParams.width = 0
            mSpaceParams.weight = 1f
        }
        mSpace.layoutParams = mSpaceParams
        this.addView(this.mLeftText)
        this.addView(mSpace)
        this.addView(this.mRightText)

        return this

    }

    /**
     * Always forces bold on the left label. color is a color resource id, not a color value, and
     * size goes to setTextSize in its default unit.
     */
    fun setLeftStyle(color: Int, size: Float):LinearTwoTextView {
        this.mLeftText?.setTextColor(ContextCompat.getColor(mContext, color))
        this.mLeftText?.setTextSize(size)
        this.mLeftText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        return this
    }

    /**
     * The space dp value goes to whichever axis the layout runs along: width when horizontal and
     * height when vertical.
     */
    fun setSpaceParams(mSpaceParams: LayoutParams, space: Float) {
        if (this.orientation == HORIZONTAL) {
            mSpaceParams.width = DensityUtils.dp2px(mContext, space)
        } else {
            mSpaceParams.height = DensityUtils.dp2px(mContext, space)
        }
    }

    fun setRightBackground(path: Int):LinearTwoTextView {
        this.mRightText?.setBackgroundResource(path)
        return this
    }

    fun setRightStyle(color: Int, size: Float):LinearTwoTextView {
        this.mRightText?.setTextColor(ContextCompat.getColor(mContext, color))
        this.mRightText?.setTextSize(size)
        return this
    }

    /**
     * Setting the bounds to the intrinsic size is needed because setCompoundDrawables draws with
     * the bounds it is given. The drawable sits at the end of a single ellipsized line, 16dp from
     * the text.
     */
    fun setRightDrawable(path: Int):LinearTwoTextView {
        this.mRightText?.maxLines = 1
        this.mRightText?.ellipsize = TextUtils.TruncateAt.END
        val drawable = ContextCompat.getDrawable(mContext, path)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        this.mRightText?.setCompoundDrawables(null, null, drawable, null)
        this.mRightText?.compoundDrawablePadding = DensityUtils.dp2px(mContext, 16f)
        return this
    }

    /**
     * Reuses the params assigned in setTexts, so it must come after that call. The height is in
     * dp.
     */
    fun setRightHeight(height: Int):LinearTwoTextView {
        val mTextParams = mRightText?.layoutParams
        mTextParams?.height = DensityUtils.dp2px(mContext, height.toFloat())
        mRightText?.gravity = Gravity.CENTER_VERTICAL
        mRightText?.layoutParams = mTextParams
        return this
    }

    /**
     * Forces the text size to 14, which overrides any size from an earlier setRightStyle call, so
     * call order decides the final size.
     */
    fun setRightHint(mStr: String): LinearTwoTextView {
        mRightText?.hint = mStr
        mRightText?.let { it.hintTextColor = ContextCompat.getColor(mContext, ColorRes.hintTextColor) }
        mRightText?.setTextSize(14f)
        return this
    }

    fun setRightPadding(left: Int, top: Int, right: Int, bottom: Int):LinearTwoTextView {
        mRightText?.setPadding(
            DensityUtils.dp2px(mContext, left.toFloat()),
            DensityUtils.dp2px(mContext, top.toFloat()),
            DensityUtils.dp2px(mContext, right.toFloat()),
            DensityUtils.dp2px(mContext, bottom.toFloat())
        )
        return this
    }

    /**
     * The argument is not a LinearLayout constant: 1 selects HORIZONTAL and any other value,
     * including 0, selects VERTICAL.
     */
    fun switchOrientation(orientation: Int):LinearTwoTextView {
        if (orientation == 1) {
            this.orientation = HORIZONTAL
        } else {
            this.orientation = VERTICAL
        }
        return this
    }

    fun setRightOnClickListener(mListener: OnClickListener) {
        this.mRightText?.setOnClickListener(mListener)
    }
}
