/*
 * Moves subscription work for an Observable onto one scheduler and delivery of its items onto
 * another. Subclasses fix which pair is used.
 */
package app.order.refund

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

/**********************************************************************
 * Desc: Observable的变换
 ***********************************************************************/
abstract class SchedulerTransformer<T>(private val subscribeOnScheduler: Scheduler,
                                       private val observeOnScheduler: Scheduler) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // subscribeOn applies to upstream subscription wherever it sits in the chain, while
        // observeOn switches only what follows it.
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
    }
}
