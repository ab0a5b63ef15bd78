package app.res;

import com.lorrito.qszp.R;

/** Drawable resource ids read by the app, each the generated R field of the resource it names. */
public final class DrawableIds {
    public static final int about_icon = R.drawable.about_icon;
    public static final int history_icon = R.drawable.history_icon;
}
