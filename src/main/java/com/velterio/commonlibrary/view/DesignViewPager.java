package com.velterio.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen photo viewers: one page per picture, swiped sideways.
 */
public class DesignViewPager extends ViewPager {

    public DesignViewPager(Context context) {
        super(context);
    }

    public DesignViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
