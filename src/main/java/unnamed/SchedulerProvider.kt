package unnamed

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The Rx schedulers the app's background work runs on. */
object SchedulerProvider {
    @JvmStatic
    fun background(): Scheduler = Schedulers.computation()

    @JvmStatic
    fun io(): Scheduler = Schedulers.io()

    /** RxJava's own default, the one its timed operators run on. */
    @JvmStatic
    fun getDefault(): Scheduler = Schedulers.computation()
}
