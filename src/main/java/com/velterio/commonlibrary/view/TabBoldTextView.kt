/*
 * Tab label whose text color and typeface follow its selected state. Selected tabs get the
 * selected tab color and bold, and others get the normal tab color and plain sans-serif. Both
 * colors are resource ids from ColorRes.
 */
package com.velterio.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.ColorRes

class TabBoldTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){}
    fun updateTextStyle(){
        if (isSelected){
            setTextColor(ContextCompat.getColor(context, ColorRes.tabSelectedTextColor))
            setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        }else{
            setTextColor(ContextCompat.getColor(context,  ColorRes.tabNormalTextColor))
            setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
        }
    }

    /**
     * Styling runs after super.onDraw, so a change in selection is reflected on a later draw, not
     * the current one.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        updateTextStyle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }



}
