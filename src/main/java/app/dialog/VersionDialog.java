package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.ui.DensityUtils;
import app.base.ResourceIdsOne;

/**
 * Offers a newer version: its number and notes, "update now", and "later" unless the update is forced.
 */
public class VersionDialog {

    public interface UpdateSelectListener {
        /** type 1: the user chose to update. */
        void OnSelectType(int type);
    }

    public static Dialog createDialog(Context context, String version, String remark, boolean isUpdate,
                                      final UpdateSelectListener listener) {
        final Dialog dialog = new Dialog(context, ResourceIdsOne.dialogStyle);
        int padding = DensityUtils.dp2px(context, 20f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("发现新版本 " + version);
        title.setTextSize(18f);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);

        TextView notes = new TextView(context);
        notes.setText(remark);
        notes.setTextSize(14f);
        notes.setTextColor(Color.parseColor("#666666"));
        notes.setPadding(0, padding / 2, 0, padding);
        root.addView(notes);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (!isUpdate) {
            TextView later = new TextView(context);
            later.setText("以后再说");
            later.setTextColor(Color.parseColor("#999999"));
            later.setPadding(padding, padding / 2, padding, padding / 2);
            later.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buttons.addView(later);
        }
        TextView update = new TextView(context);
        update.setText("立即更新");
        update.setTextColor(Color.WHITE);
        update.setBackgroundColor(Color.parseColor("#F21C1C"));
        update.setPadding(padding, padding / 2, padding, padding / 2);
        update.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
                listener.OnSelectType(1);
            }
        });
        buttons.addView(update);
        root.addView(buttons);

        dialog.setContentView(root);
        dialog.setCancelable(!isUpdate);
        dialog.setCanceledOnTouchOutside(!isUpdate);
        return dialog;
    }
}
