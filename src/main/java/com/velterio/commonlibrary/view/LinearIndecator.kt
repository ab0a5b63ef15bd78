/*
 * Shows a horizontal row of indicator images where one is drawn with a selected image resource and
 * the rest with an unselected one. addIndicators builds the row and stores both resource ids, and
 * setSelectPos later swaps images using those stored ids, so it must be called first. The context
 * kept by init is what addIndicators uses to create each image view.
 */
package com.velterio.commonlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.auth.ui.DensityUtils

class LinearIndecator(mContext: Context, attributeSet: AttributeSet) :
    LinearLayout(mContext, attributeSet) {
    /**
     * Set by init during construction and non-null afterwards; addIndicators relies on that with
     * its non-null assertions.
     */
    private var viewContext: Context? = null
    private var selectedRes = 0
    private var unselectedRes = 0

    init {
        init(mContext)
    }

    fun init(context: Context) {
        this.viewContext = context
        orientation = HORIZONTAL
    }

    /**
     * Clears the row first, so calling it again rebuilds rather than appends; count of 0 leaves it
     * empty and index 0 starts selected. Every image, the first included, gets the same left
     * margin, with padding given in dp and converted by DensityUtils.dp2px.
     */
    fun addIndicators(count: Int, padding: Float, selectedRes: Int, unselectedRes: Int) {
        this.selectedRes = selectedRes
        this.unselectedRes = unselectedRes
        removeAllViews()
        for (i in 0 until count) {
            if (i == 0) {
                val tip = AppCompatImageView(viewContext!!)
                tip.setImageResource(selectedRes)
                val params =
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.leftMargin = DensityUtils.dp2px(viewContext, padding)
                tip.layoutParams = params
                this.addView(tip)
            } else {
                val tip = AppCompatImageView(viewContext!!)
                tip.setImageResource(unselectedRes)
                val params =
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.leftMargin = DensityUtils.dp2px(viewContext, padding)
                tip.layoutParams = params
                this.addView(tip)
            }
        }
    }

    /**
     * Assumes every child is an image view created by addIndicators, since the cast would fail for
     * anything else. A position outside 0 until childCount matches no index, so all images become
     * unselected.
     */
    fun setSelectPos(position: Int) {
        for (k in 0 until childCount) {
            val tip = getChildAt(k) as AppCompatImageView
            if (k == position) {
                tip.setImageResource(selectedRes)
            } else {
                tip.setImageResource(unselectedRes)
            }
        }
    }
}
