/*
 * Inflates a single item layout and adds it as this layout's only child, keeping the share text
 * view in mShareTextView so outside code can reach it. The avatar, title and count views are
 * looked up but held only in locals.
 */
package com.velterio.mall.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.ui.dialog.save.ExpandableEditView
import com.velterio.commonlibrary.view.RoundImageRadiusView
import app.res.LayoutRes
import app.res.ViewIds

class VideoRightLayout : LinearLayout {

    var mVideoRightItemOnclick : VideoRightItemClickListener? = null
    var mShareTextView : AppCompatTextView? = null

    // 赋值不会被保存
    var dialog : ExpandableEditView? = null
        set(value) {}

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // Set before the view has a parent; a parent that adds this view from XML supplies its own
        // params instead.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,  // 宽度为包裹内容
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Inflating with a null root drops the layout_ attributes on the item's root view, so
        // addView gives it default LinearLayout params.
        val inflate = LayoutInflater.from(context).inflate(LayoutRes.videoRightItem, null)
        val avatarImage = inflate.findViewById<RoundImageRadiusView>(ViewIds.avatarImage)
        val titleText = inflate.findViewById<AppCompatTextView>(ViewIds.titleText)
        val countText = inflate.findViewById<AppCompatTextView>(ViewIds.countText)
        mShareTextView = inflate.findViewById<AppCompatTextView>(ViewIds.shareText)
        addView(inflate)
    }

    interface VideoRightItemClickListener{

    }
}
