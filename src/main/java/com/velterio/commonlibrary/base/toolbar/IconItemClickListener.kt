/*
 * Forwards a click on an ICON right-side item to onItemClick2, passing its list index, its tag and
 * the image view stored at construction.
 */
package com.velterio.commonlibrary.base.toolbar

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import app.ui.toolbar.item.ItemClickListener

/**
 * 图标点击事件
 */
class IconItemClickListener(
    private val itemClickListener: ItemClickListener,
    private val position: Int,
    private val item: BaseToolBarLayout.ToolBarRightItem,
    private val view: AppCompatImageView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemClickListener.onItemClick2(position, item.tag, view)
    }
}
