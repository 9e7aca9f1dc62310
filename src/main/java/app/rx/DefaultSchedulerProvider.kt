/*
 * Supplies RxJava's standard computation and io schedulers plus the Android main-thread scheduler,
 * the pair applySchedulers uses for background work and UI delivery.
 */
package app.rx

import cz.mivovik.pivovary.utils.rx.SchedulerProvider
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DefaultSchedulerProvider: SchedulerProvider{

    override fun computation(): Scheduler {
        return Schedulers.computation()
    }

    override fun io(): Scheduler {
        return Schedulers.io()
    }

    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

}
