/*
 * A text view that paints its own background according to bgType. Type 1 fills the whole view with
 * mPaint and then draws the text. Type 2 draws only a thin strip near the bottom with mPaint2 and
 * no text. Any other value draws nothing. setBg_type redraws at once, while the color setters take
 * effect on the next draw.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.auth.ui.DensityUtils;

public class IndicatorTextView extends AppCompatTextView {
    public int bgType=1;
    public IndicatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public Context hostContext;
    public Paint mPaint;//绘制背景paint
    public Paint mPaint2;
    public final void initView(Context context) {
        hostContext=context;
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#455668"));
        mPaint.setStyle(Paint.Style.FILL);

        mPaint2 = new Paint();
        mPaint2.setColor(Color.parseColor("#B9BECA"));
        mPaint2.setStyle(Paint.Style.FILL);

    }
    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is drawn before super.onDraw so the text lands on top of it instead of
        // being covered.
        if(bgType==1) {
            //画矩形背景
            canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
            super.onDraw(canvas);
        }else if(bgType==2){

            canvas.drawRect(DensityUtils.dpToPx(hostContext,4),  getMeasuredHeight(), getMeasuredWidth()-DensityUtils.dpToPx(hostContext,4), getMeasuredHeight()-DensityUtils.dpToPx(hostContext,3), mPaint2);

        }
    }


    public void setmPaintColor(String value) {
        mPaint.setColor(Color.parseColor(value));
    }
    public void setmPaint2Color(String value) {
        mPaint2.setColor(Color.parseColor(value));
    }
    public void setBg_type(int bg_type) {
        bgType = bg_type;
        invalidate();
    }
}
