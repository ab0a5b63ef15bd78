package app.api.request

import i.a.i_2
import i.a.l_2
import i.a.m_2
import io.reactivex.Scheduler

abstract class SchedulerTransformer<T>(subscribleOnScheduler:Scheduler, observeOnScheduler:Scheduler):m_2<T, T> {
    
    val observeScheduler:Scheduler
    val subscribeScheduler:Scheduler
    init {
        this.subscribeScheduler = subscribleOnScheduler
        this.observeScheduler = observeOnScheduler
    }
    
    /**
     * Upstream is subscribed on subscribeScheduler, and items are delivered downstream on
     * observeScheduler.
     */
    override fun apply(upstream: i_2<T>): l_2<T> {
        return upstream.subscribeOn(this.subscribeScheduler).observeOn(this.observeScheduler)
    }
}
