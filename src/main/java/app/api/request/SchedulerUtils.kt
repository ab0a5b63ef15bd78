/*
 * Returns a new io-to-main transformer on each call, for use with compose.
 */
package app.api.request

object SchedulerUtils {
    fun <T> ioToMain():IoMainTransformer<T> {
        return IoMainTransformer<T>()
    }
}
