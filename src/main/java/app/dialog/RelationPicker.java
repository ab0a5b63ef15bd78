/*
 * Shows a single-column options wheel of relation categories and reports the choice as a numeric
 * code plus its label. A lazily created singleton fills the shared static option list once.
 * showPicker builds and displays a fresh picker on every call, styled with fixed colours and
 * attached to the given decor view.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class RelationPicker {
    /**
     * Filled only by initOptions, which getInstance runs once; calling initOptions again would
     * append duplicates.
     */
    public static List<String> relationOptions = new ArrayList<>();

    public static List getRelationOptions(){
        return relationOptions;
    }

    public interface OnRelationSelectListener {
        void onRelationSelected(int selected, String condition);
    }
    public static volatile RelationPicker instance;
    /**
     * Double-checked locking on the volatile field creates the instance and fills the options
     * while holding the class lock.
     */
    public static RelationPicker getInstance(){
        if (instance == null) {
            synchronized (RelationPicker.class) {
                if (instance == null) {
                    instance = new RelationPicker();
                    initOptions();
                }
            }
        }
        return instance;
    }
    public static void initOptions(){
        relationOptions.add("所有关系");
        relationOptions.add("黄金权益用户");
        relationOptions.add("白银权益用户");
        relationOptions.add("普通用户");
    }

    public void showPicker(OnRelationSelectListener listener, Context context, ViewGroup decorView){
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (listener != null){
                    // Maps list position to a code: 1 gives 3, 2 gives 2 and 3 gives 1, while
                    // position 0 keeps 0. The label at that position is passed along with the
                    // code.
                    int result = 0;
                    if (options1 == 1){
                        result = 3;
                    } else if (options1 == 2) {
                        result = 2;
                    }else if (options1 == 3) {
                        result = 1;
                    }
                    listener.onRelationSelected(result, (String) getRelationOptions().get(options1));
                }
            }
        }).setTitleText("选择关系")
                .setDecorView(decorView)
                .setTitleColor(Color.parseColor("#656565"))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.parseColor("#016D6A"))
                .setContentTextSize(15).setCancelColor(Color.parseColor("#656565")).setSubmitColor(Color.parseColor("#333333"))
                .setTextColorOut(Color.parseColor("#939391")).setDividerColor(Color.parseColor("#D7D7D7")).build();

        // Uses the shared static list directly, so it shows whatever the singleton has filled in.
        pvOptions.setPicker(relationOptions);
        pvOptions.show();
    }
}
