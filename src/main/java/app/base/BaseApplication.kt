package app.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDex
import java.util.Collections
import java.util.Stack

/**
 * Tracks created activities and counts started ones to raise app-wide foreground and background
 * events. Subclasses supply init(), which runs only through initialize().
 */
abstract class BaseApplication : Application() {
    companion object {
        fun getInstance(): BaseApplication? {
            return instance
        }

        @JvmStatic
        fun getApp(): BaseApplication = instance!!

        /**
         * Null until onCreate runs.
         */
        private var instance: BaseApplication? = null
    }

    /**
     * Number of activities currently started; zero means none is in front. Counting started ones,
     * the next screen starts before the one it covers stops, so a move between screens keeps it
     * above zero.
     */
    private var startedCount = 0
    private val activityStack = Stack<Activity>()
    private val listeners: MutableList<LifecycleListener> =
        Collections.synchronizedList(ArrayList<LifecycleListener>())

    interface LifecycleListener {
        fun onEnterForeground()
        fun onEnterBackground()
    }

    inner class ActivityLifecycleTracker : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            activityStack.push(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            // Foreground fires only when the count goes from 0 to 1, and background only when it
            // goes from 1 to 0.
            startedCount++
            if (startedCount == 1) {
                synchronized(BaseApplication::class) {
                    for (listener in listeners) {
                        listener.onEnterForeground()
                    }
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {

        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount == 0) {
                synchronized(BaseApplication::class) {
                    for (listener in listeners) {
                        listener.onEnterBackground()
                    }
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

        }

        override fun onActivityDestroyed(activity: Activity) {
            // Removes by identity from any position, not only the top.
            activityStack.remove(activity)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Must run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this)
    }

    fun registerTracker() {
        val tracker = ActivityLifecycleTracker()
        registerActivityLifecycleCallbacks(tracker)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the tracker registers, so getInstance is non-null by the time callbacks fire.
        instance = this
        registerTracker()
    }

    /**
     * onCreate never calls this, so the caller decides when init runs.
     */
    fun initialize() {
        init();
    }

    abstract fun init()
}
