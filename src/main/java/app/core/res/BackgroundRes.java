package app.core.res;

import com.lorrito.qszp.R;

/** Drawable resource ids read by the app, each the generated R field of the resource it names. */
public final class BackgroundRes {
    public static final int bg_praise = R.drawable.bg_praise;
    public static final int bg_praised = R.drawable.bg_praised;
}
