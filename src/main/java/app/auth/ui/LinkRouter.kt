/*
 * Maps a numeric link type plus its payload to an ARouter navigation, reading login state and
 * member info from SpCache.accessor to gate some destinations. Types 1 and 3 open the web view
 * with the payload as URL, 2 opens a product page by id, 9 treats the payload as a route path, and
 * 10 to 12 open fixed pages; any other type does nothing.
 */
package app.auth.ui

import com.alibaba.android.arouter.launcher.ARouter
import app.storage.SpCache

object LinkRouter {
    fun openLink(type: Int, linkCont: String) {
        when (type) {
            1 -> {
                ARouter.getInstance()
                    .build("/webview/webviewactivity")
                    .withString("urlpath", linkCont)
                    .withString("title", "")
                    .withBoolean("isAutoTitle", true)
                    .navigation()
            }
            2 -> {
                // linkCont must be a decimal long here; toLong throws NumberFormatException
                // otherwise.
                ARouter.getInstance().build("/mall/shopdetailactivity").withLong("id", linkCont.toLong()).navigation()
            }
            3 -> {
                ARouter.getInstance()
                    .build("/webview/webviewactivity")
                    .withString("urlpath", linkCont)
                    .withString("title", "")
                    .withBoolean("isAutoTitle", true)
                    .navigation()
            }
            9 -> {
                // These two routes need a stored token; without one the login screen opens
                // instead.
                if (linkCont == "/mall/onepayactivity" || linkCont == "/home/activitysing") {
                    val token = SpCache.accessor.getToken()
                    if (token == null) {
                        ARouter.getInstance().build("/login/loginactivity").navigation()
                    } else {
                        ARouter.getInstance().build(linkCont).navigation()
                    }
                } else if (linkCont == "/personal/memerinfoactivity") {
                    val token = if (linkCont == "/personal/memerinfoactivity") SpCache.accessor.getToken() else null
                    if (token == null) {
                        ARouter.getInstance().build("/login/loginactivity").navigation()
                    } else {
                        // With a token present, stored person info is required and a null throws
                        // here; level 2 and above go to member info, lower levels to the join
                        // page.
                        val personInfoBean = SpCache.accessor.getPersonInfo()!!
                        if (personInfoBean.levelID >= 2) {
                            ARouter.getInstance().build("/personal/memerinfoactivity").navigation()
                        } else {
                            ARouter.getInstance().build("/personal/memerjoinactivity").navigation()
                        }
                    }
                } else {
                    ARouter.getInstance().build(linkCont).navigation()
                }
            }
            // Types 10 to 12 silently do nothing when no token is stored, unlike type 9, which
            // redirects to login.
            10 -> {
                if (SpCache.accessor.getToken() != null) {
                    ARouter.getInstance().build("/mall/notificationActivity").navigation()
                }
            }
            11 -> {
                if (SpCache.accessor.getToken() != null) {
                    ARouter.getInstance()
                        .build("/order/manage")
                        .withInt("currentItem", 0)
                        .navigation()
                }
            }
            12 -> {
                if (SpCache.accessor.getToken() != null) {
                    ARouter.getInstance().build("/personal/shopcardactivity2").navigation()
                }
            }
        }
    }
}
