/*
 * Exposes colour ids by Java name. Each field copies one generated R.color id under exactly the
 * resource's own name, whether snake_case or camelCase. Other classes named ColorRes in
 * app.shop.common and app.shop.mall hold different members.
 */
package app.res2;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorRes {
    public static final int actionText = R.color.actionText;
    public static final int bankTitleColor = R.color.bankTitleColor;
    public static final int colorAccent = R.color.colorAccent;
    public static final int colorActive = R.color.colorActive;
    public static final int colorButtonText = R.color.colorButtonText;
    public static final int colorDetail = R.color.colorDetail;
    public static final int colorHint = R.color.colorHint;
    public static final int colorInactive = R.color.colorInactive;
    public static final int colorLabel = R.color.colorLabel;
    public static final int colorPrice = R.color.colorPrice;
    public static final int colorText = R.color.colorText;
    public static final int colorTitle = R.color.colorTitle;
    public static final int contentColor = R.color.contentColor;
    public static final int highlightText = R.color.highlightText;
    public static final int labelText = R.color.labelText;
    public static final int moneyColor = R.color.moneyColor;
    /**
     * price_color and priceColor read two separate colour resources, not one resource under two
     * names. Changing one price colour leaves the other as it was.
     */
    public static final int price_color = R.color.price_color;
    public static final int priceColor = R.color.priceColor;
    public static final int stepDoneBackground = R.color.stepDoneBackground;
    public static final int subColor = R.color.subColor;
    public static final int titleColor = R.color.titleColor;
    /**
     * toolbarBackground reads a different resource from toolbar_background in
     * app.res.ids.ColorIds.
     */
    public static final int toolbarBackground = R.color.toolbarBackground;
}
