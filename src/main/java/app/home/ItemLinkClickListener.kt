/*
 * On tap, passes the bound item's link type number and link content to LinkRouter.openLink.
 */
package app.home

import android.view.View
import app.auth.ui.LinkRouter
import com.velterio.commonlibrary.appdataservice.bean.EcommerceItemBean

class ItemLinkClickListener(private val bean: EcommerceItemBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        LinkRouter.openLink(bean.linkTypeNo, bean.linkCont)
    }

}
