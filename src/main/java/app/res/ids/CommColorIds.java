package app.res.ids;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class CommColorIds {
    public static final int goldState = R.color.goldState;
    public static final int normalBackground = R.color.normalBackground;
    public static final int selectedBackground = R.color.selectedBackground;
    public static final int silverState = R.color.silverState;
}
