package app.res;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorIds {
    public static final int amount_text = R.color.amount_text;
    public static final int hint_text = R.color.hint_text;
    public static final int title_text = R.color.title_text;
    public static final int toolbar_background = R.color.toolbar_background;
}
