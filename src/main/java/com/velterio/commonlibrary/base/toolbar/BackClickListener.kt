/*
 * Sends a back-icon click to the given listener's onAction, and does nothing when that listener is
 * null.
 */
package com.velterio.commonlibrary.base.toolbar

import android.view.View

import app.ui.toolbar.item.ItemClickListener

/**
 * 返回点击事件
 */
class BackClickListener(private val itemClickListener: ItemClickListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        itemClickListener?.onAction()
    }
}
