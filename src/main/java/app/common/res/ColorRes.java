package app.common.res;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorRes {
    public static final int primaryColor = R.color.primaryColor;
    public static final int strikeColor = R.color.strikeColor;
}
