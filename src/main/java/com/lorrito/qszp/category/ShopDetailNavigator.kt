package com.lorrito.qszp.category

import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.Good

/**
 * A function object that opens the goods detail screen by the good's id through ARouter. It
 * ignores the position and is used through its single shared instance.
 */
class ShopDetailNavigator private constructor() :
    (Int, Good) -> Unit {
    private fun openShopDetail(position: Int, good: Good) {
        ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id",good.id).navigation()
    }

    override fun invoke(position: Int, good: Good) {
        openShopDetail(position,good)
    }

    companion object {
        val instance = ShopDetailNavigator()
    }
}
