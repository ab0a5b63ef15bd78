package app.shop.common;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorRes {
    public static final int titleText = R.color.titleText;
}
