/*
 * Republishes sixteen generated R.color values as public constants, each equal to the R.color
 * field it shares a name with, so callers read colour ids through this class.
 */
package app.core.res;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorRes {
    public static final int coupon_price = R.color.coupon_price;
    public static final int orange1 = R.color.orange1;
    /**
     * Fields are sorted by name as text, which is why orange10 falls between orange1 and orange2
     * rather than after orange9.
     */
    public static final int orange10 = R.color.orange10;
    public static final int orange2 = R.color.orange2;
    public static final int orange3 = R.color.orange3;
    public static final int orange4 = R.color.orange4;
    public static final int orange5 = R.color.orange5;
    public static final int orange6 = R.color.orange6;
    public static final int orange7 = R.color.orange7;
    public static final int orange8 = R.color.orange8;
    public static final int orange9 = R.color.orange9;
    public static final int price_color = R.color.price_color;
    public static final int toolbar_background = R.color.toolbar_background;
    public static final int toolbar_bg = R.color.toolbar_bg;
    public static final int toolbarBackground = R.color.toolbarBackground;
    public static final int toolbarBackgroundAlt = R.color.toolbarBackgroundAlt;
}
