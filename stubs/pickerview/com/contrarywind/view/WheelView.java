// Stand-in for WheelView 4.x (com.contrarywind, not served): only what this app calls.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel of text rows: the row in the middle, between the two divider lines, is the
 * current item. Dragging or flinging moves the wheel; when it comes to rest on a row the
 * OnItemSelectedListener hears the new index. A tap on another row moves that row to the middle.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.4f;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private final int touchSlop;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic;
    private int gravity = Gravity.CENTER;
    private float itemHeight;
    /** Where the middle of the wheel is, in items: 2.0 means item 2 sits in the middle. */
    private float scroll;

    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private float downY;
    private float lastY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paintCenter.setColor(0xFF2A2A2A);
        paintOuter.setColor(0xFFA8A8A8);
        paintDivider.setColor(0xFFD5D5D5);
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSize(15f);
    }

    public void setAdapter(WheelAdapter adapter) {
        stopAnimation();
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        stopAnimation();
        scroll = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        int index = Math.round(scroll);
        int count = itemsCount();
        if (count == 0) {
            return Math.max(0, index);
        }
        if (cyclic) {
            return Math.floorMod(index, count);
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        // Sizes are scaled as sp here; the library multiplies the size by the display density
        // instead and ignores a size of zero or less.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        itemHeight = px * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    /** Horizontal placement of the text: Gravity.LEFT, Gravity.RIGHT or Gravity.CENTER. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String textOf(int index) {
        Object item = adapter.getItem(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        int count = itemsCount();
        for (int i = 0; i < count; i++) {
            textWidth = Math.max(textWidth, paintCenter.measureText(textOf(i)));
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows are drawn flat here, fading as they get further from the middle; the library draws
        // them as if on a turning cylinder, squeezing them toward the top and bottom edges.
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, paintDivider);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, paintDivider);
        int count = itemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float rows = centerY / itemHeight;
        int first = (int) Math.floor(scroll - rows) - 1;
        int last = (int) Math.ceil(scroll + rows) + 1;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        for (int i = first; i <= last; i++) {
            int index = i;
            if (cyclic) {
                index = Math.floorMod(i, count);
            } else if (i < 0 || i >= count) {
                continue;
            }
            float distance = Math.abs(i - scroll);
            Paint paint = paintCenter;
            if (distance >= 0.5f) {
                paint = paintOuter;
                paint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2f + 1))));
            }
            String text = textOf(index);
            float textWidth = paint.measureText(text);
            float x;
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                x = getPaddingLeft();
            } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            float y = centerY + (i - scroll) * itemHeight + baselineShift;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0 || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                downY = y;
                lastY = y;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scroll = clamp(scroll + (lastY - y) / itemHeight);
                    invalidate();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float target;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float flingItems = -velocityTracker.getYVelocity() * 0.25f / itemHeight;
                    target = Math.round(scroll + flingItems);
                } else {
                    target = Math.round(scroll + Math.round((y - getHeight() / 2f) / itemHeight));
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        performClick();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                settleTo(Math.round(clamp(target)));
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float clamp(float value) {
        if (cyclic) {
            return value;
        }
        return Math.max(0, Math.min(itemsCount() - 1, value));
    }

    /** Moves the wheel to rest on item target, then tells the listener. */
    private void settleTo(final int target) {
        float distance = Math.abs(target - scroll);
        animator = ValueAnimator.ofFloat(scroll, target);
        animator.setDuration((long) Math.max(120, Math.min(600, distance * 90)));
        animator.addUpdateListener(animation -> {
            scroll = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (cancelled) {
                    return;
                }
                int count = itemsCount();
                scroll = cyclic && count > 0 ? Math.floorMod(target, count) : target;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(getCurrentItem());
                }
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
