/*
 * Keeps one shared Rx pipeline that turns refreshed driver info and externally supplied priorities
 * into parsed driver results. Repository output (errors become an empty optional) is merged with
 * priorities from setMatchingPriority. Each priority is marked received and kept only when
 * non-empty and newer than the saved one, then saved. The pipeline then merges in cached
 * priorities and parses everything into results. An internal subscription keeps the stream running
 * and rebuilds it after an error, and stop disposes it.
 */
package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.PublishSubject

class DriverInfoController(
    private val driverInfoRepository: PeriodicRefresher,
    private val driverInfoPref: DriverInfoSharedPref,
    private val driverInfoParser: DriverInfoParser
) : PollingController {
    /**
     * Feeds the saved priority in after the newness filter and save step, so it is parsed without
     * being checked or saved again.
     */
    private val cachedInfoRelay = PublishSubject.create<Priority>()
    /**
     * Priorities pushed here get the same marking, newness filter and save as refreshed ones.
     */
    private val priorityRelay = PublishSubject.create<Priority>()

    /**
     * Replaced whenever ensureSubscribed finds no subscription, so callers holding an earlier
     * instance keep the old stream.
     */
    private lateinit var driverResult: Observable<ConfigWrapper.DriverResult>

    /**
     * Null means no pipeline is running; ensureSubscribed and stop both rely on this as their
     * guard.
     */
    private var subscription: Disposable? = null

    override fun setIntervalSeconds(intervalTimeInSeconds: Int) {
        driverInfoRepository.setIntervalSeconds(intervalTimeInSeconds)
        ensureSubscribed()
    }

    override fun setMatchingPriority(matchingPriority: Priority) {
        priorityRelay.onNext(matchingPriority)
    }

    /**
     * Builds the pipeline only on the first call; after stop, this method does not rebuild it.
     */
    override fun getUpdates(): Observable<ConfigWrapper.DriverResult> {
        if (!::driverResult.isInitialized) {
            ensureSubscribed()
        }
        val cachedInfo = driverInfoPref.getPriority()
        cachedInfo?.let {
            // A PublishSubject delivers only to observers already subscribed when onNext runs.
            cachedInfoRelay.onNext(it)
        }
        return driverResult
    }

    fun ensureSubscribed() {
        if (subscription == null) {
            driverResult = driverInfoRepository.observeState()
                .onErrorReturn(EmptyResultMapper)
                .map(DriverInfoExtractor)
                .share()
                .let { driverInfoObservable: Observable<Priority> ->
                    Observable.merge(
                        priorityRelay,
                        driverInfoObservable
                    )
                }
                .doOnNext(ReleaseConsumer)
                .filter {
                    // With nothing saved the timestamp falls back to 0L, so the first non-empty
                    // priority is compared against zero.
                    !it.isEmpty() && it.isNewerThan(
                        driverInfoPref.getPriority()?.getTimestamp() ?: 0L
                    )
                }
                .doOnNext {
                    driverInfoPref.savePriority(it)
                }
                .let { priorityObservable ->
                    Observable.merge(
                        priorityObservable.share(),
                        cachedInfoRelay
                    )
                }
                .map {
                    driverInfoParser.parse(it)
                }
                .share()

            // This subscription keeps the shared operators connected even when no caller
            // subscribes.
            subscription = driverResult.subscribe(
                DriverResultConsumer,
                {
                    // Clearing the field first lets ensureSubscribed pass its null check and build
                    // a fresh pipeline.
                    subscription = null
                    ensureSubscribed()
                }
            )
        }
    }

    override fun stop() {
        subscription?.dispose()
        subscription = null
    }

    fun getPref(): DriverInfoSharedPref {
        return driverInfoPref
    }

    fun getParser(): DriverInfoParser {
        return driverInfoParser
    }

    private object EmptyResultMapper : Function<Throwable, DriverInfoOptional> {
        override fun apply(throwable: Throwable): DriverInfoOptional = DriverInfoOptional.empty()
    }

    /**
     * Unwraps the priority from each optional using non-null assertions.
     */
    private object DriverInfoExtractor : Function<DriverInfoOptional, Priority> {
        override fun apply(optional: DriverInfoOptional): Priority =
            optional.getDriverInfo()!!.getPriority()!!
    }

    private object ReleaseConsumer : Consumer<Priority> {
        /**
         * markReceived() runs on every priority that reaches this consumer.
         */
        override fun accept(priority: Priority) {
            priority.markReceived()
        }
    }

    private object DriverResultConsumer : Consumer<ConfigWrapper.DriverResult> {
        override fun accept(result: ConfigWrapper.DriverResult) {
            // Nothing to do; the subscription only keeps the shared stream running.
        }
    }
}
