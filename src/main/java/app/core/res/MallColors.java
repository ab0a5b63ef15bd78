package app.core.res;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class MallColors {
    public static final int toolbar_background = R.color.toolbar_background;
}
