/*
 * Holds another set of drawable ids under Java names, each copied from one R.drawable id. Some are
 * renamed to camelCase, for example drawableStatusDone reads drawable_status_done.
 */
package app.res2;

import com.lorrito.qszp.R;

/** Drawable resource ids read by the app, each the generated R field of the resource it names. */
public final class DrawableRes {
    public static final int arrow = R.drawable.arrow;
    /**
     * checked/unchecked and selectedDrawable/unselectedDrawable are two independent pairs of
     * resources.
     */
    public static final int checked = R.drawable.checked;
    public static final int drawableStatusDone = R.drawable.drawable_status_done;
    public static final int drawableStatusWait = R.drawable.drawable_status_wait;
    public static final int ic_arrow_right_list_18dp = R.drawable.ic_arrow_right_list_18dp;
    public static final int iconComment = R.drawable.icon_comment;
    public static final int iconGray = R.drawable.icon_gray;
    public static final int iconHead = R.drawable.icon_head;
    public static final int iconSuccess = R.drawable.icon_success;
    public static final int iconWaiting = R.drawable.icon_waiting;
    public static final int selectedDrawable = R.drawable.selected_drawable;
    public static final int unchecked = R.drawable.unchecked;
    public static final int unselectedDrawable = R.drawable.unselected_drawable;
}
