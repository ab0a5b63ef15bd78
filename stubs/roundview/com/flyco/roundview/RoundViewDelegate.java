// Stand-in for FlycoRoundView (not served): only what this app calls.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * Draws a view's background as a rounded GradientDrawable (with a pressed colour if one is set).
 * The rv_* layout attributes are looked up by name in the app's resources, so they take effect
 * when the app declares them (attr rv_backgroundColor, ...); a view with none of them set keeps
 * the background its layout gave it.
 */
public class RoundViewDelegate {
    private static final String[] ATTRS = {"rv_backgroundColor", "rv_backgroundPressColor",
            "rv_cornerRadius", "rv_strokeWidth", "rv_strokeColor", "rv_isRadiusHalfHeight",
            "rv_cornerRadius_TL", "rv_cornerRadius_TR", "rv_cornerRadius_BL", "rv_cornerRadius_BR"};

    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int backgroundPressColor = Integer.MAX_VALUE;
    private int cornerRadius;
    private int cornerRadiusTL;
    private int cornerRadiusTR;
    private int cornerRadiusBL;
    private int cornerRadiusBR;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean isRadiusHalfHeight;
    private boolean styled;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        readAttrs(context, attrs);
        if (styled) {
            setBgSelector();
        }
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        // Attributes are looked up by name in the app's resources here; the library declares them
        // itself, so they always apply.
        if (attrs == null) {
            return;
        }
        // obtainStyledAttributes wants the ids sorted; each id keeps its name index in the low bits.
        long[] found = new long[ATTRS.length];
        int n = 0;
        for (int i = 0; i < ATTRS.length; i++) {
            int id = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
            if (id != 0) {
                found[n++] = ((long) id << 8) | i;
            }
        }
        if (n == 0) {
            return;
        }
        Arrays.sort(found, 0, n);
        int[] ids = new int[n];
        for (int k = 0; k < n; k++) {
            ids[k] = (int) (found[k] >> 8);
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, ids);
        for (int k = 0; k < n; k++) {
            if (!ta.hasValue(k)) {
                continue;
            }
            styled = true;
            switch ((int) (found[k] & 0xff)) {
                case 0: backgroundColor = ta.getColor(k, backgroundColor); break;
                case 1: backgroundPressColor = ta.getColor(k, backgroundPressColor); break;
                case 2: cornerRadius = ta.getDimensionPixelSize(k, 0); break;
                case 3: strokeWidth = ta.getDimensionPixelSize(k, 0); break;
                case 4: strokeColor = ta.getColor(k, strokeColor); break;
                case 5: isRadiusHalfHeight = ta.getBoolean(k, false); break;
                case 6: cornerRadiusTL = ta.getDimensionPixelSize(k, 0); break;
                case 7: cornerRadiusTR = ta.getDimensionPixelSize(k, 0); break;
                case 8: cornerRadiusBL = ta.getDimensionPixelSize(k, 0); break;
                case 9: cornerRadiusBR = ta.getDimensionPixelSize(k, 0); break;
                default: break;
            }
        }
        ta.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        setBgSelector();
    }

    /** Corner radius in px. */
    public void setCornerRadius(int cornerRadius) {
        // Used as px here; the library's setter takes dp and converts it to px.
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    /** Stroke width in px. */
    public void setStrokeWidth(int strokeWidth) {
        // Used as px here; the library's setter takes dp and converts it to px.
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setIsRadiusHalfHeight(boolean isRadiusHalfHeight) {
        this.isRadiusHalfHeight = isRadiusHalfHeight;
        setBgSelector();
    }

    /** Called by the views when their size changes (a half-height radius follows the height). */
    void onSizeChanged() {
        if (styled && isRadiusHalfHeight) {
            setBgSelector();
        }
    }

    public void setBgSelector() {
        // No ripple is made here; the library, with ripple enabled (its default) on Lollipop and
        // later, wraps the shape in a RippleDrawable.
        styled = true;
        GradientDrawable normal = shape(backgroundColor);
        if (backgroundPressColor == Integer.MAX_VALUE) {
            view.setBackground(normal);
            return;
        }
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressColor));
        selector.addState(new int[]{}, normal);
        view.setBackground(selector);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (isRadiusHalfHeight) {
            drawable.setCornerRadius(view.getHeight() / 2f);
        } else if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBL > 0 || cornerRadiusBR > 0) {
            drawable.setCornerRadii(new float[]{cornerRadiusTL, cornerRadiusTL, cornerRadiusTR, cornerRadiusTR,
                    cornerRadiusBR, cornerRadiusBR, cornerRadiusBL, cornerRadiusBL});
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
