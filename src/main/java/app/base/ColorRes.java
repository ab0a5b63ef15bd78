/*
 * Gathers the colour resource ids the app reads in one class, so callers depend on these names and
 * a colour renamed or removed breaks compilation here. The values are resource ids, not ARGB
 * colours, so they must be resolved through the Context's resources before anything is drawn with
 * them.
 */
package app.base;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorRes {
    /**
     * Field names copy the resource names exactly, upper case included, so a field and its
     * resource entry share one spelling.
     */
    public static final int BACKGROUND_DEFAULT = R.color.BACKGROUND_DEFAULT;
    public static final int cancelColor = R.color.cancelColor;
    public static final int defaultBorderColor = R.color.defaultBorderColor;
    public static final int divider = R.color.divider;
    public static final int dividerColor = R.color.dividerColor;
    public static final int emoji_bg = R.color.emoji_bg;
    public static final int hintTextColor = R.color.hintTextColor;
    public static final int placeholderColor = R.color.placeholderColor;
    public static final int primaryColor = R.color.primaryColor;
    public static final int red_red = R.color.red_red;
    public static final int small_emoji_bg = R.color.small_emoji_bg;
    public static final int submitColor = R.color.submitColor;
    public static final int tabNormalTextColor = R.color.tabNormalTextColor;
    public static final int tabSelectedTextColor = R.color.tabSelectedTextColor;
    public static final int TEXT_DEFAULT = R.color.TEXT_DEFAULT;
    public static final int textBase = R.color.textBase;
    public static final int textColor = R.color.textColor;
    public static final int textColorCenter = R.color.textColorCenter;
    public static final int TITLE = R.color.TITLE;
    public static final int title_text = R.color.title_text;
    public static final int titleColor = R.color.titleColor;
    public static final int toolbar_title = R.color.toolbar_title;
    public static final int toolbarTextItemBackground = R.color.toolbarTextItemBackground;
    public static final int toolbarTitleDefault = R.color.toolbarTitleDefault;
    /**
     * Like every field here, this is set once when the class is first loaded, and the ids stay
     * fixed for one build of the app.
     */
    public static final int toolbarTitleFallback = R.color.toolbarTitleFallback;
}
