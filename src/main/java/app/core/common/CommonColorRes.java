package app.core.common;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class CommonColorRes {
    public static final int title_text = R.color.title_text;
    public static final int titleColor = R.color.titleColor;
}
