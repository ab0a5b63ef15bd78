package app.tracker

import android.app.Activity

/**
 * Keeps the pages that are open, by class name, in the order they were registered.
 */
class EventTracker private constructor() {

    private val pages = ArrayList<String>()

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
