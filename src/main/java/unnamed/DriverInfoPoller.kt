/*
 * Periodically fetches driver info from the protocol and pushes each accepted value into a
 * BehaviorSubject, which replays the latest value to new observers. setIntervalSeconds starts
 * polling only when none is running. refresh tears polling down, so the next setIntervalSeconds
 * call starts it again. A stream error restarts polling after five seconds.
 */
package unnamed

import io.reactivex.rxjava3.core.Observable as Observable2
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * Polls the driver info periodically and publishes every received value.
 */
class DriverInfoPoller(val protocol: ApiProtocol) : PeriodicRefresher {
    private var pollSubscription: Disposable? = null
    /**
     * Created with no initial value, so observers get nothing until the first poll result passes
     * the filter.
     */
    private val driverInfoSubject: BehaviorSubject<DriverInfoOptional> = BehaviorSubject.create()

    override fun observeState(): BehaviorSubject<DriverInfoOptional> =
        driverInfoSubject

    override fun setIntervalSeconds(intervalTimeInSeconds: Int) {
        if (pollSubscription == null) {
            // Zero initial delay, so the first fetch starts at once; calls made while a poll is
            // active are ignored, even if they pass a different interval.
            pollDriverInfo(0, intervalTimeInSeconds)
        }
    }

    override fun refresh() {
        // Only stops polling; nothing restarts it until setIntervalSeconds is called again.
        pollSubscription?.dispose()
        pollSubscription = null
    }

    private fun publishDriverInfo(driverInfo: DriverInfoOptional) =
        observeState().onNext(driverInfo)

    private fun pollDriverInfo(initialDelayInSeconds: Long, intervalSeconds: Int) {
        // An interval of 0 or less falls back to 300 seconds. Because flatMap is used, a slow
        // request can overlap the next tick's request.
        pollSubscription = Observable2.interval(
            initialDelayInSeconds,
            if (intervalSeconds > 0) intervalSeconds.toLong() else DEFAULT_INTERVAL_SECONDS.toLong(),
            TimeUnit.SECONDS
        )
            .flatMap { protocol.getDriverInfo().onErrorReturn(ErrorFallback) }
            .filter(NotStaleFilter)
            .doOnNext { publishDriverInfo(it) }
            .subscribe(DriverInfoLogger) {
                // Reached only for errors that ErrorFallback does not absorb; the restart
                // reassigns pollSubscription, so refresh can still stop it.
                Logger.error("error during polling driver info:,{}", it.message)
                // restart polling after a short delay
                pollDriverInfo(5, intervalSeconds)
            }
    }

    companion object {
        const val DEFAULT_INTERVAL_SECONDS = 5 * 60
    }

    /**
     * Runs as the subscriber's onNext after doOnNext, so it logs only values that were published.
     */
    object DriverInfoLogger: Consumer<DriverInfoOptional> {
        override fun accept(info: DriverInfoOptional) {
            Logger.info("new driver info received:,{}", info)
        }
    }

    object ErrorFallback: Function<Throwable, DriverInfoOptional> {
        override fun apply(t: Throwable): DriverInfoOptional =
            DriverInfoOptional()
    }

    /**
     * Empty values (the error fallback, which carries no HTTP code) are dropped, so subscribers
     * never receive them.
     */
    object NotStaleFilter: Predicate<DriverInfoOptional> {
        override fun test(t: DriverInfoOptional): Boolean =
            t.ok()
    }
}
