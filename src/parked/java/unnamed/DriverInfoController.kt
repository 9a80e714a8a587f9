package unnamed

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Keeps one shared driver-result stream alive while subscribed. Stored and cached priorities are
 * pushed into it alongside fresh ones.
 */
class DriverInfoController(
    private val driverInfoRepository: PeriodicRefresher,
    private val driverInfoPref: DriverInfoSharedPref,
    private val driverInfoParser: DriverInfoParser
) : PollingController {
    private val cachedInfoRelay = Ur.W0<Priority>()
    private val priorityRelay = Ur.W0<Priority>()

    private lateinit var driverResult: QN1<ConfigWrapper.DriverResult>

    private var subscription: Disposable? = null

    override fun setIntervalSeconds(intervalTimeInSeconds: Int) {
        driverInfoRepository.setIntervalSeconds(intervalTimeInSeconds)
        ensureSubscribed()
    }

    override fun setMatchingPriority(matchingPriority: Priority) {
        priorityRelay.b(matchingPriority)
    }

    override val updates: QN1<ConfigWrapper.DriverResult>
        get() {
            // Reading updates subscribes only on first use. After stop() it does not resubscribe;
            // setIntervalSeconds does.
            if (!::driverResult.isInitialized) {
                ensureSubscribed()
            }
            // The stored priority is re-emitted on every read. It joins after the timestamp filter
            // and save, so it is never dropped as stale and never re-saved.
            val cachedInfo = driverInfoPref.loadPriority()
            cachedInfo?.let {
                cachedInfoRelay.b(it)
            }
            return driverResult
        }

    fun ensureSubscribed() {
        if (subscription == null) {
            driverResult = driverInfoRepository.observeState()
                .c0(EmptyResultMapper)
                .T(DriverInfoExtractor)
                .share()
                .let { driverInfoObservable: QN1<Priority> ->
                    QN1.U(
                        priorityRelay,
                        driverInfoObservable
                    )
                }
                .C(ReleaseConsumer)
                .G {
                    // Empty priorities and ones not newer than the stored timestamp are dropped.
                    // With nothing stored the threshold is 0.
                    !it.isEmpty() && it.isNewerThan(
                        driverInfoPref.loadPriority()?.getTimestamp() ?: 0L
                    )
                }
                .u {
                    // Each accepted priority becomes the new baseline for the timestamp check
                    // above.
                    driverInfoPref.savePriority(it)
                }
                .let { priorityObservable ->
                    QN1.U(
                        priorityObservable.share(),
                        cachedInfoRelay
                    )
                }
                .T {
                    driverInfoParser.parse(it)
                }
                .share()

            subscription = driverResult.u0(
                DriverResultConsumer,
                {
                    // subscription must be cleared first, or ensureSubscribed sees a non-null
                    // value and skips the rebuild.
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

    /**
     * Any throwable becomes an empty DriverInfoOptional.
     */
    private object EmptyResultMapper : FH0<Throwable, DriverInfoOptional> {
        override fun apply(throwable: Throwable): DriverInfoOptional = DriverInfoOptional.empty()
    }

    private object DriverInfoExtractor : FH0<DriverInfoOptional, Priority> {
        /**
         * Throws a NullPointerException when the optional has no driver info or no priority.
         */
        override fun apply(optional: DriverInfoOptional): Priority =
            optional.getDriverInfo()!!.getPriority()!!
    }

    private object ReleaseConsumer : YX<Priority> {
        /**
         * release() runs on every priority that reaches this consumer.
         */
        override fun accept(priority: Priority) {
            priority.release()
        }
    }

    private object DriverResultConsumer : YX<ConfigWrapper.DriverResult> {
        override fun accept(result: ConfigWrapper.DriverResult) {
            // Nothing to do; the subscription only keeps the shared stream running.
        }
    }
}
