/*
 * Draws a fixed-height divider strip under RecyclerView items: getItemOffsets reserves
 * dividerHeight pixels below every item view, and onDraw paints that gap with dividerPaint across
 * the parent's width inside its horizontal padding. Both constructors set height and paint; the
 * color comes from a color resource id, by default ColorRes.divider.
 */
package app.auth.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.ColorRes

/**
 * 分割线
 */
class DividerDecoration : RecyclerView.ItemDecoration {
    private var dividerHeight = 0
    private var dividerPaint: Paint? = null

    /**
     * @param context 上下文
     * @param px      分割线高度
     */
    constructor(context: Context, px: Float) : super() {
        dividerHeight = DensityUtils.dip2px(context, px)
        dividerPaint = Paint()
        dividerPaint!!.color = ContextCompat.getColor(
            context,
            ColorRes.divider
        )
    }

    /**
     * @param context 上下文
     * @param px      分割线高度
     * @param color   分割线颜色
     */
    constructor(context: Context, px: Float, color: Int) : super() {
        dividerHeight = DensityUtils.dip2px(context, px)
        dividerPaint = Paint()
        dividerPaint!!.color = ContextCompat.getColor(context, color)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Space is reserved below every item, including the one whose divider onDraw skips, so
        // that last gap stays blank.
        outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // Indexes are attached child views, so the skipped one is the last laid-out child; with
        // zero or one child the range is empty and nothing is drawn.
        for (i in 0 until childCount - 1) { //不需要画最后一个Item的分割线
            val child = parent.getChildAt(i)
            val top = child.bottom.toFloat()
            val bottom = (child.bottom + dividerHeight).toFloat()
            if (dividerPaint != null) {
                c.drawRect(left.toFloat(), top, right.toFloat(), bottom, dividerPaint!!)
            }
        }
    }
}
