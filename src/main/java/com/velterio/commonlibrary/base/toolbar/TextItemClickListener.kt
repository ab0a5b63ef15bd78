/*
 * Forwards a click on a TEXT right-side item to onItemClick2, passing its list index, its tag and
 * the RoundNewTextView stored at construction.
 */
package com.velterio.commonlibrary.base.toolbar

import android.view.View

import com.velterio.commonlibrary.view.RoundNewTextView

import app.ui.toolbar.item.ItemClickListener

/**
 * 顶部文本点击事件
 */
class TextItemClickListener(
    private val itemClickListener: ItemClickListener,
    private val position: Int,
    private val item: BaseToolBarLayout.ToolBarRightItem,
    private val view: RoundNewTextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemClickListener.onItemClick2(position, item.tag, view)
    }
}
