/*
 * Gathers the layout ids the app inflates. Each goes to setContentView or a LayoutInflater, never
 * to findViewById, and a layout removed breaks compilation here.
 */
package app.base;

import com.lorrito.qszp.R;

/** Layout resource ids read by the app, each the generated R field of the resource it names. */
public final class LayoutRes {
    public static final int BASE = R.layout.base;
    public static final int bottomDialog = R.layout.bottom_dialog;
    public static final int datePickerDialog = R.layout.date_picker_dialog;
    public static final int dialog_action = R.layout.dialog_action;
    public static final int dialog_date_picker = R.layout.dialog_date_picker;
    public static final int dialog_pay = R.layout.dialog_pay;
    public static final int dialog_type_select = R.layout.dialog_type_select;
    public static final int headerView = R.layout.header_view;
    public static final int loginDialogLayout = R.layout.login_dialog_layout;
    public static final int okDialog = R.layout.ok_dialog;
    public static final int SHARE_POPUP = R.layout.share_popup;
    public static final int softKeyboardLayout = R.layout.soft_keyboard_layout;
    public static final int toast_layout = R.layout.toast_layout;
    /**
     * Shares its name with IdRes.TOOLBAR but holds R.layout.toolbar, a different resource and
     * value; both are int, so a mix-up still compiles.
     */
    public static final int TOOLBAR = R.layout.toolbar;
}
