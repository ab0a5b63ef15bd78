package app.tracker

import android.app.Activity
import android.app.Application

/**
 * Page tracking for analytics, which can't be had here: a plain stand-in that records nothing.
 */
class EventTracker private constructor() {

    /** Called once at start, when the user has accepted the first guide. */
    fun init(application: Application) {}

    fun register(activity: Activity) {}

    fun unregister(activity: Activity) {}

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance(): EventTracker = instance
    }
}
