package app.res.ids;

import com.lorrito.qszp.R;

/** Drawable resource ids read by the app, each the generated R field of the resource it names. */
public final class DrawableIds {
    public static final int avatar_placeholder = R.drawable.avatar_placeholder;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int goldEquity = R.drawable.gold_equity;
    public static final int ic_checked = R.drawable.ic_checked;
    public static final int ic_crcle = R.drawable.ic_crcle;
    public static final int ic_true = R.drawable.ic_true;
    public static final int ic_unchecked = R.drawable.ic_unchecked;
    public static final int silverEquity = R.drawable.silver_equity;
}
