/*
 * A text view whose background is a GradientDrawable built from XML attributes or setters. It uses
 * a fill color, a stroke width and color, and either one radius for every corner or four separate
 * corner radii. Each setter stores its value and calls updateBackground, which creates a fresh
 * drawable, installs it as the background and invalidates. onDraw only delegates to the text view.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.base.AttrResourceIds;

public class RoundNewTextView extends AppCompatTextView {
    
    
    public int borderWidth = 0;
    public int backColor = -1;//边框背景
    public int borderColor = -1;
    public int radius = 0;//圆角半径
    public int topLeftRadius = 0;
    public int topRightRadius = 0;
    public int bottomLeftRadius = 0;
    public int bottomRightRadius = 0;
    
    public RoundNewTextView(Context context) {
        this(context, null);
    }
    
    public RoundNewTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle as the default style attribute keeps the platform's text view
        // styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }
    
    public RoundNewTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrResourceIds.RoundNewTextView);
        backColor = ta.getColor(AttrResourceIds.RoundNewTextView_backColor, Color.parseColor("#ffffff"));
        borderColor = ta.getColor(AttrResourceIds.RoundNewTextView_borderColor, Color.parseColor("#ffffff"));

        // getDimensionPixelSize rounds dimensions to whole pixels. Each dimension defaults to 0,
        // and both colors default to white.
        borderWidth = ta.getDimensionPixelSize(AttrResourceIds.RoundNewTextView_borderWidth, 0);


        radius = ta.getDimensionPixelSize(AttrResourceIds.RoundNewTextView_radius, 0);

        topLeftRadius = ta.getDimensionPixelSize(AttrResourceIds.RoundNewTextView_topLeftRadius, 0);

        topRightRadius = ta.getDimensionPixelSize(AttrResourceIds.RoundNewTextView_topRightRadius, 0);

        bottomLeftRadius = ta.getDimensionPixelSize(AttrResourceIds.RoundNewTextView_bottomLeftRadius, 0);
        this.bottomRightRadius =ta. getDimensionPixelSize(AttrResourceIds.RoundNewTextView_bottomRightRadius, 0);
        ta.recycle();
        setupBackground(context);
    }
    
    public final void setupBackground(Context context) {

        updateBackground();
        
    }
    
    public final void updateBackground() {
        GradientDrawable roundDrawable = new GradientDrawable();

        
        roundDrawable.setShape(GradientDrawable.RECTANGLE);
        roundDrawable.setColor(backColor);

        roundDrawable.setStroke(borderWidth,borderColor);
        

        // Separate corner radii are used only when radius is 0 and at least one corner is
        // non-zero. Otherwise radius applies to all four corners, so radius 5 with a top-left of 8
        // still gives every corner 5, and all zeros give square corners.
        if (radius==0&&(topRightRadius!=0||topLeftRadius!=0||bottomLeftRadius!=0||bottomRightRadius!=0)) {
           
            // setCornerRadii takes x and y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so each value is written twice to make circular corners. A top-left of
            // 8 alone gives {8,8,0,0,0,0,0,0}.
            float [] radiusF = {0,0,0,0,0,0,0,0};
            radiusF[0] = topLeftRadius;
            radiusF[1] = topLeftRadius;

            radiusF[2] = topRightRadius;
            radiusF[3] = topRightRadius;

            radiusF[4] = bottomRightRadius;
            radiusF[5] = bottomRightRadius;

            radiusF[6] = bottomLeftRadius;
            radiusF[7] = bottomLeftRadius;
            roundDrawable.setCornerRadii(radiusF);

        }else{
            roundDrawable.setCornerRadius(radius);
        }
        // This replaces any background set from XML or elsewhere.
        setBackground(roundDrawable);
        invalidate();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
      
        super.onDraw(canvas);
        
    }
    
    // 以下为对外提供方法

    public void setRadius(int value) {
        radius = value;
        updateBackground();
    }

    public void setTL_radius(int TL_radius) {
        this.topLeftRadius = TL_radius;
        updateBackground();
    }


    public void setTR_radius(int TR_radius) {
        this.topRightRadius = TR_radius;
        updateBackground();
    }


    public void setBL_radius(int BL_radius) {
        this.bottomLeftRadius = BL_radius;
        updateBackground();
    }

    public void setBR_radius(int BR_radius) {
        this.bottomRightRadius = BR_radius;
        updateBackground();
    }


    public void setBoderWidth(int boderWidth) {
        this.borderWidth = boderWidth;
        updateBackground();
    }
    public void setBackColor(int color) {
        this.backColor= color;
        updateBackground();
    }
    public void setBorderColor(int color) {
        this.borderColor= color;
        updateBackground();
    }


}
