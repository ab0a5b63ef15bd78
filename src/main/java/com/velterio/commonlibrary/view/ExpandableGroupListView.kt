/*
 * An expandable list whose group headers ignore taps, so groups open and close only from code. It
 * can smooth-scroll to a given child row and tells a listener when scrolling stops. The
 * constructor registers the view as its own group-click and scroll listener, so replacing either
 * listener from outside drops that behavior.
 */
package com.velterio.commonlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AbsListView
import android.widget.ExpandableListView

class ExpandableGroupListView : ExpandableListView, ExpandableListView.OnGroupClickListener,
    AbsListView.OnScrollListener {
    var mExpandableScrollStateChangedListener: OnScrollStateChangedListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        setOnGroupClickListener(this)
        setOnScrollListener(this)
    }

    /**
     * Converts a group and child pair into a flat list position by counting every earlier group
     * header, plus the children of expanded groups, plus the target header. For example, with
     * group 0 expanded with 3 children and group 1 collapsed, group 2 child 1 gives 1+3+1 = 5,
     * then +1 = 6, +1 = 7.
     */
    fun scrollToGroupChild(groupPosition: Int, childPosition: Int) {
        var scrollPosition = 0
        var i = 0
        while (i < groupPosition) {
            scrollPosition++
            if (isGroupExpanded(i)) scrollPosition += expandableListAdapter.getChildrenCount(i)
            i++
        }
        scrollPosition++
        super.smoothScrollToPosition(scrollPosition + childPosition)
    }

    override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
        when (scrollState) {
            // Only the idle state is forwarded; flinging and touch scrolling are ignored.
            AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> if (mExpandableScrollStateChangedListener != null) mExpandableScrollStateChangedListener!!.onScrollIdle(
                view
            )
        }
    }

    override fun onScroll(
        view: AbsListView?, firstVisibleItem: Int,
        visibleItemCount: Int, totalItemCount: Int
    ) {
    }

    override fun onGroupClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        id: Long
    ): Boolean {
        // Returning true consumes the tap, so the default expand or collapse on a header click
        // never runs.
        return true
    }

    interface OnScrollStateChangedListener {
        fun onScrollIdle(view: AbsListView?)
    }

}
