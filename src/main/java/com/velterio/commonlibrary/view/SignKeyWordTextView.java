/*
 * A text view that colors every match of a regular expression within its text. The overridden
 * setText keeps the plain string in signText and builds a SpannableStringBuilder with a
 * ForegroundColorSpan over each match. The regex and color setters re-run that path with the
 * stored text so the highlighting refreshes.
 */
package com.velterio.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.base.AttrResourceIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignKeyWordTextView extends AppCompatTextView {
    
    public String signText="";
    public String signRegex;
    public int signColor;
    
    public SignKeyWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }
    
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AttrResourceIds.SignKeyWordTextView);
        signRegex = typedArray.getString(AttrResourceIds.SignKeyWordTextView_signRegex);
        // Without a signColor attribute, matches keep the view's default text color, so nothing
        // stands out.
        signColor = typedArray.getColor(AttrResourceIds.SignKeyWordTextView_signColor, getTextColors().getDefaultColor());
        typedArray.recycle();
    }
    
    
    
    public final SpannableStringBuilder buildSpannedText() {
        SpannableStringBuilder spannableStringBuilder;
        // Empty text yields an empty builder, and a null or empty regex yields the text with no
        // spans. Pattern.compile throws PatternSyntaxException for a malformed regex.
        if(TextUtils.isEmpty(signText)){
            spannableStringBuilder= new SpannableStringBuilder("");
        }else {
            if (TextUtils.isEmpty(signRegex)) {
                spannableStringBuilder = new SpannableStringBuilder(signText);
            } else {
                
                spannableStringBuilder = new SpannableStringBuilder(signText);
                
                Matcher matcher = Pattern.compile(signRegex).matcher(signText);
                while (matcher.find()) {
                    // 每个匹配需要单独的span，同一个span对象只能附着一处
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(signColor);
                    spannableStringBuilder.setSpan(foregroundColorSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                
            }
        }
       
        
        return spannableStringBuilder;
    }
    
   
    
    @Override
    public void setText(CharSequence text, BufferType type) {
        // toString drops any spans on the incoming text, so only the regex spans appear. Null
        // becomes an empty string.
        signText = text == null ? "" : text.toString();
        super.setText(buildSpannedText(), type);
    }
    
    /**
     * 设置正则
     * @param regex
     */
    public void setSignText(String regex){
        signRegex = regex;
        // TextView.setText(CharSequence) routes back into the override above, which rebuilds the
        // spans.
        setText(signText);
    }
    
    /**
     * 设置高亮字的颜色
     * @param color
     */
    public void setSignTextColor(int color){
        signColor = color;
        setText(signText);
    }
    
    
    
}
