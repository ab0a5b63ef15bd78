package app.res;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class AppColorIds {
    public static final int searchBackground = R.color.searchBackground;
    public static final int selectedBg = R.color.selectedBg;
    public static final int title_text = R.color.title_text;
    public static final int unselectedBg = R.color.unselectedBg;
}
