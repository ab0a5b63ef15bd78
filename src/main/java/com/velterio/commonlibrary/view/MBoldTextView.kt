/*
 * Text view whose typeface follows its selected state: bold default typeface when selected, normal
 * sans-serif otherwise. The style is reapplied after each draw, so a change in selection shows on
 * a later frame, not the one being drawn.
 */
package com.velterio.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MBoldTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    fun updateTypeface(){
        if (isSelected) {
            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        }else{
            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
        }
    }

    /**
     * The typeface is updated after super.onDraw, so this frame keeps the previous style.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateTypeface()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }


}
