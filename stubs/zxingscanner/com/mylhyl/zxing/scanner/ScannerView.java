// Stand-in for mylhyl zxing scanner (not served): only what this app calls.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The scanner's viewfinder: a dark screen with the clear frame, its corner marks and the tip
 * below it, drawn as the ScannerOptions say. There is no camera here, so the view itself never
 * reports a code; pictures are decoded with decode.QRDecode, which answers through the same
 * OnScannerCompletionListener.
 */
public class ScannerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScannerOptions options = new ScannerOptions.Builder().build();
    private OnScannerCompletionListener listener;
    private boolean resumed;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setScannerOptions(ScannerOptions options) {
        this.options = options;
        invalidate();
    }

    /** Starts showing the viewfinder (the activity's onResume). */
    public void onResume() {
        // Only sets a flag and redraws in this stub; the library's onResume also opens the camera
        // and starts decoding frames, which then reach the listener.
        resumed = true;
        invalidate();
    }

    /** Stops showing the viewfinder (the activity's onPause). */
    public void onPause() {
        // Only clears the flag and redraws, leaving the black screen without the frame; the
        // library's onPause also closes the camera.
        resumed = false;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xFF000000);
        if (!resumed) {
            return;
        }
        float frameW = Math.min(dp(options.frameWidth), width);
        float frameH = Math.min(dp(options.frameHeight), height);
        float left = (width - frameW) / 2f;
        float top = (height - frameH) / 2f;
        RectF frame = new RectF(left, top, left + frameW, top + frameH);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(options.frameStrokeColor);
        paint.setStrokeWidth(dp(options.frameStrokeWidth));
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.frameCornerColor);
        float len = dp(options.frameCornerLength);
        float thick = dp(options.frameCornerWidth);
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

        if (options.tipText != null && !options.tipText.isEmpty()) {
            paint.setColor(options.tipTextColor);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.tipTextSize,
                    getResources().getDisplayMetrics()));
            float textWidth = paint.measureText(options.tipText);
            canvas.drawText(options.tipText, (width - textWidth) / 2f, frame.bottom + dp(24), paint);
        }
    }
}
