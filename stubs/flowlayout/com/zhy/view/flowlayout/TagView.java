// Stand-in for zhy FlowLayout 1.x (not served): only what this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * Holds one tag's view in a TagFlowLayout. It carries the tag's selected state (its child takes
 * its drawable state from it) and takes every touch, so a tap anywhere on the tag is a tag click.
 */
public class TagView extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public TagView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(states, CHECKED_STATE);
        }
        return states;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
