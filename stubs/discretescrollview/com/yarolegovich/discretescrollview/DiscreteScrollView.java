// Stand-in for DiscreteScrollView 1.x (not served): only what this app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages one item at a time and keeps the current item in the middle. Items
 * are handed to the transformer as they move, and the item-changed listeners hear the new
 * current position each time the list comes to rest on another item.
 */
public class DiscreteScrollView extends RecyclerView {
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private LinearLayoutManager layoutManager;
    private DiscreteScrollItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private int currentPosition = NO_POSITION;
    private boolean centerPending;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        // Attributes go to RecyclerView but are not read here, so an orientation set in layout XML
        // is ignored and setOrientation is the only way to change it, unlike DiscreteScrollView,
        // which reads its dsv_orientation attribute.
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        int width = Math.max(1, getWidth());
                        return (float) itemTransitionTimeMillis / width;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    updateCurrentItem();
                }
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        currentPosition = NO_POSITION;
        if (adapter instanceof InfiniteScrollAdapter) {
            currentPosition = ((InfiniteScrollAdapter<?>) adapter).getStartPosition();
        } else if (adapter != null && adapter.getItemCount() > 0) {
            currentPosition = 0;
        }
        // The start position is set without telling the item-changed listeners, and
        // updateCurrentItem skips a position equal to it, so they first hear of an item only after
        // the list settles on a different one; DiscreteScrollView instead notifies them once the
        // current item is first laid out.
        if (currentPosition != NO_POSITION) {
            scrollToPosition(currentPosition);
            centerPending = true;
        }
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    /** How long moving by one page takes. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (centerPending && currentPosition != NO_POSITION) {
            View view = layoutManager.findViewByPosition(currentPosition);
            if (view != null) {
                centerPending = false;
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    scrollBy(distance[0], distance[1]);
                }
            }
        }
        applyItemTransformation();
    }

    private void updateCurrentItem() {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        int position = getChildAdapterPosition(snapView);
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        ViewHolder holder = getChildViewHolder(snapView);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            float size = Math.max(1, horizontal ? child.getWidth() : child.getHeight());
            float position = Math.max(-1f, Math.min(1f, (childCenter - center) / size));
            itemTransformer.transformItem(child, position);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** viewHolder is null when the current item is not laid out. */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
