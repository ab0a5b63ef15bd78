/*
 * Supplies the default footer for every SmartRefreshLayout: a ClassicsFooter with 20-size
 * drawables. AppApplocation registers the shared instance once in onCreate.
 */
package com.lorrito.qszp.app

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

class RefreshFooterCreator:DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return ClassicsFooter(context).setDrawableSize(20f)
    }
    companion object{
        val instance=RefreshFooterCreator()
    }
}
