/*
 * Draws an emoji bitmap inline with text, with 1 dp of padding on each side and centred vertically
 * on the text. getSize reports the span's width and rewrites the line's font metrics so the row is
 * tall enough for the image. draw then uses the paint's metrics to place the image midway between
 * ascent and descent.
 */
package h.q.a.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import app.auth.ui.DensityUtils;

public class EmojiSpan extends ImageSpan {

    public int padding;

    public EmojiSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
        
        // This is the horizontal gap added before the image and counted twice in the width.
        padding = DensityUtils.dp2px(context, 1);  
        DensityUtils.dp2px(context, 18);
        DensityUtils.dp2px(context, 18);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        FontMetricsInt fm = paint.getFontMetricsInt();
        // The result is the text's vertical centre minus half the image height. For example,
        // y=100, ascent=-40 and descent=10 give (110+60)/2=85, and a 30 px image then gives
        // 85-15=70.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 -
                b.getBounds().bottom / 2); // 计算y方向的位移
        canvas.translate(x + padding, transY);
        b.draw(canvas);
        canvas.restore();
    }
    
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            // fontHeight = Height of fontPaint, regardless of the
            // picture's height
            int fontHeight = fmPaint.bottom - fmPaint.top;
            // drHeight = Height of picture
            int drHeight = rect.bottom - rect.top;

            // transY = transY of the text which is related to the
            // baseline of text
            int transY = drHeight / 2 - fontHeight / 5;

            // ascent of text line
            fm.ascent = -(drHeight / 2 + fontHeight / 3);
            // Top follows ascent and bottom follows descent, so a 50 px font with a 30 px image
            // makes the line run from -31 to 5 around the baseline.
            fm.top = fm.ascent;
            fm.bottom = transY;
            fm.descent = fm.bottom;
        }
        // The width is the image's right edge plus the padding on both sides.
        return rect.right + padding * 2;
    }
}
