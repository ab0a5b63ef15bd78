/*
 * Holds drawable ids under names that callers use in place of the R names, so a drawable renamed
 * or removed breaks compilation here.
 */
package app.base;

import com.lorrito.qszp.R;

/** Drawable resource ids read by the app, each the generated R field of the resource it names. */
public final class DrawableRes2 {
    /**
     * Some fields are camel-case forms of snake-case resource names; for example, arrowDrawable
     * holds R.drawable.arrow_drawable, so a search for the resource must use the R side.
     */
    public static final int arrowDrawable = R.drawable.arrow_drawable;
    public static final int closeIcon = R.drawable.close_icon;
    public static final int order_addr_icon = R.drawable.order_addr_icon;
    public static final int order_change_failure_icon = R.drawable.order_change_failure_icon;
    public static final int order_complete_icon = R.drawable.order_complete_icon;
    public static final int order_send_goods_icon = R.drawable.order_send_goods_icon;
    public static final int order_time_icon = R.drawable.order_time_icon;
    public static final int pay_checked = R.drawable.pay_checked;
    public static final int pay_unchecked = R.drawable.pay_unchecked;
    public static final int placeholderDrawable = R.drawable.placeholder_drawable;
    public static final int share_thumb = R.drawable.share_thumb;
    public static final int toolbarBack = R.drawable.toolbar_back;
}
