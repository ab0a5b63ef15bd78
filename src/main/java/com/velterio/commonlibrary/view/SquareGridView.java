/*
 * A GridView that measures with an effectively unlimited height, so it sizes itself to all its
 * rows instead of scrolling them.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SquareGridView extends GridView {
    
    
    public SquareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The shift keeps the size within the 30 bits a MeasureSpec leaves beside its mode.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度AT_MOST测量，使全部内容展开显示
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }
}
