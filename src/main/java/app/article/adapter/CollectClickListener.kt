/*
 * Opens the shop detail route through ARouter when tapped, passing the bound good's id as a long
 * extra named id.
 */
package app.article.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.velterio.commonlibrary.appdataservice.bean.GoodList

class CollectClickListener(val goodList: GoodList) : View.OnClickListener {

    override fun onClick(v: View?) {
        ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id", goodList.id)
            .navigation()
    }
}
