/*
 * Builds a dialog that opens from the bottom and fills the window's width, offering five numbered
 * choices and a cancel entry. Each choice passes its fixed number, 1 to 5, to the optional
 * listener and then dismisses the dialog. Cancel and touches outside the dialog close it without
 * any callback. The dialog is returned without being shown, so the caller must call show().
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.base.IdRes;
import app.base.LayoutRes;
import app.base.ResourceIdsOne;

/**
 * 工具类：类型选择
 */
public class TypeSelectDialog {

    /**
     * index is the option's position: 1 for option_1 through 5 for option_5. Cancel never calls
     * this.
     */
    public interface OnTypeSelectListener {
        void OnSelectType(int index);
    }

    /**
     * If listener is null, every button still closes the dialog. Each handler captures the final
     * dialog, so the inflated view serves this one dialog only.
     */
    public static android.app.Dialog create(Context context, OnTypeSelectListener listener){
        final android.app.Dialog dialog=new android.app.Dialog(context, ResourceIdsOne.bottomDialog);
        View view=View.inflate(context, LayoutRes.dialog_type_select,null);
        TextView btn1,btn2,btn3,btn4,btn5,btn6;
        btn1=(TextView)view.findViewById(IdRes.option_1);
        btn2=(TextView)view.findViewById(IdRes.option_2);
        btn3=(TextView)view.findViewById(IdRes.option_3);
        btn4=(TextView)view.findViewById(IdRes.option_4);
        btn5=(TextView)view.findViewById(IdRes.option_5);
        btn6=(TextView)view.findViewById(IdRes.option_cancel);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.OnSelectType(1);
                }
                dialog.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.OnSelectType(2);
                }
                dialog.dismiss();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnSelectType(3);
                }
                dialog.dismiss();
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnSelectType(4);
                }
                dialog.dismiss();

            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnSelectType(5);
                }
                dialog.dismiss();

            }
        });
        // Cancel only dismisses, so the caller cannot tell it apart from a touch outside the
        // dialog.
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //将对话框的宽度设为全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度全屏

        // Writing the attributes back applies the full-width setting along with the bottom gravity
        // set above.
        dialogWindow.setAttributes(lp);
        return dialog;

    }
}
