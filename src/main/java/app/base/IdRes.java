/*
 * Gathers the view ids the app looks up, so callers name views through these fields and a removed
 * id breaks compilation here. An id finds a view only inside a layout that declares it, and
 * findViewById gives null otherwise. A constant existing here says nothing about which screen
 * holds that view.
 */
package app.base;

import com.lorrito.qszp.R;

/** View ids read by the app, each the generated R field of the resource it names. */
public final class IdRes {
    public static final int action_option_1 = R.id.action_option_1;
    /**
     * BASE_TOOLBAR, TOOLBAR and TOOLBAR_CONTAINER are three distinct ids and can't stand in for
     * each other, even though the names overlap.
     */
    public static final int BASE_TOOLBAR = R.id.BASE_TOOLBAR;
    public static final int cancelButton = R.id.cancelButton;
    public static final int chargeText = R.id.chargeText;
    public static final int close = R.id.close;
    public static final int confirm = R.id.confirm;
    public static final int confirmButton = R.id.confirmButton;
    public static final int CONTAINER = R.id.CONTAINER;
    public static final int dateCloseButton = R.id.dateCloseButton;
    public static final int dateConfirmButton = R.id.dateConfirmButton;
    /**
     * dayWheel, monthWheel and yearWheel are separate ids from wheel_day, wheel_month and
     * wheel_year further down, and a lookup succeeds only with the exact one the inflated layout
     * declares.
     */
    public static final int dayWheel = R.id.dayWheel;
    public static final int headerAnimation = R.id.headerAnimation;
    public static final int headerTitle = R.id.headerTitle;
    public static final int iv_close = R.id.iv_close;
    public static final int monthWheel = R.id.monthWheel;
    public static final int okButton = R.id.okButton;
    /**
     * option_1 to option_5 are ids distinct from action_option_1 and option_cancel.
     */
    public static final int option_1 = R.id.option_1;
    public static final int option_2 = R.id.option_2;
    public static final int option_3 = R.id.option_3;
    public static final int option_4 = R.id.option_4;
    public static final int option_5 = R.id.option_5;
    public static final int option_cancel = R.id.option_cancel;
    public static final int order_balance = R.id.order_balance;
    public static final int order_pay = R.id.order_pay;
    public static final int order_pay_label = R.id.order_pay_label;
    public static final int order_price = R.id.order_price;
    public static final int OVERLAY = R.id.OVERLAY;
    public static final int pay_icon_1 = R.id.pay_icon_1;
    public static final int pay_icon_2 = R.id.pay_icon_2;
    public static final int pay_icon_3 = R.id.pay_icon_3;
    public static final int pay_option_1 = R.id.pay_option_1;
    public static final int pay_option_2 = R.id.pay_option_2;
    public static final int pay_option_3 = R.id.pay_option_3;
    public static final int pay_sure = R.id.pay_sure;
    public static final int SAVE = R.id.SAVE;
    public static final int SHARE_FIRST = R.id.SHARE_FIRST;
    public static final int SHARE_SECOND = R.id.SHARE_SECOND;
    public static final int toast_text = R.id.toast_text;
    /**
     * This is R.id.TOOLBAR, a view id. LayoutRes.TOOLBAR is a layout id with a different value,
     * and since both are int, the compiler can't catch one passed for the other.
     */
    public static final int TOOLBAR = R.id.TOOLBAR;
    public static final int TOOLBAR_CONTAINER = R.id.TOOLBAR_CONTAINER;
    public static final int TOOLBAR_TITLE = R.id.TOOLBAR_TITLE;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int wheel_day = R.id.wheel_day;
    public static final int wheel_month = R.id.wheel_month;
    public static final int wheel_year = R.id.wheel_year;
    public static final int yearWheel = R.id.yearWheel;
}
