package app.lib.personal;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ToolBarRes {
    public static final int accentColor = R.color.accentColor;
    public static final int backColor = R.color.backColor;
    public static final int textColor = R.color.textColor;
}
