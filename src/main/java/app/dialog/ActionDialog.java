/*
 * Builds a dialog that opens from the bottom of the screen, fills the window's width and offers
 * three choices. Each choice passes its fixed number (1, 2 or 3) to the optional listener and then
 * dismisses the dialog. The dialog is returned without being shown, so the caller must call
 * show(). Touching outside the dialog closes it without any callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;

import app.base.IdRes;
import app.base.LayoutRes;
import app.base.ResourceIdsOne;

/**
 * 工具类：类型选择
 */
public class ActionDialog {

    /**
     * Callback for a tapped choice: index is 1 for the rounded action_option_1 view, and 2 and 3
     * for option_2 and option_3.
     */
    public interface OnActionSelectListener {
        void OnSelectType(int index);
    }

    /**
     * Each click handler captures the same final dialog that it dismisses, so the inflated view
     * belongs to this dialog only. If listener is null, a tap only closes the dialog.
     */
    public static android.app.Dialog create(Context context, OnActionSelectListener listener){
          final android.app.Dialog dialog=new android.app.Dialog(context, ResourceIdsOne.bottomDialog);
        View view=View.inflate(context, LayoutRes.dialog_action,null);
        TextView btn02,btn03;
        RoundTextView qx;
        btn02=(TextView)view.findViewById(IdRes.option_2);
        btn03=(TextView)view.findViewById(IdRes.option_3);
        qx=(RoundTextView)view.findViewById(IdRes.action_option_1);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.OnSelectType(1);
                }
                dialog.dismiss();
            }
        });
        btn02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.OnSelectType(2);
                }
                dialog.dismiss();
            }
        });
        btn03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnSelectType(3);
                }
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

        // The edited attributes take effect when they are written back here, which makes the
        // window span the full width.
        dialogWindow.setAttributes(lp);
        return dialog;

    }
}
