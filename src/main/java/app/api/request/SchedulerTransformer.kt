/*
 * Base ObservableTransformer that moves subscription onto one scheduler and delivery onto another,
 * both fixed at construction.
 */
package app.api.request

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

abstract class SchedulerTransformer<T>(subscribleOnScheduler:Scheduler, observeOnScheduler:Scheduler):ObservableTransformer<T, T> {
    
    val observeScheduler:Scheduler
    val subscribeScheduler:Scheduler
    init {
        this.subscribeScheduler = subscribleOnScheduler
        this.observeScheduler = observeOnScheduler
    }
    
    /**
     * subscribeOn sets where the upstream work runs, and observeOn switches downstream callbacks
     * to the second scheduler.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(this.subscribeScheduler).observeOn(this.observeScheduler)
    }
}
