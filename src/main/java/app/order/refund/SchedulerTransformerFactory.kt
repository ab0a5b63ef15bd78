/*
 * Creates a fresh transformer per call that subscribes on io and delivers on Android's main
 * thread.
 */
package app.order.refund

/**********************************************************************
 * Desc: SchedulerTransformer工厂
 ***********************************************************************/
object SchedulerTransformerFactory {

    fun <T> createTransformer(): IoMainSchedulerTransformer<T> {
        return IoMainSchedulerTransformer()
    }
}
