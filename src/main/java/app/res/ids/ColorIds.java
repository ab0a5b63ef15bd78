package app.res.ids;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorIds {
    public static final int text_dark = R.color.text_dark;
    public static final int text_hint = R.color.text_hint;
    public static final int toolbar_background = R.color.toolbar_background;
}
