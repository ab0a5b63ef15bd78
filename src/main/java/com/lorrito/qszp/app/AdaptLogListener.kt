/*
 * Writes one AutoSizeLog debug line per adaptation, formatted with Locale.ENGLISH as the target's
 * fully qualified class name followed by onAdaptBefore! or onAdaptAfter!; the activity argument is
 * unused.
 */
package com.lorrito.qszp.app

import android.app.Activity
import me.jessyan.autosize.onAdaptListener
import me.jessyan.autosize.utils.AutoSizeLog
import java.util.Locale

//适配前后打印目标类名的监听器
class AdaptLogListener : onAdaptListener {
    override fun onAdaptBefore(target: Any, activity: Activity) {
        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.javaClass.name))
    }

    override fun onAdaptAfter(target: Any, activity: Activity) {
        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.javaClass.name))
    }
}
