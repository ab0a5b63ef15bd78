package app.shop.personal;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class BackgroundIds {
    public static final int toolbar = R.color.toolbar;
}
