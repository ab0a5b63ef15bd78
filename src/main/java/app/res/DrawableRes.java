/*
 * Maps Java names onto drawable ids, so callers write DrawableRes.x instead of R.drawable.x. Each
 * field copies one generated id, so renaming or removing a drawable breaks the build in this
 * class. Another class named DrawableRes in app.res2 has different members, so the import decides
 * which set a caller gets.
 */
package app.res;

import com.lorrito.qszp.R;

/** Drawable resource ids read by the app, each the generated R field of the resource it names. */
public final class DrawableRes {
    public static final int alipay_icon = R.drawable.alipay_icon;
    /**
     * avatarPlaceholder (avatar_placeholder) and default_avatar below are two different drawables,
     * so a caller that needs a fallback image has to choose one of them.
     */
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int back_icon = R.drawable.back_icon;
    /**
     * backIcon and back_icon both read R.drawable.back_icon and hold the same id. Changing that
     * one resource changes both, and comparing the two fields is always true.
     */
    public static final int backIcon = R.drawable.back_icon;
    public static final int bg_coupon = R.drawable.bg_coupon;
    public static final int bg_coupon_discount = R.drawable.bg_coupon_discount;
    public static final int coupon_bg = R.drawable.coupon_bg;
    public static final int coupon_bg_usage = R.drawable.coupon_bg_usage;
    public static final int coupon_bg_usage_marked = R.drawable.coupon_bg_usage_marked;
    public static final int coupon_corner_type2 = R.drawable.coupon_corner_type2;
    public static final int coupon_corner_type3 = R.drawable.coupon_corner_type3;
    public static final int default_avatar = R.drawable.default_avatar;
    /**
     * Field names do not always match resource names: camelCase fields such as goldBadge read
     * snake_case resources (gold_badge), so search by the R name when tracing a drawable.
     */
    public static final int goldBadge = R.drawable.gold_badge;
    public static final int ic_back = R.drawable.ic_back;
    public static final int ic_bell_search = R.drawable.ic_bell_search;
    public static final int ic_collect = R.drawable.ic_collect;
    public static final int ic_collect_status = R.drawable.ic_collect_status;
    public static final int ic_collected = R.drawable.ic_collected;
    public static final int ic_coupon_selected = R.drawable.ic_coupon_selected;
    public static final int ic_coupon_unselected = R.drawable.ic_coupon_unselected;
    public static final int ic_income_history = R.drawable.ic_income_history;
    /**
     * The minus and plus icons come as separate enabled and disabled ids, and the caller picks
     * between them. icAdd, icAddGray, icMinus and icMinusGray below are a further set that reads
     * other resources.
     */
    public static final int ic_minus_disabled = R.drawable.ic_minus_disabled;
    public static final int ic_minus_enabled = R.drawable.ic_minus_enabled;
    public static final int ic_nick_name_badge = R.drawable.ic_nick_name_badge;
    public static final int ic_plus_disabled = R.drawable.ic_plus_disabled;
    public static final int ic_plus_enabled = R.drawable.ic_plus_enabled;
    public static final int ic_praise = R.drawable.ic_praise;
    public static final int ic_praised = R.drawable.ic_praised;
    public static final int ic_share = R.drawable.ic_share;
    public static final int ic_take_active = R.drawable.ic_take_active;
    public static final int ic_take_inactive = R.drawable.ic_take_inactive;
    public static final int icAdd = R.drawable.ic_add;
    public static final int icAddGray = R.drawable.ic_add_gray;
    public static final int icMinus = R.drawable.ic_minus;
    public static final int icMinusGray = R.drawable.ic_minus_gray;
    public static final int moreIcon = R.drawable.more_icon;
    /**
     * pay_selected and pay_unselected are two distinct drawable ids, so showing a selection means
     * swapping one id for the other.
     */
    public static final int pay_selected = R.drawable.pay_selected;
    public static final int pay_unselected = R.drawable.pay_unselected;
    public static final int paySuccessBackIcon = R.drawable.pay_success_back_icon;
    public static final int qcodeBackIcon = R.drawable.qcode_back_icon;
    public static final int scanIcon = R.drawable.scan_icon;
    public static final int searchIcon = R.drawable.search_icon;
    public static final int silverBadge = R.drawable.silver_badge;
    public static final int top_bar_count_icon = R.drawable.top_bar_count_icon;
    public static final int top_bar_more_icon = R.drawable.top_bar_more_icon;
    public static final int top_bar_notice_icon = R.drawable.top_bar_notice_icon;
    public static final int wechat_pay_icon = R.drawable.wechat_pay_icon;
}
