/*
 * Fluent helper that styles ranges of one Spannable with size, color, bold, strikethrough and
 * italic spans; every apply method returns the same builder for chaining. setText must run first:
 * it copies the input into a SpannableStringBuilder that all later calls mutate in place, and
 * getText or build throw while it is unset. Two methods shrink the font when a measured stretch of
 * text is wider than 120 dp, picking a size from a fixed table. Colors are resource ids resolved
 * through BaseApplication's context.
 */
package app.auth.ui

import android.graphics.Rect
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.util.Log
import androidx.core.content.ContextCompat
import app.base.BaseApplication

class SpanBuilder {
    private var text: Spannable? = null

    fun setText(str: Spannable): SpanBuilder {
        // Empty input is replaced by the placeholder "xxx", so later ranges must fit three
        // characters rather than zero.
        text = if (TextUtils.isEmpty(str)) {
            SpannableStringBuilder("xxx")
        } else {
            SpannableStringBuilder(str)
        }
        return this
    }

    fun getText(): Spannable {
        // Throws NullPointerException if setText has not been called yet.
        return text!!
    }

    fun build(): Spannable = getText()

    /**
     * Measures measureStart..measureEnd at measureTextSize sp but styles start..end, so the two
     * ranges may differ; all indexes must lie within the current text or setSpan throws.
     */
    fun applyAdaptiveStyle(start: Int, end: Int, measureStart: Int, measureEnd: Int,
                           measureTextSize: Int, size: Int, color: Int, bold: Boolean, useColorSpan: Boolean): SpanBuilder {
        val textBounds = Rect()
        val textPaint = TextPaint()
        textPaint.textSize = DensityUtils.sp2px(
            BaseApplication.getApp()!!.getApplicationContext(),
            measureTextSize
        ).toFloat()
        // With no text set, nothing is measured, the width stays 0, the size stays at size, and
        // the span block below is skipped too.
        val textStr = text?.subSequence(measureStart, measureEnd)
        textStr?.let { textPaint.getTextBounds(it.toString(), 0, it.length, textBounds) }
        // The width is the tight bounds of the measured substring, in pixels.
        val maxWidth = textBounds.width().toFloat()
        val maxCriticalWidth = DensityUtils.dip2px(
            BaseApplication.getApp()!!.getApplicationContext(),
            120F
        )
        var finalTextSize = size
        
        // Text wider than the threshold gets a smaller size, depending on how far it exceeds it
        if (useColorSpan) {
            if (maxWidth > maxCriticalWidth) {
                // Differences are in pixels: if dip2px maps 120 dp to 360 px, a 420 px wide
                // measure exceeds it by 60 and picks 14 here or 30 in the other branch.
                val difference = maxWidth - maxCriticalWidth
                when {
                    difference <=  40 -> finalTextSize = 16
                    difference <= 120 -> finalTextSize = 14
                    else -> finalTextSize = 12
                }
            }
        } else {
            if (maxWidth > maxCriticalWidth) {
                val difference = maxWidth - maxCriticalWidth
                when {
                    difference <=  40 -> finalTextSize = 38
                    difference <= 120 -> finalTextSize = 30
                    else -> finalTextSize = 24
                }
            }
        }
        
        // Size spans use INCLUSIVE_INCLUSIVE so text inserted at either edge takes the size, color
        // extends only at the end, and bold does not extend at all.
        text?.let {
            it.setSpan(
                AbsoluteSizeSpan(DensityUtils.sp2px(BaseApplication.getApp(), finalTextSize)),
                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getApp()!!, color)),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            if (bold) {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Logs measured width, threshold and chosen size on every call.
        Log.i("=NullsetSpan=", "=" + maxWidth + "==" + maxCriticalWidth + "==" + finalTextSize.toFloat())
        // When useColorSpan is set, a TextColorSpan with the chosen size and the color resource id
        // is added over the same range as well.
        if (useColorSpan) {
            text?.setSpan(
                TextColorSpan(finalTextSize.toFloat(), color), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * Same as applyAdaptiveStyle, but measures the styled range itself at size sp and always uses
     * the 38/30/24 table.
     */
    fun applyAdaptiveSize(start: Int, end: Int, size: Int, color: Int, bold: Boolean, useColorSpan: Boolean): SpanBuilder {
        val textBounds = Rect()
        val textPaint = TextPaint()
        textPaint.textSize = DensityUtils.sp2px(
            BaseApplication.getApp()!!.getApplicationContext(),
            size
        ).toFloat()
        val textStr = text?.subSequence(start, end)
        textStr?.let { textPaint.getTextBounds(it.toString(), 0, it.length, textBounds) }
        val maxWidth = textBounds.width().toFloat()
        val maxCriticalWidth = DensityUtils.dip2px(
            BaseApplication.getApp()!!.getApplicationContext(),
            120F
        ).toFloat()
        var finalTextSize = size
        
        // Text wider than the threshold gets a smaller size, depending on how far it exceeds it
        if (maxWidth > maxCriticalWidth) {
            val difference = maxWidth - maxCriticalWidth
            when {
                difference <=  40 -> finalTextSize = 38
                difference <= 120 -> finalTextSize = 30
                else -> finalTextSize = 24
            }
        }
        
        text?.let {
            it.setSpan(
                AbsoluteSizeSpan(DensityUtils.sp2px(BaseApplication.getApp(), finalTextSize)),
                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getApp()!!, color)),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            if (bold) {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (useColorSpan) {
            text?.setSpan(
                TextColorSpan(finalTextSize.toFloat(), color), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * Unlike applySpStyle, the size here goes through DensityUtils.dip2px instead of sp2px before
     * becoming an absolute pixel size.
     */
    fun applyDpStyle(start: Int, end: Int, size: Int, color: Int, bold: Boolean): SpanBuilder {
        text?.let {
            it.setSpan(
                AbsoluteSizeSpan(DensityUtils.dip2px(BaseApplication.getApp(), size)),
                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getApp()!!, color)),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            if (bold) {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return this
    }

    /**
     * setSpan and applySpecificStyle are aliases of applyDpStyle; inside the class, it.setSpan
     * calls still reach Spannable.setSpan on the text.
     */
    fun setSpan(start: Int, end: Int, size: Int, color: Int, bold: Boolean) = applyDpStyle(start, end, size, color, bold)
    fun applySpecificStyle(start: Int, end: Int, size: Int, color: Int, bold: Boolean) = applyDpStyle(start, end, size, color, bold)

    fun applySpStyle(start: Int, end: Int, size: Int, color: Int, bold: Boolean): SpanBuilder {
        text?.let {
            it.setSpan(
                AbsoluteSizeSpan(DensityUtils.sp2px(BaseApplication.getApp(), size)),
                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getApp()!!, color)),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            if (bold) {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return this
    }

    /**
     * Adds the same three spans as applySpStyle, then optionally strikethrough and an italic
     * style.
     */
    fun applyStyleFlags(start: Int, end: Int, size: Int, color: Int,
                        bold: Boolean, strikethrough: Boolean, italic: Boolean): SpanBuilder {
        text?.let {
            it.setSpan(
                AbsoluteSizeSpan(DensityUtils.sp2px(BaseApplication.getApp(), size)),
                start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            it.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getApp()!!, color)),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            if (bold) {
                it.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (strikethrough) {
            text?.setSpan(
                StrikethroughSpan(), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // italic adds a BOLD_ITALIC style, so the range also renders bold even when bold is false.
        if (italic) {
            text?.setSpan(
                StyleSpan(Typeface.BOLD_ITALIC), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    /**
     * Adds only a bold span when bold is true; this and the other single-span methods do nothing
     * when no text is set.
     */
    fun applyBold(start: Int, end: Int, bold: Boolean): SpanBuilder {
        if (bold) {
            text?.setSpan(
                StyleSpan(Typeface.BOLD),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    fun applyColor(start: Int, end: Int, color: Int): SpanBuilder {
        text?.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getApp()!!, color)),
            start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return this
    }

    /**
     * Size is dip2px of size, applied as an absolute pixel size, matching applyDpStyle.
     */
    fun applyDpSize(start: Int, end: Int, size: Int): SpanBuilder {
        text?.setSpan(
            AbsoluteSizeSpan(DensityUtils.dip2px(BaseApplication.getApp(), size)),
            start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return this
    }
}

/**
 * Exposes text as a property outside the class: reading throws before any set, and assigning goes
 * through setText, including the empty-input placeholder.
 */
var SpanBuilder.text: Spannable get() = getText(); set(value) { setText(value) }
