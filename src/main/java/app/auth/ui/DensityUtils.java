/*
 * Converts between dp, sp and whole pixels and reads the screen size. Each value comes from the
 * Context's display metrics afresh on every call, so results follow the current density, font
 * scale and orientation. Every dp overload and alias ends in dp2px(Context, float).
 */
package app.auth.ui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp, sp and px conversions and screen sizes, rounded to whole pixels.
 */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.625 is 7.875,
        // plus 0.5 is 8.375, giving 8.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity is density times the user's font scale: 14 sp at density 3 and scale 1.15
        // gives 48.3, plus 0.5, so 48.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, int sp) {
        return sp2px(context, (float) sp);
    }

    public static int pxToSp(Context context, int px) {
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    /** The dp size that shows as large as sp does at the user's font scale. */
    public static int sp2dp(Context context, float sp) {
        // Density cancels out, leaving sp times the font scale: 14 sp at scale 1.15 gives 16.1,
        // plus 0.5, so 16.
        return (int) (sp * metrics(context).scaledDensity / metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
