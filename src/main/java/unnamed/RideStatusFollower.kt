package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/**
 * [RideStatusTracker] over the stored ride status: between start and stop it re-emits each ride
 * status the RideDataStorageRepository publishes, starting from the one stored now.
 */
class RideStatusFollower(
    private val rideDataStorageRepository: RideDataStorageRepository
) : RideStatusTracker {

    private val statusSubject: BehaviorSubject<RideStatus> = BehaviorSubject.create()
    private var subscription: Disposable? = null

    override fun start() {
        if (subscription != null) return
        statusSubject.onNext(rideDataStorageRepository.rideStatus)
        subscription = rideDataStorageRepository.rideStatusSubject
            .subscribe({ state -> state.rideStatus?.let { statusSubject.onNext(it) } },
                { AppLogger.log("ride status follow error: ${it.message}") })
    }

    override fun stop() {
        subscription?.dispose()
        subscription = null
    }

    override fun observeStatus(): Observable<RideStatus> = statusSubject

    /** The driver status code (Driver.DriverStatus int value) of the last ride status, if any. */
    override fun getStatusCode(): Int? = statusSubject.value?.driverStatus?.intValue
}
