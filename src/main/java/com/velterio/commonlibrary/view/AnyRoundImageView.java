/*
 * Image view that clips its picture to a rectangle with four separately sized corner radii, and
 * paints a filled rounded shape in a border color underneath. The constructor reads the radii and
 * color from styled attributes; a nonzero overall radius replaces all four corners. onDraw builds
 * both paths fresh on every pass.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.AttrResourceIds;
import app.base.ColorRes;

public class AnyRoundImageView extends AppCompatImageView {
    public float cornerRadius = 0;
    public float topLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomLeftRadius = 0;
    public float bottomRightRadius = 0;
    public int borderColor;
    public Paint borderPaint;

    /**
     * Delegates with default style 0.
     */
    public AnyRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no drawable nothing is drawn, not even the filled shape.
        if (getDrawable() == null) {
            return;
        }

        Path path = new Path();
        Path innerPath = new Path();
        // Path.addRoundRect takes an x and a y radius per corner, clockwise from top left, so each
        // radius appears twice.
        float[] radii = new float[]{
                topLeftRadius, topLeftRadius,//左上
                topRightRadius, topRightRadius,//右上
                bottomRightRadius, bottomRightRadius,//右下
                bottomLeftRadius, bottomLeftRadius //左下
        };
        path.addRoundRect(0, 0, getWidth(), getHeight(), radii, Path.Direction.CW);
        // The inner shape is inset by one pixel on every side. Its fill is drawn before clipping,
        // so it sits behind the image and shows wherever the image leaves it uncovered.
        innerPath.addRoundRect(1, 1, getWidth() - 1, getHeight() - 1, radii, Path.Direction.CW);
        canvas.drawPath(innerPath, borderPaint);
        // Clipping after the fill and before super.onDraw limits only the image to the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public AnyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray t = context.obtainStyledAttributes(attrs, AttrResourceIds.anyRoundImageView);
        topLeftRadius = t.getDimensionPixelSize(AttrResourceIds.anyRoundImageViewTopLeftRadius, 0);
        topRightRadius = t.getDimensionPixelSize(AttrResourceIds.anyRoundImageViewTopRightRadius, 0);
        bottomLeftRadius = t.getDimensionPixelSize(AttrResourceIds.anyRoundImageViewBottomLeftRadius, 0);
        bottomRightRadius = t.getDimensionPixelSize(AttrResourceIds.anyRoundImageViewBottomRightRadius, 0);
        // Example: an overall radius of 8 px with a top-left radius of 4 px gives all four corners
        // 8 px, because a nonzero overall value wins.
        cornerRadius = t.getDimensionPixelSize(AttrResourceIds.anyRoundImageViewCornerRadius, 0);
        if (cornerRadius != 0) {
            topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = cornerRadius;
        }
        // Falls back to the default border color resource when the attribute is absent.
        borderColor = t.getColor(AttrResourceIds.anyRoundImageViewBorderColor, context.getResources().getColor(ColorRes.defaultBorderColor));
        // Recycled only after every read; the TypedArray must not be used after this.
        t.recycle();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
    }
}
