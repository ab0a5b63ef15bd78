/*
 * Receives calls from page script through the methods marked JavascriptInterface and passes them
 * to callbacks the hosting screen sets, each with a type code so one callback serves several
 * actions. Share requests show a native picker dialog when a session bean is stored, and two page
 * names open native screens with the stored balance. The activity is held weakly, so calls after
 * it is gone do nothing that needs it.
 */
package app.base

import android.view.View
import android.webkit.JavascriptInterface
import app.base2.BaseActivity
import app.dialog.FavoriteDialog
import app.storage.SpCache
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference

class WebJsBridge(activity: WeakReference<BaseActivity>) {
    var activityRef: WeakReference<BaseActivity>

    /**
     * Type codes passed in: 0 for a share while no session bean is stored, 1 to 5 for the picker
     * choice, 200 for saving the invite image.
     */
    var shareCallback: ((data: String, type: Int) -> Unit)? = null

    /**
     * Type 1 carries detail data and type 2 an activity id.
     */
    var detailCallback: ((data: String, type: Int) -> Unit)? = null

    var selectTypeCallback: ((index: Int) -> Unit)? = null

    var backImgColorCallback: ((type: Boolean) -> Unit)? = null

    var loginCallback: ((isLogin: Boolean) -> Unit)? = null

    init {
        activityRef = activity
    }

    @JavascriptInterface
    fun goShareActive(activityID: String) {
        detailCallback?.invoke(activityID, 2)
    }

    @JavascriptInterface
    fun goDetail(data: String) {
        detailCallback?.invoke(data, 1)
    }

    @JavascriptInterface
    fun saveInviceImage(data: String) {
        shareCallback?.invoke(data, 200)
    }

    @JavascriptInterface
    fun share(data: String) {
        if (SpCache.getSessionBean() == null) {
            shareCallback?.invoke(data, 0)
        } else {
            // Script calls arrive off the main thread, so the dialog is built and shown on the UI
            // thread; if the activity has been collected, nothing is shown.
            activityRef.get()?.runOnUiThread {
            val dialog = FavoriteDialog.createDialog(
                activityRef.get(),
                false,
                false,
                false,
                object : FavoriteDialog.FavoriteListener {
                    override fun OnSelectType(Index: Int, favoriteDialog: View) {
                        // Only choices 1 to 5 reach shareCallback; any other index is ignored.
                        when (Index) {
                            1, 2, 3, 4, 5 -> {
                                shareCallback?.invoke(data, Index)
                            }
                        }
                    }
                })
            dialog.show()
            }
        }
    }

    @JavascriptInterface
    fun onIsLogin(isLogin: Boolean) {
        loginCallback?.invoke(isLogin)
    }

    @JavascriptInterface
    fun goSetBackImgColor(type: Boolean) {
        backImgColorCallback?.invoke(type)
    }

    @JavascriptInterface
    fun goNativePage(pageName: String) {
        when (pageName) {
            "withdraw" -> {
                // Does nothing when there is no person info or no balance. Page
                // names other than these two do nothing.
                val balance = SpCache.getPersonInfo()?.balance ?: return
                ARouter.getInstance().build("/mall/withdrawactivity")
                    .withDouble("balance", balance.toDouble()).navigation()
            }
            "money" -> {
                val balance = SpCache.getPersonInfo()?.balance ?: return
                ARouter.getInstance().build("/mall/membermoneyactivity")
                    .withDouble("balance", balance.toDouble()).navigation()
            }
        }
    }
}
