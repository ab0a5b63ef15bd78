/*
 * Builds one toolbar menu entry as a FrameLayout. bind reads a ToolBarRightItem, creates a round
 * badge from its description and color fields, then adds an icon or text child plus the badge,
 * depending on item.type. Clicks on that child are forwarded to mOnItemClickListener with the
 * bound position and tag. setIconResource and setBadgeText change those children afterwards, so
 * they only take effect once bind has created them.
 */
package app.ui.toolbar.item

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.textColor
import app.base.ColorRes
import app.auth.ui.DensityUtils
import com.velterio.commonlibrary.base.toolbar.BaseToolBarLayout.ToolBarRightItem
import com.velterio.commonlibrary.view.RoundNewTextView

class MenuItemView : FrameLayout {
    /**
     * Set only when bind handles ICON_TAG and stays null otherwise, so setIconResource throws in
     * that case.
     */
    var iconView: AppCompatImageView? = null
    var mContext : Context? = null
    /**
     * Replaced by a newly created badge on every bind call.
     */
    var badgeView: RoundNewTextView? = null
    constructor(context : Context) : super(context) {
        mContext = context
    }

    /**
     * Chainable; throws a Throwable when no icon exists yet, that is, before an ICON_TAG bind.
     */
    fun setIconResource(resId : Int) : MenuItemView {
        if (iconView != null) {
            iconView?.setImageResource(resId)
        } else {
            throw Throwable("imageIcon is null")
        }
        return this
    }

    fun setBadgeText(text : String): MenuItemView {
        badgeView?.text = text
        // text must parse as an Int, or toInt throws NumberFormatException; "2" shows the badge,
        // while "0" or "-1" hides it, and INVISIBLE still reserves its space.
        if (text.toInt() > 0) {
            badgeView?.visibility = View.VISIBLE
        } else {
            badgeView?.visibility = View.INVISIBLE
        }
        return this
    }

    var mOnItemClickListener: ItemClickListener? = null
        set(value) {
            field = value
        }

    fun bind(item : ToolBarRightItem, position : Int) {
        val self = this@MenuItemView
        self.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).
        also {
            // Width wraps content, and the height is fixed to 48dp, replacing the MATCH_PARENT
            // passed above.
            it.height = DensityUtils.dpToPx(context, 48f)
        }

        //bind badge
        val badgeView : RoundNewTextView = RoundNewTextView(mContext)
        this.badgeView = badgeView
        // An 18dp square pinned to the top-end corner with a 3dp top margin; the 18dp radius below
        // makes it round.
        badgeView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            .also {
                it.width = DensityUtils.dpToPx(mContext, 18f)
                it.height = DensityUtils.dpToPx(mContext, 18f)
                it.gravity = Gravity.TOP or Gravity.END
                it.topMargin = DensityUtils.dpToPx(mContext, 3f)
            }
        badgeView.gravity = Gravity.CENTER
        badgeView.setRadius(DensityUtils.dpToPx(mContext, 18f))
        // Same rule as setBadgeText: description must be numeric; "5" shows "5", while "0" hides
        // the badge without setting any text.
        if (item.description.toInt() > 0) {
            badgeView.visibility = View.VISIBLE
            badgeView.text = item.description
        } else {
            badgeView.visibility = View.INVISIBLE
        }
        // extraFloat doubles as the badge text size; zero or a negative value falls back to 10.
        if (item.extraFloat > 0) {
            badgeView.textSize = item.extraFloat
        } else {
            badgeView.textSize = 10f
        }
        badgeView.setPadding(DensityUtils.dpToPx(mContext, 3f),
            DensityUtils.dpToPx(mContext, 2f),
            DensityUtils.dpToPx(mContext, 3f),
            DensityUtils.dpToPx(mContext, 2f))

        // extraInt and sortOrder are read as color resource ids for the badge background and text;
        // a value of 0 selects the ColorRes defaults.
        if (item.extraInt != 0) {
            badgeView.setBackColor(ContextCompat.getColor(context, item.extraInt))
        } else {
            badgeView.setBackColor(ContextCompat.getColor(context, ColorRes.BACKGROUND_DEFAULT))
        }

        if (item.sortOrder != 0) {
            badgeView.textColor = ContextCompat.getColor(context, item.sortOrder)
        } else {
            badgeView.textColor = (ContextCompat.getColor(context,
                ColorRes.TEXT_DEFAULT))
        }

        // Clears children from any earlier bind; TITLE_CENTER, TITLE_LEFT, TEXT and ICON add
        // nothing afterwards, so the view ends up empty.
        removeAllViews()
        when (item.type) {
            ItemType.ICON_TAG -> {
               val iconView = AppCompatImageView(mContext!!).also {
                   it.setImageResource(item.iconResId)
               }
                this.iconView = iconView
                val iconViewLayout = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    .also {
                        it.gravity = Gravity.CENTER_VERTICAL
                        it.marginEnd = DensityUtils.dpToPx(mContext, 6f)
                    }
                iconView.layoutParams = iconViewLayout
                iconView.tag = item.tag
                // The click passes the iconView field, which holds the icon from the latest bind;
                // if no listener is set, the click throws a Throwable.
                iconView.setOnClickListener({it ->
                    mOnItemClickListener?.let {listener ->
                        listener.onItemClick2(position, item.tag, this@MenuItemView.iconView!!)
                    } ?: let {
                        throw Throwable("mItemOnclickListener is null please check on")
                    }
                })
                addView(iconView)
                // The badge is added last, so the FrameLayout draws it on top of the icon.
                addView(badgeView)
            }
            ItemType.TEXT_TAG -> {
                val textView = RoundNewTextView(mContext)
                // Same forwarding as in the icon branch, but this TextView is passed as the
                // clicked view.
                textView.setOnClickListener({ it ->
                    mOnItemClickListener?.let {listener ->
                        listener.onItemClick2(position, item.tag, textView)
                    } ?: let {
                        throw Throwable("mItemOnclickListener is null please check on")
                    }
                })
                addView(textView)
                addView(badgeView)
            }
            ItemType.TITLE_CENTER -> {

            }
            ItemType.TITLE_LEFT -> {

            }
            ItemType.TEXT -> {

            }
            ItemType.ICON -> {

            }
        }
    }

}
