package app.core.mall;

import com.lorrito.qszp.R;

/** View ids read by the app, each the generated R field of the resource it names. */
public final class ViewIds {
    public static final int tv_income_money = R.id.tv_income_money;
    public static final int tv_order_count = R.id.tv_order_count;
}
