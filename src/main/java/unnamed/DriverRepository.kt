/*
 * Fetches the driver from the server through ApiProtocol, stores it in DataManager and pushes it
 * to driverFlow subscribers. refresh starts each fetch, and fetch errors are only logged.
 */
package unnamed

import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Keeps DataManager's driver in step with the server. */
class DriverRepository(private val protocol: ApiProtocol) : DriverSource {

    /**
     * A PublishSubject replays nothing, so a subscriber only sees drivers fetched after it
     * subscribed; subscribe before calling refresh.
     */
    private val drivers = PublishSubject.create<Driver>()

    override val driverFlow: Observable<Driver> get() = drivers

    private var refreshSubscription: Disposable? = null

    /** Fetches the driver again; a refresh already running is replaced. */
    override fun refresh() {
        refreshSubscription?.dispose()
        refreshSubscription = protocol.driverObservable()
            .subscribe({ holder ->
                holder.result?.let {
                    DataManager.getInstance().setDriver(it)
                    drivers.onNext(it)
                }
            }, { error ->
                Logger.recordException(error)
            })
    }
}
