/*
 * Text view whose onDraw paints one of three shapes in the main paint, chosen by bgType: a bar
 * rounded only on its left end over the right part, a centered circle, or a bar rounded only on
 * its right end over the left part. Setters change colors from hex strings, or switch the shape
 * and redraw.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.auth.ui.DensityUtils;

public class Indicator2TextView extends AppCompatTextView {
    public Paint paint;
    public Paint secondaryPaint;
    public Context context;
    public int bgType = 1;

    public Indicator2TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final void initPaints(Context mContext) {
        context = mContext;
        paint = new Paint();
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.FILL);
        secondaryPaint = new Paint();
        secondaryPaint.setColor(Color.parseColor("#B9BECA"));
        secondaryPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (bgType == 1) {
            // Example: width 100, height 20 draws a rounded rect from x 40 to 100 with 2 dp
            // corners. A square rect from 90 to 100 then covers the right corners, leaving only
            // the left end rounded.
            canvas.drawRoundRect(width / 2 - height / 2, 0, width, height, DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 2), paint);
            canvas.drawRect(width - height / 2, 0, width, height, paint);
        } else if (bgType == 2) {
            // The radius is half the height, so the circle spans the full height at the center.
            canvas.drawCircle(width / 2, height / 2, height / 2, paint);
        }else if (bgType == 3) {
            // Mirror case: width 100, height 20 gives a rounded rect over 0..60, and a square rect
            // over 0..40 covers the left corners.
            canvas.drawRoundRect(0, 0, width / 2 + height / 2, height, DensityUtils.dpToPx(context, 2), DensityUtils.dpToPx(context, 2), paint);
            canvas.drawRect(0, 0, (width - height) / 2, height, paint);
        }
    }

    public void setmPaintColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a malformed string. There is no
        // invalidate, so the change shows at the next redraw.
        paint.setColor(Color.parseColor(color));
    }

    public void setmPaint2Color(String color) {
        secondaryPaint.setColor(Color.parseColor(color));
    }

    public void setBg_type(int bg_type) {
        bgType = bg_type;
        // invalidate makes the new shape appear without waiting for another redraw.
        invalidate();
    }
}
