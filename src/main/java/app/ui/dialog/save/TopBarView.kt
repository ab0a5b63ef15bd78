/*
 * A top bar built in code as a FrameLayout. Its top padding matches the status bar height. It
 * holds one 48dp horizontal row: a count text with a leading icon, a weighted space, a notice icon
 * and a more icon. Clicks on the three items go to whichever TopBarListener is set in
 * onNoticeTopOncLickListener at click time. The count text is public so callers can replace its
 * initial "0".
 */
package app.ui.dialog.save

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.textColor

import app.auth.ui.DensityUtils
import app.res.ColorRes
import app.res.DrawableRes

class TopBarView : FrameLayout {
    /**
     * Created in init. Callers update the count through it.
     */
    var mBackIcon_count: AppCompatTextView? = null
    var onNoticeTopOncLickListener: TopBarListener? = null

    /**
     * Callbacks for the count text, the notice icon and the more icon.
     */
    interface TopBarListener {
        fun onNoticeClick()
        fun onMoreClick()
        fun onCountClick()
    }

    constructor(context: Context) : super(context)

    /**
     * With only a secondary constructor, this block runs right after super(context), so the bar is
     * built during construction.
     */
    init {
        init(context)
    }

    fun init(context: Context) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The top padding reserves room under the status bar, and the end padding adds 12dp after
        // the more icon.
        setPadding(0, getStatusBarHeight(), DensityUtils.dp2px(context, 12f), 0)
        setBackgroundResource(ColorRes.top_bar_background)
        val content = LinearLayout(context)
        content.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Sets the row to a fixed 48dp height, which replaces the WRAP_CONTENT just given.
        content.layoutParams.height = DensityUtils.dp2px(context, 48f)
        content.orientation = LinearLayout.HORIZONTAL
        mBackIcon_count = AppCompatTextView(context)
        mBackIcon_count!!.setPadding(DensityUtils.dp2px(context, 16f), 0, 0, 0)
        val scanDrawable = ContextCompat.getDrawable(context, DrawableRes.top_bar_count_icon)
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so the bounds are set
        // to the intrinsic size or the icon would not show.
        scanDrawable?.setBounds(0, 0, scanDrawable.intrinsicWidth, scanDrawable.intrinsicHeight)
        mBackIcon_count!!.setCompoundDrawablesRelative(scanDrawable, null, null, null)
        mBackIcon_count!!.compoundDrawablePadding = DensityUtils.dp2px(context, 20f)
        mBackIcon_count!!.textSize=16f
        mBackIcon_count!!.textColor = ContextCompat.getColor(context, ColorRes.top_bar_text)
        mBackIcon_count!!.gravity = Gravity.CENTER_VERTICAL
        mBackIcon_count!!.paint.isFakeBoldText = true
        mBackIcon_count!!.text="0"
        mBackIcon_count!!.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).also {
            it.gravity = Gravity.CENTER_VERTICAL
        }
        mBackIcon_count!!.setOnClickListener { onNoticeTopOncLickListener?.onCountClick() }
        content.addView(mBackIcon_count)
        // A weight of 1 makes the space take all spare width, which pushes the notice and more
        // icons to the end.
        val space = Space(context)
        space.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
            it.weight = 1f
        }
        content.addView(space)
        val noticeView = AppCompatImageView(context)
        noticeView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.CENTER_VERTICAL
            it.marginEnd = DensityUtils.dp2px(context, 6f)
        }
        noticeView.setImageResource(DrawableRes.top_bar_notice_icon)
        noticeView.setOnClickListener { onNoticeTopOncLickListener?.onNoticeClick() }
        content.addView(noticeView)
        val moreView = AppCompatImageView(context)
        moreView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.CENTER_VERTICAL
        }

        moreView.setImageResource(DrawableRes.top_bar_more_icon)
        content.addView(moreView)
        moreView.setOnClickListener {  onNoticeTopOncLickListener?.onMoreClick() }
        addView(content)
    }

    /**
     * Looks up the platform dimen "status_bar_height". getIdentifier returns 0 when it is not
     * found, and the height is then 0.
     */
    fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

}
