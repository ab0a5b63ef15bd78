package app.core.common;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class CommonColors {
    public static final int toolbar_title = R.color.toolbar_title;
}
