/*
 * Exposes two methods to JavaScript in a WebView and turns them into Kotlin callbacks. goDetail
 * passes a position to the detail listener. share reports type 0 at once when no user info is
 * stored. Otherwise it shows a FavoriteDialog on the main thread and reports the type 1 to 5 that
 * the user picks.
 */
package com.velterio.mall.interfaces

import app.base2.BaseActivity
import app.dialog.FavoriteDialog
import app.storage.SpCache
import android.os.Handler
import android.os.Looper

import java.lang.ref.WeakReference

class AndroidInterface(context: WeakReference<BaseActivity>) {

    var mOnDetailListener: ((position: Int) -> Unit)? = null

    fun setOnDetailListener(listener: ((position: Int) -> Unit)?) {
        mOnDetailListener = listener
    }

    var mOnShareTypeListener: ((to: String, type: Int) -> Unit)? = null

    fun setOnShareTypeListener(listener: ((to: String, type: Int) -> Unit)?) {
        mOnShareTypeListener = listener
    }

    fun Destory() {}

    private var context: WeakReference<BaseActivity> = context

    @android.webkit.JavascriptInterface
    fun goDetail(position: Int) {
        mOnDetailListener?.invoke(position)
    }

    @android.webkit.JavascriptInterface
    fun share(data: String) {
        if (SpCache.accessor.getUserInfo() == null) {
            mOnShareTypeListener?.invoke(data, 0)
        } else {
            // Posted to the main looper because the dialog must be built on the UI thread. The
            // activity is taken from the weak reference only when the post runs.
            Handler(Looper.getMainLooper()).post {
            FavoriteDialog.createDialog(
                context.get(), false, false, false
            ) { type, v ->
                when (type) {
                    1 -> {
                        mOnShareTypeListener?.invoke(data, 1)
                    }

                    2 -> {
                        mOnShareTypeListener?.invoke(data, 2)
                    }

                    3 -> {
                        mOnShareTypeListener?.invoke(data, 3)
                    }

                    4 -> {
                        mOnShareTypeListener?.invoke(data, 4)
                    }

                    5 -> {
                        mOnShareTypeListener?.invoke(data, 5)
                    }
                }
            }.show()
            }
        }
    }
}
