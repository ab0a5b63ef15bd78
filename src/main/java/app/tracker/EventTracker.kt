package app.tracker

import android.app.Activity
import android.app.Application

/**
 * Keeps the pages that are open, by class name, in the order they were registered.
 */
class EventTracker private constructor() {

    private val pages = ArrayList<String>()
    private var application: Application? = null

    /** Called once at start, when the user has accepted the first guide. */
    fun init(application: Application) {
        this.application = application
    }

    fun register(activity: Activity) {
        synchronized(pages) { pages.add(activity.javaClass.name) }
    }

    fun unregister(activity: Activity) {
        synchronized(pages) { pages.remove(activity.javaClass.name) }
    }

    companion object {
        private val instance = EventTracker()

        @JvmStatic
        fun getInstance(): EventTracker = instance
    }
}
