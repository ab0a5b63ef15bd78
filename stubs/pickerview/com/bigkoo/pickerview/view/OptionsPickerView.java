// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served): only what this app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Up to three linked wheels (each level lists the children of the item chosen on the level
 * before) under a bar with cancel, title and confirm. It is shown over the decor view, at the
 * bottom, on a dimmed layer; confirm hands the three positions to the listener.
 */
public class OptionsPickerView<T> {
    private final PickerOptions options;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private FrameLayout overlay;
    private WheelView wheel1;
    private WheelView wheel2;
    private WheelView wheel3;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (overlay != null) {
            fillWheels();
        }
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // With no decorView set, this stub falls back to the Activity's content view and shows
        // nothing for any other context; the library falls back to the Activity window's decor
        // view.
        ViewGroup parent = options.decorView;
        if (parent == null && options.context instanceof Activity) {
            parent = ((Activity) options.context).findViewById(android.R.id.content);
        }
        if (parent == null) {
            return;
        }
        if (overlay == null) {
            overlay = createViews(parent.getContext());
            fillWheels();
        }
        // The overlay appears at once here, with no animation; the library slides the panel up
        // from the bottom.
        parent.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    public void dismiss() {
        // The overlay goes at once here; the library first plays a slide-out animation toward the
        // bottom.
        if (isShowing()) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private FrameLayout createViews(Context context) {
        FrameLayout layer = new FrameLayout(context);
        layer.setBackgroundColor(0x60000000);
        layer.setClickable(true);
        layer.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        int barHeight = dp(context, 44);
        TextView cancel = barText(context, "取消", options.cancelColor);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(context, options.titleText, options.titleColor);
        TextView submit = barText(context, "确定", options.submitColor);
        submit.setOnClickListener(this::submit);
        bar.addView(cancel, new LinearLayout.LayoutParams(-2, barHeight));
        bar.addView(title, new LinearLayout.LayoutParams(0, barHeight, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(-2, barHeight));
        panel.addView(bar, new LinearLayout.LayoutParams(-1, -2));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = wheel(context, wheels);
        wheel2 = wheel(context, wheels);
        wheel3 = wheel(context, wheels);
        panel.addView(wheels, new LinearLayout.LayoutParams(-1, -2));

        wheel1.setOnItemSelectedListener(index -> {
            wheel2.setCurrentItem(0);
            fillLevel2();
        });
        wheel2.setOnItemSelectedListener(index -> {
            wheel3.setCurrentItem(0);
            fillLevel3();
        });

        layer.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        return layer;
    }

    private TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 16);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private WheelView wheel(Context context, LinearLayout row) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(false);
        wheel.setTextSize(options.contentTextSize);
        wheel.setDividerColor(options.dividerColor);
        wheel.setTextColorCenter(options.textColorCenter);
        wheel.setTextColorOut(options.textColorOut);
        row.addView(wheel, new LinearLayout.LayoutParams(0, -2, 1f));
        return wheel;
    }

    private void fillWheels() {
        wheel1.setAdapter(new ListAdapter<>(options1Items));
        wheel1.setCurrentItem(0);
        wheel2.setCurrentItem(0);
        wheel3.setCurrentItem(0);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fillLevel2();
    }

    private void fillLevel2() {
        if (options2Items != null) {
            wheel2.setAdapter(new ListAdapter<>(childAt(options2Items, wheel1.getCurrentItem())));
        }
        fillLevel3();
    }

    private void fillLevel3() {
        if (options3Items != null) {
            List<List<T>> areas = childAt(options3Items, wheel1.getCurrentItem());
            wheel3.setAdapter(new ListAdapter<>(childAt(areas, wheel2.getCurrentItem())));
        }
    }

    private static <E> E childAt(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private void submit(View v) {
        int o1 = wheel1.getCurrentItem();
        int o2 = wheel2.getCurrentItem();
        int o3 = wheel3.getCurrentItem();
        dismiss();
        if (options1Items == null || options1Items.isEmpty() || options.optionsSelectListener == null) {
            return;
        }
        options.optionsSelectListener.onOptionsSelect(o1, options2Items == null ? 0 : o2,
                options3Items == null ? 0 : o3, v);
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** The items of one list, for one wheel. */
    private static class ListAdapter<E> implements WheelAdapter<E> {
        private final List<E> items;

        ListAdapter(List<E> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public E getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(E o) {
            return items == null ? -1 : items.indexOf(o);
        }
    }
}
