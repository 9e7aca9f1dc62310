package cz.mivovik.pivovary.utils.rx

import c9.f

/**
 * Groups three f instances behind one interface: ui, computation, io.
 */
interface SchedulerProvider {
    fun ui(): f
    fun computation(): f
    fun io(): f
}
