package app.main.personal;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorIds {
    public static final int linkColor = R.color.linkColor;
    public static final int pageBackground = R.color.pageBackground;
    public static final int priceColor = R.color.priceColor;
    public static final int strikeColor = R.color.strikeColor;
}
