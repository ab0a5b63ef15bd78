/*
 * Builds a dialog that opens from the bottom and fills the window's width, for choosing how to pay
 * an order. It shows the price, lets the user pick one of three options by tapping its row, and
 * reports the chosen number, or -1 on close, to the listener. The row handlers and the confirm
 * button share the choice through the static selectedPayType, which is reset to 1 on each create.
 * The dialog cannot be closed by touching outside. The close button and a confirmed option 3 do
 * not dismiss it either, so the caller must do so.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.DrawableRes2;
import app.base.IdRes;
import app.base.LayoutRes;
import app.base.ResourceIdsOne;

/**
 * 工具类：支付类选择
 */
public class PayDialog {

    /**
     * The current choice, from 1 to 3. Because it is static, it keeps the last dialog's value
     * until create resets it.
     */
    public static int selectedPayType = 1;

    public interface OnPaySelectListener {
        void OnSelectType(int index);
    }

    public static android.app.Dialog create(Context context, final float order_price, float blance, boolean have_blance,final OnPaySelectListener listener){
        final android.app.Dialog dialog=new android.app.Dialog(context, ResourceIdsOne.bottomDialog);
        View view=View.inflate(context, LayoutRes.dialog_pay,null);
        TextView orderPrice,sure,orderPay0;
        ImageView close,pay2,pay1,pay3;
        LinearLayout pay_1,pay_2,pay_3;
        orderPrice=(TextView)view.findViewById(IdRes.order_price);
        orderPay0=(TextView)view.findViewById(IdRes.order_pay_label);
        TextView orderPay=(TextView)view.findViewById(IdRes.order_pay);
        TextView orderBlance=(TextView)view.findViewById(IdRes.order_balance);

        pay2=(ImageView)view.findViewById(IdRes.pay_icon_2);
        pay1=(ImageView)view.findViewById(IdRes.pay_icon_1);
        pay3=(ImageView)view.findViewById(IdRes.pay_icon_3);

        pay_1=(LinearLayout)view.findViewById(IdRes.pay_option_1);
        pay_2=(LinearLayout)view.findViewById(IdRes.pay_option_2);
        pay_3=(LinearLayout)view.findViewById(IdRes.pay_option_3);

        sure=(TextView)view.findViewById(IdRes.pay_sure);
        close=(ImageView)view.findViewById(IdRes.close);

        // Shown with two decimals and a ¥ sign, so 9.9 appears as ¥9.90. The orderPrice view below
        // uses the plain float text instead, 9.9.
        orderPay.setText("¥"+String.format("%.2f", order_price));
        if (have_blance) {
            // When the balance is lower than the price, row 3 stays visible but its icon is hidden
            // and the row is disabled so it cannot be chosen. When have_blance is false, the row
            // is removed entirely.
            if (blance < order_price) {
                orderBlance.setText("购物金支付 (余 " + String.format("%.2f", blance) + ") 余额不足");
                pay3.setVisibility(View.INVISIBLE);
                pay_3.setEnabled(false);
            }else{
                orderBlance.setText("购物金支付 (余 " + String.format("%.2f", blance)  + ")");
            }
        }else {
            pay_3.setVisibility(View.GONE);
        }
        //默认支付状态
        selectedPayType = 1;
        // Option 1 is preselected, so confirming without tapping a row reports 1.
        pay1.setImageResource(DrawableRes2.pay_checked);
        pay2.setImageResource(DrawableRes2.pay_unchecked);
        pay3.setImageResource(DrawableRes2.pay_unchecked);

        orderPrice.setText(order_price+"");
        // Each row marks its own icon as checked, clears the other two and records its number.
        pay_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay1.setImageResource(DrawableRes2.pay_checked);
                pay2.setImageResource(DrawableRes2.pay_unchecked);
                pay3.setImageResource(DrawableRes2.pay_unchecked);
                selectedPayType = 1;
            }
        });
        pay_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay1.setImageResource(DrawableRes2.pay_unchecked);
                pay2.setImageResource(DrawableRes2.pay_checked);
                pay3.setImageResource(DrawableRes2.pay_unchecked);
                selectedPayType = 2;
            }
        });

        pay_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay1.setImageResource(DrawableRes2.pay_unchecked);
                pay2.setImageResource(DrawableRes2.pay_unchecked);
                pay3.setImageResource(DrawableRes2.pay_checked);
                selectedPayType = 3;
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.OnSelectType(selectedPayType);
                }
                // For option 3 the dialog stays open after the callback, and the caller must
                // dismiss it.
                if (selectedPayType != 3) {
                    dialog.dismiss();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick (View v){
                // Close reports -1 but does not dismiss the dialog itself.
                if(listener!=null){
                    listener.OnSelectType(-1);
                }
                }
            });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //将对话框的宽度设为全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度全屏
        dialogWindow.setAttributes(lp);
        return dialog;

    }
}
