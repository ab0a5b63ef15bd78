package app.auth.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Pictures of views.
 */
public class ScreenshotUtils {

    /** Draws view as it is laid out now; null when it has no size yet. */
    public static Bitmap captureView(View view) {
        return captureView(view, Bitmap.Config.ARGB_8888);
    }

    /** The same, in the given pixel format. */
    public static Bitmap captureView(View view, Bitmap.Config config) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
