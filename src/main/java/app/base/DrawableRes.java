package app.base;

import com.lorrito.qszp.R;

/** Drawable resource ids read by the app, each the generated R field of the resource it names. */
public final class DrawableRes {
    public static final int shape_bg_btn_white4dp = R.drawable.shape_bg_btn_white4dp;
}
