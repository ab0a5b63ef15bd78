/*
 * Linear layout manager whose smooth scrolls bring the target item to the middle of the list,
 * shifted by a fixed pixel offset, at a speed set by a shared factor. Each constructor recomputes
 * the static offset from 30 dp for its context. Every instance and every scroller therefore reads
 * the same last-written value.
 */
package com.velterio.commonlibrary.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.ui.DensityUtils;

public class CenterLayoutManager extends LinearLayoutManager {
    /**
     * Static, so changing it alters the speed of every center scroller at once.
     */
    public static float scrollSpeedFactor = 1.5f;
    public static int offsetPx = 0;
    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        offsetPx = DensityUtils.dpToPx(context,30f);
    }

    public static float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public static int getOffsetPx() {
        return offsetPx;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Moves the item's center onto the box's center, then adds the offset; snapPreference
            // is ignored. Example: box 0..1000, view 200..300, offset 60 gives 500 - 250 + 60 =
            // 310 pixels.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2) + getOffsetPx();
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The result is milliseconds per pixel. A factor of 1.5 on a density-2 screen gives
            // 0.75 ms, so a 400-pixel scroll takes about 300 ms.
            return CenterLayoutManager.getScrollSpeedFactor() / displayMetrics.density;
        }
    }
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        offsetPx = DensityUtils.dpToPx(context,30f);
    }
}
