/*
 * Supplies the default header for every SmartRefreshLayout. Each call first sets the layout's
 * primary colours, then returns a new ClassicsHeader, so every refresh layout gets its own header
 * view with those colours applied.
 */
package com.lorrito.qszp.app

import android.content.Context
import com.just.agentweb.R
import com.scwang.smartrefresh.header.WaterDropHeader
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class RefreshHeaderCreator:DefaultRefreshHeaderCreator{
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        layout.setPrimaryColorsId(R.color.white, com.lorrito.qszp.R.color.colorSecondary)//主题颜色，背景+字体
        val waterDropHeader = WaterDropHeader(context)
        return ClassicsHeader(context)
    }

    companion object{
        val instance=RefreshHeaderCreator()
    }

}
