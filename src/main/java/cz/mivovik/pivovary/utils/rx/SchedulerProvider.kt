package cz.mivovik.pivovary.utils.rx

import io.reactivex.Scheduler

/**
 * Groups three Scheduler instances behind one interface: ui, computation, io.
 */
interface SchedulerProvider {
    fun ui(): Scheduler
    fun computation(): Scheduler
    fun io(): Scheduler
}
