/*
 * Text view that thickens its glyphs by drawing them filled and stroked. The stroke is 1 pixel
 * wide and is set on the view's own paint just before each draw.
 */
package com.velterio.commonlibrary.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class MediumBoldTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0)


    override fun onDraw(canvas: Canvas) {
        val paint = getPaint()
        paint.isAntiAlias = true
        paint.strokeWidth = 1f
        // FILL_AND_STROKE outlines each glyph as well as filling it, which makes the text look
        // heavier than normal without a bold typeface.
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
}
