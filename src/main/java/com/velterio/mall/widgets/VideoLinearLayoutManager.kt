/*
 * Extends LinearLayoutManager to report which item a SnapHelper has settled on once scrolling
 * stops. The snapHelper and selectedListener are assigned from outside. In the idle state the
 * manager asks the snap helper for its snap view, maps it to an adapter position and calls
 * onSelected. The dragging and settling states look the view up without reporting it, and the
 * scroll overrides pass straight through to the parent class.
 */
package com.velterio.mall.widgets

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * 继承LinearLayoutManager
 */
class VideoLinearLayoutManager : LinearLayoutManager {

    /**
     * position is the adapter position, bottom is true when it is the last item, and itemView is
     * the snapped view.
     */
    interface OnVideoSelectedListener {
        fun onSelected(position: Int, bottom: Boolean, itemView: View?)
    }

    // 设置监听Item被选中的监听器
    var selectedListener: OnVideoSelectedListener? = null

    // 用于寻找屏幕中间的 View
    var snapHelper: SnapHelper? = null

    // 监听滚动状态，当滚动停止后回调寻找到屏幕中间的View
    override fun onScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val scrollView = snapHelper!!.findSnapView(this)
                val position = if (scrollView != null) getPosition(scrollView) else null
                // Reports only when exactly one child view is laid out. For example, with 5 items
                // and the snap view at position 4, bottom is true because 4 equals itemCount - 1.
                if (selectedListener != null && childCount == 1 && position != null) {
                    // item只有一个时默认选中
                    selectedListener!!.onSelected(
                        position,
                        position == itemCount - 1,
                        scrollView
                    )
                }
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // 滚动中
                val select = snapHelper!!.findSnapView(this)
                if (select != null) {
                    getPosition(select)
                }
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
                // 惯性滚动中
                val selected = snapHelper!!.findSnapView(this)
                if (selected != null) {
                    getPosition(selected)
                }
            }
        }
    }

    protected constructor() : super(null)

    constructor(context: Context) : super(context)

    // 手指在屏幕滚动的偏移量
    // 手指向上滚动 dy>0,手指向下滚动dy<0;
    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ): Int {
        // Returns the distance actually scrolled, which can be smaller than dy at either end of
        // the list.
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    // 手指从右向左滚动，dx > 0; 从左往右滚动，dx < 0;
    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
    ): Int {
        return super.scrollHorizontallyBy(dx, recycler, state)
    }
}
