package app.res;

import com.lorrito.qszp.R;

/** Colour resource ids read by the app, each the generated R field of the resource it names. */
public final class ColorRes {
    public static final int accent = R.color.accent;
    public static final int accentColor = R.color.accentColor;
    public static final int background = R.color.background;
    public static final int btn_disabled = R.color.btn_disabled;
    public static final int btn_enabled = R.color.btn_enabled;
    public static final int collect_title_text = R.color.collect_title_text;
    public static final int comment_nickname = R.color.comment_nickname;
    public static final int comment_reply = R.color.comment_reply;
    public static final int coupon_highlight = R.color.coupon_highlight;
    public static final int coupon_text = R.color.coupon_text;
    public static final int cut_price = R.color.cut_price;
    public static final int dividerColor = R.color.dividerColor;
    public static final int gray_text = R.color.gray_text;
    public static final int grey = R.color.grey;
    public static final int highlightColor = R.color.highlightColor;
    public static final int L = R.color.L;
    public static final int label_text = R.color.label_text;
    public static final int O = R.color.O;
    public static final int origin_price = R.color.origin_price;
    public static final int price_active = R.color.price_active;
    public static final int price_label = R.color.price_label;
    public static final int price_original = R.color.price_original;
    public static final int price_text = R.color.price_text;
    public static final int searchText = R.color.searchText;
    public static final int submitBackground = R.color.submitBackground;
    public static final int text_highlight = R.color.text_highlight;
    public static final int text_hint = R.color.text_hint;
    public static final int text_member_name = R.color.text_member_name;
    public static final int textHighlight = R.color.textHighlight;
    public static final int textNormal = R.color.textNormal;
    public static final int title = R.color.title;
    public static final int title_text = R.color.title_text;
    public static final int toolbar = R.color.toolbar;
    public static final int toolbar_background = R.color.toolbar_background;
    public static final int toolbar_title = R.color.toolbar_title;
    public static final int top_bar_background = R.color.top_bar_background;
    public static final int top_bar_text = R.color.top_bar_text;
    public static final int TV_RED = R.color.TV_RED;
    public static final int u = R.color.u;
    public static final int y = R.color.y;
}
