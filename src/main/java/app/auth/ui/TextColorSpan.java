/*
 * A span that draws its characters with its own text size and color instead of the surrounding
 * paint's. getSize measures the width with that paint so layout reserves the right space. draw
 * places the text at a baseline shifted against the line's top and bottom.
 */
package app.auth.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

import app.base.BaseApplication;

public class TextColorSpan extends ReplacementSpan {

    public float textSize;
    public int textColor;

    public TextColorSpan(float textSize, int textColor) {
        // The size arrives in sp and is stored in pixels. textColor is a color resource id,
        // resolved once to a color value.
        this.textSize = DensityUtils.sp2px(BaseApplication.Companion.getApp().getApplicationContext(), textSize);
        this.textColor = ContextCompat.getColor(BaseApplication.Companion.getApp().getApplicationContext(), textColor);
    }

    public final TextPaint createTextPaint(Paint paint) {
        // Copying the layout's paint leaves the shared paint's size and color untouched.
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        return textPaint;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        text = text.subSequence(start, end);
        Paint p = createTextPaint(paint);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        // For example, top 0, bottom 60, y 45, ascent -30 and descent 8 give offsetY 8, so the
        // baseline is 45 - 8 + 20 = 57.
        int offsetY = y + y + fm.descent + fm.ascent - (bottom + top);
        canvas.drawText(text.toString(), x, y - offsetY + 20, p);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        text = text.subSequence(start, end);
        Paint p = createTextPaint(paint);
        // fm is left unchanged, so the line keeps the height set by the other text.
        return (int) p.measureText(text.toString());
    }
}
