/*
 * Draws the drawable clipped to a rounded rect, over a rounded background fill and under an
 * optional border, all configured from XML in the constructor. Each onDraw converts the drawable
 * to a bitmap and wraps it in a clamped BitmapShader. The shader is scaled to cover the view and
 * shrunk by imagePadding, then used to fill a rounded rect. The border, a rounded rect or a circle
 * depending on roundRect, is drawn only when its width is positive.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.base.AttrResourceIds;

public class RoundImageRadiusView extends AppCompatImageView {
    public float mBorderRadius = 21f;
    public float mBorderWith = -1;
    public Paint imagePaint, borderPaint, backgroundPaint;
    public BitmapShader bitmapShader;
    public Matrix shaderMatrix;
    public int mBorderColor;
    public int backgroundColor;
    public float imagePadding = -1;
    public boolean roundRect = false;
    public boolean dashedBorder = false;

    public RoundImageRadiusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageRadiusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        TypedArray ta = context.obtainStyledAttributes(attrs, AttrResourceIds.RoundImageRadiusView);
        // Attribute dimensions arrive in pixels, and the fallbacks are raw pixel values, so a
        // missing borderWidth gives 0 and no border is drawn.
        mBorderRadius = ta.getDimension(AttrResourceIds.RoundImageRadiusView_borderRadius, 21);
        mBorderWith = ta.getDimension(AttrResourceIds.RoundImageRadiusView_borderWidth, 0);
        imagePadding = ta.getDimension(AttrResourceIds.RoundImageRadiusView_imagePadding, 0);
        roundRect = ta.getBoolean(AttrResourceIds.RoundImageRadiusView_roundRect, false);
        dashedBorder = ta.getBoolean(AttrResourceIds.RoundImageRadiusView_dashedBorder, false);
        mBorderColor = ta.getColor(AttrResourceIds.RoundImageRadiusView_borderColor, Color.parseColor("#ffffff"));
        backgroundColor = ta.getColor(AttrResourceIds.RoundImageRadiusView_backgroundColor, Color.parseColor("#ffffff"));
        ta.recycle();
        shaderMatrix = new Matrix();
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setDither(true);

        borderPaint.setStrokeWidth(mBorderWith);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(mBorderColor);

        if (dashedBorder) {
            DashPathEffect mEffects = new DashPathEffect(new float[]{5, 5}, 1);
            borderPaint.setPathEffect(mEffects);
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size, falling back to the view's width or height when that
     * size is zero or negative, as it is for color drawables.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {

            return ((BitmapDrawable) drawable).getBitmap();

        }

        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;

    }

    public float getmBorderRadius() {
        return mBorderRadius;
    }

    public void setmBorderRadius(float radius) {
        mBorderRadius = radius;
    }

    @Override
    public void onDraw(Canvas canvas) {

        if (getDrawable() == null) {
            return;
        }

        // The background is inset 2 pixels at the top-left and 1 at the bottom-right, and uses a
        // radius one pixel smaller than the image's.
        RectF backgroundRecf = new RectF(2,2,getWidth()-1, getHeight()-1);

        canvas.drawRoundRect(backgroundRecf, mBorderRadius - 1, mBorderRadius - 1, backgroundPaint);

        Bitmap bitmap = toBitmap(getDrawable());

        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        // Scale takes the larger ratio so the bitmap covers the view and the rounded rect cuts off
        // the excess. For a 50x80 bitmap in a 100x100 view, max(2.0, 1.25) = 2.0, so the image
        // becomes 100x160 and its lower part is clipped.
        if (!(bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight())) {

            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        float padding = 1.0f;
        // padding is the fraction of the width kept after removing imagePadding on both sides. A
        // width of 100 with imagePadding 10 gives (100 - 20) / 100 = 0.8.
        if (imagePadding != 0) {
            padding = (getWidth() - imagePadding * 2) / (getWidth() * 1.0f);
        }

        shaderMatrix.setScale(scale * padding, scale * padding);

        bitmapShader.setLocalMatrix(shaderMatrix);

        imagePaint.setShader(bitmapShader);

        // Shifting by half the removed width centers the shrunken image. With the numbers above,
        // the canvas moves 100 * 0.2 * 0.5 = 10 pixels and the rect below is 80 wide.
        canvas.translate(getWidth() * (1 - padding) * 0.5f, getWidth() * (1 - padding) * 0.5f);

        RectF rect = new RectF(0, 0, getWidth() * padding, getHeight() * padding);

        canvas.drawRoundRect(rect, mBorderRadius, mBorderRadius, imagePaint);

        if (mBorderWith > 0) {
            canvas.translate(-getWidth() * (1 - padding) * 0.5f, -getWidth() * (1 - padding) * 0.5f);
            if (roundRect) {
                canvas.drawRoundRect(0, 0, getWidth(), getHeight(), mBorderRadius, mBorderRadius, borderPaint);
            } else {
                // The radius is reduced by half the stroke width because a stroke is centered on
                // its path, which keeps the outer edge at mBorderRadius.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, mBorderRadius - mBorderWith / 2, borderPaint);
            }
        }
    }

    public void setmBorderWith(float mBorderWith) {
        this.mBorderWith = mBorderWith;
        borderPaint.setStrokeWidth(mBorderWith);
    }

    public void setmBorderColor(int mBorderColor) {
        this.mBorderColor = mBorderColor;
        borderPaint.setColor(mBorderColor);
    }
}
