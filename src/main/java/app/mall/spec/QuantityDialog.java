/*
 * Builds a centered dialog where the user types a quantity, prefilled with selectStr. On confirm,
 * the text is validated and a capped value is passed to OnSelectType before the dialog closes.
 * When the dialog appears, onShow2 receives the input field. With a null listener, confirm does
 * nothing.
 */
package app.mall.spec;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.res.AppThemeIds;
import app.res.LayoutRes;
import app.res.ViewIds;
import app.auth.ui.ToastHelper;

public class QuantityDialog {
    public static Dialog createQuantityDialog(Context context, String selectStr, int memorySpec, OnQuantitySelectedListener listener){
        Dialog dialog=new Dialog(context, AppThemeIds.dialogTheme);
        View view = View.inflate(context, LayoutRes.quantityDialog, null);
        TextView confirmView = view.findViewById(ViewIds.quantityConfirm);
        TextView cancelView = view.findViewById(ViewIds.quantityCancel);
        EditText quantityEdit = view.findViewById(ViewIds.quantityInput);
        quantityEdit.setText(selectStr);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    String num = quantityEdit.getText().toString();
                    // parseQuantity turns non-numeric or overflowing input into -1, so only
                    // positive integers get past this check and the parseInt calls below cannot
                    // throw.
                    if(!num.isEmpty()&&parseQuantity(num)>0){
                        // The value 100 is also the result when the entry exceeds 100 but not the
                        // stock, because that branch assigns nothing. Stock is checked first: with
                        // memorySpec 30, entering 50 gives 30 and entering 20 gives 20; with
                        // memorySpec 500, entering 150 gives 100.
                        int quantity = 100;
                        if (Integer.parseInt(num)>memorySpec){
                            ToastHelper.showMessage("库存最多可以选"+memorySpec+"件");
                            quantity = memorySpec;
                        }else if (Integer.parseInt(num)>100){
                            ToastHelper.showMessage("最多可以选100件");
                        }else {
                            quantity = Integer.parseInt(num);
                        }
                        listener.OnSelectType(quantity);
                        dialog.dismiss();
                    }else {
                        // Empty, zero, negative or non-numeric input keeps the dialog open and
                        // shows a prompt.
                        ToastHelper.showMessage("请输入有效数量");
                    }
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener!= null){
                    // The input field is passed on only once the dialog window is showing.
                    listener.onShow2(quantityEdit);
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow=dialog.getWindow();
        WindowManager.LayoutParams attrs = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(attrs);//同步到dialog上
        return dialog;
    }

    private static int parseQuantity(String num){
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public interface OnQuantitySelectedListener {
        void OnSelectType(int quantity);
        void onShow2(EditText editText);
    }
}
