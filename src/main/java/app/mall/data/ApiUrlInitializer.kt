/*
 * Sets the six host constants in UrlConstants to fixed values, some of them empty, and then
 * enables GlobalFlags; it should run before any request reads these hosts.
 */
package app.mall.data

import app.base.UrlConstants
import app.flags.GlobalFlags
import app.base.mvvm.MvvmActivity

internal object ApiUrlInitializer {

    fun initUrls(baseActivity: MvvmActivity) {
        UrlConstants.HOST_ECOMMERCE = "https://ecommerce.mall.example/"
        UrlConstants.HOST_MALL = "https://ecommerce.mall.example/"
        UrlConstants.HOST_COMM = " https://generic.mall.example/"
        UrlConstants.HOST_RESERVED = ""
        UrlConstants.HOST_WEB = "https://web.mall.example/"
        UrlConstants.HOST_SPARE = ""
        GlobalFlags.setEnabled(true)
    }
}
