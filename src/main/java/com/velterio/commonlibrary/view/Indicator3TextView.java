/*
 * Text view whose onDraw paints a centered circle in a color chosen by bgType: 1 uses the main
 * paint, 2 the secondary paint, and any other value draws nothing. Hex-string setters change
 * either color, and setBg_type switches between them and redraws.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class Indicator3TextView extends AppCompatTextView {
    public Paint paint;
    public Paint secondaryPaint;
    public int bgType = 1;

    public Indicator3TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        paint = new Paint();
        paint.setColor(Color.parseColor("#323333"));
        paint.setStyle(Paint.Style.FILL);
        secondaryPaint = new Paint();
        secondaryPaint.setColor(Color.parseColor("#D8D9DA"));
        secondaryPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (bgType == 1) {
            // The radius is half the height, so on a view wider than tall the circle touches only
            // the top and bottom.
            canvas.drawCircle(width / 2, height / 2, height / 2, paint);
        } else if (bgType == 2) {
            canvas.drawCircle(width / 2, height / 2, height / 2, secondaryPaint);
        }
    }

    public void setmPaintColor(String color) {
        // There is no invalidate, so the new color shows at the next redraw. A malformed string
        // makes Color.parseColor throw.
        paint.setColor(Color.parseColor(color));
    }

    public void setmPaint2Color(String color) {
        secondaryPaint.setColor(Color.parseColor(color));
    }

    public void setBg_type(int bg_type) {
        bgType = bg_type;
        // Needed because changing the field alone would not trigger onDraw.
        invalidate();
    }
}
