package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.ui.DensityUtils;
import app.base.ResourceIdsOne;

/**
 * 工具类：性别选择（1 男，2 女），当前选中项以红色标出
 */
public class SelectableTypeDialog {

    public interface OnTypeSelectListener {
        /**
         * Receives 1 or 2. Cancel sends nothing.
         */
        void OnSelectType(int type);
    }

    /**
     * Returns a bottom-aligned, full-width dialog and does not show it; every row closes it.
     */
    public static Dialog createDialog(Context context, int selected, final OnTypeSelectListener listener) {
        final Dialog dialog = new Dialog(context, ResourceIdsOne.bottomDialog);
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        String[] names = {"男", "女", "取消"};
        for (int i = 0; i < names.length; i++) {
            final int type = i + 1;
            TextView row = new TextView(context);
            row.setText(names[i]);
            row.setTextSize(15);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(type == selected ? Color.parseColor("#F21C1C") : Color.parseColor("#333333"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type < 3 && listener != null) {
                        listener.OnSelectType(type);
                    }
                    dialog.dismiss();
                }
            });
            view.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 50f)));
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return dialog;
    }
}
