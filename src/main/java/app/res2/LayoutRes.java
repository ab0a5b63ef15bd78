/*
 * Names layout ids for inflation and setContentView calls, each copied from one generated R.layout
 * id. Field spelling is mixed (activity_apply_refund, activityOrderDetail, REFUND_ACTIVITY,
 * SelectRefundGoods), so callers must use the exact field name. The resource behind each field is
 * its snake_case form.
 */
package app.res2;

import com.lorrito.qszp.R;

/** Layout resource ids read by the app, each the generated R field of the resource it names. */
public final class LayoutRes {
    public static final int activity_apply_refund = R.layout.activity_apply_refund;
    public static final int activityOrderDetail = R.layout.activity_order_detail;
    public static final int activityOrderManage = R.layout.activity_order_manage;
    public static final int activityRefundDetailInputNo = R.layout.activity_refund_detail_input_no;
    public static final int checkLogiscs = R.layout.check_logiscs;
    public static final int drawBill = R.layout.draw_bill;
    public static final int imagePickItem = R.layout.image_pick_item;
    public static final int layoutDetailTail = R.layout.layout_detail_tail;
    public static final int layoutGoodsItem = R.layout.layout_goods_item;
    public static final int layoutStoreItem = R.layout.layout_store_item;
    public static final int layoutTop = R.layout.layout_top;
    public static final int order_item_view = R.layout.order_item_view;
    public static final int orderChildLayout = R.layout.order_child_layout;
    public static final int orderDetailLayout = R.layout.order_detail_layout;
    public static final int orderListFragment = R.layout.order_list_fragment;
    /**
     * REFUND_ACTIVITY reads refund_activity, which is a different layout from
     * activity_apply_refund above.
     */
    public static final int REFUND_ACTIVITY = R.layout.refund_activity;
    public static final int refundGoodsItem = R.layout.refund_goods_item;
    public static final int refundSuccessLayout = R.layout.refund_success_layout;
    public static final int SelectRefundGoods = R.layout.select_refund_goods;
    public static final int wheelDialogLayout = R.layout.wheel_dialog_layout;
}
