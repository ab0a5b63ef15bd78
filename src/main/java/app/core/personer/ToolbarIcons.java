package app.core.personer;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ToolbarIcons {
    public static final int toolbar_bg = R.color.toolbar_bg;
}
