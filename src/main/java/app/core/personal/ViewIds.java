/*
 * Republishes seventeen generated R.id values as public constants, each equal to the R.id field it
 * shares a name with, so callers read view ids through this class.
 */
package app.core.personal;

import com.lorrito.qszp.R;

/** View ids read by the app, each the generated R field of the resource it names. */
public final class ViewIds {
    /**
     * Every field depends on its R.id entry existing, so removing a view id from the resources
     * breaks compilation here until the matching line goes too.
     */
    public static final int et_addr_detail = R.id.et_addr_detail;
    public static final int et_address = R.id.et_address;
    public static final int et_bank = R.id.et_bank;
    public static final int et_bank_account = R.id.et_bank_account;
    public static final int et_invoice = R.id.et_invoice;
    public static final int et_mobile = R.id.et_mobile;
    public static final int et_name = R.id.et_name;
    public static final int et_phone = R.id.et_phone;
    public static final int et_tax_number = R.id.et_tax_number;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_default = R.id.iv_default;
    public static final int ll_setdefault = R.id.ll_setdefault;
    public static final int rl_root = R.id.rl_root;
    public static final int tv_addr_start = R.id.tv_addr_start;
    public static final int tv_del = R.id.tv_del;
    public static final int tv_submit = R.id.tv_submit;
    public static final int tv_title = R.id.tv_title;
}
