package unnamed

import com.veldevia.dbx_lib.model.DataManager
import io.reactivex.rxjava3.disposables.Disposable

/** Keeps DataManager's driver in step with the server. */
class DriverRepository(private val protocol: ApiProtocol) {

    private var refreshSubscription: Disposable? = null

    /** Fetches the driver again; a refresh already running is replaced. */
    fun refresh() {
        refreshSubscription?.dispose()
        refreshSubscription = protocol.driverObservable()
            .subscribe({ holder ->
                holder.result?.let { DataManager.getInstance().setDriver(it) }
            }, { error ->
                Logger.recordException(error)
            })
    }
}
