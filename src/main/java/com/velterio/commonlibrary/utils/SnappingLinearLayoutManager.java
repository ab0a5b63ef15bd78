/*
 * Linear layout manager whose smooth scrolls stop with the target item's top edge at the top of
 * the list. smoothScrollToPosition builds an inner scroller, which asks this manager for the
 * scroll direction and always reports start snapping.
 */
package com.velterio.commonlibrary.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SnappingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller smoothScroller = new SnappingSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Inner, non-static class so it can reach the enclosing manager through
     * SnappingLinearLayoutManager.this.
     */
    public class SnappingSmoothScroller extends LinearSmoothScroller {

        public SnappingSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the enclosing manager, which derives the direction toward the target
            // from its current layout and orientation.
            return SnappingLinearLayoutManager.this
                    .computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public int getVerticalSnapPreference() {
            // Overrides the default, which snaps to the end edge when scrolling down. The target
            // therefore always lands at the start, whatever the direction. The horizontal
            // preference is left as inherited.
            return SNAP_TO_START;
        }
    }
}
