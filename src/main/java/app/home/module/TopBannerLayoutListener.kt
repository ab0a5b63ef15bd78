/*
 * Runs once on the pager's first layout: it unregisters itself, then moves to the first real page.
 */
package app.home.module

import android.view.ViewTreeObserver

internal class TopBannerLayoutListener(private val holder: HomeTopBannerDelegate.TopBannerHolder) :  ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        holder.viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)
        holder.viewPager.setCurrentItem(1)//设置图片从第1张开始显示，0位置为最后一张的复制
    }
}
