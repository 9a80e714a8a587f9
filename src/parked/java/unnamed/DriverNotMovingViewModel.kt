/*
 * Backs a driver-not-moving screen by turning several Rx streams into observable state. The
 * constructor subscribes to connection state, driver-not-moving notifications and requests, and
 * also to airport zone dialogs, which are logged to analytics and mapped into dialog items. Each
 * subscription is registered with addDisposable. Results are posted into connectionState,
 * notificationState and dialogState for the screen to observe. Portal requests go out through
 * requestSubject.
 */
package unnamed

import android.app.Application
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingListener
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingRepository
import com.veldevia.dbx_lib.model.DriverPortalRequestParams
import io.reactivex.rxjava3.kotlin.subscribeBy

internal class DriverNotMovingViewModel(
    private val connectionRepository: StateFlowProvider,
    private val driverNotMovingRepository: DriverNotMovingListener,
    airportZoneRepository: AirportZoneRepository,
    application: Application,
    analyticsManager: AnalyticsTracker
) :
    DriverPortalViewModel(application, analyticsManager),
    ViewModelContract {

    override val connectionState = MutableLiveData<StateFlowProvider.State>()
    override val notificationState = MutableLiveData<DriverNotMovingRepository.DriverNotMovingNotificationType>()
    /**
     * Holds either a mapped dialog item or the placeholder Any that observeDialog sets.
     */
    val dialogState = MutableLiveData<Any>()

    init {
        subscribeConnection()
        subscribeDriverNotMoving()
        subscribeRequests()
        addDisposable(
            airportZoneRepository
                .dialogObservable
                .subscribe(
                    {
                        // Each dialog is tracked with its title, subtitle and caption before it is
                        // posted, so analytics records it even when no observer is attached.
                        analyticsManager.trackDialogShown(
                            it.title(),
                            it.subtitle(),
                            it.caption()
                        )
                        dialogState.postValue(it.mapToDialog())
                    }, {
                        // After an error from the dialog stream, the repository listener is
                        // removed and this subscription delivers no more dialogs.
                        airportZoneRepository.removeListener()
                    })
        )
    }

    override fun registerLifecycle(lifecycle: LifecycleHolder) {
        // Detaches only the dialogState observers owned by this lifecycle; connectionState and
        // notificationState are untouched.
        dialogState.removeObservers(lifecycle)
    }

    override fun observeDialog(lifecycleOwner: LifecycleHolder, observer: (Any) -> Unit) {
        // Replaces the stored value with a fresh Any before observing, so the last posted dialog
        // is overwritten and the observer can get this placeholder instead of a stale dialog.
        dialogState.setValue(Any())
        dialogState.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    /**
     * A non-empty subtitle becomes the top-centered message, and a non-empty caption then becomes
     * the secondary message. Without a subtitle, a non-empty caption becomes the message. If both
     * are null or empty, the dialog shows only its title.
     */
    private fun DialogMedia.mapToDialog(): DBXDialogItem {
        return DBXDialogItem
            .Builder()
            .title(title())
            .cancelable(true)
            .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .apply {
                val subTitle = subtitle()
                if (subTitle != null && subTitle.isNotEmpty()) {
                    // top | center horizontal
                    gravity(49)
                    message(subtitle())
                    val caption = caption()
                    if (caption != null && caption.isNotEmpty()) {
                        secondaryMessage(caption)
                    }
                } else {
                    val caption = caption()
                    if (caption != null && caption.isNotEmpty()) {
                        message(caption)
                    }
                }
            }
            .build()
    }

    /**
     * Returns Unit and takes no action.
     */
    override fun launchPortal() = Unit

    private fun subscribeConnection() {
        connectionRepository
            .stateFlow
            .subscribeOn(SchedulerProvider.background())
            .subscribeBy(
                onError = { handleConnectionError(it) },
                onNext = { handleConnectionState(it) }
            ).also {
                addDisposable(it)
            }
    }

    private fun subscribeDriverNotMoving() {
        driverNotMovingRepository
            .observeNotificationType()
            .map { type -> Pair<Boolean, DriverNotMovingRepository.DriverNotMovingNotificationType?>(true, type) }
            .d0(Pair(false, null))
            .doOnError { Logger.error("driver not moving Observable Error: ${it.message}") }
            .subscribe { it ->
                it.second?.let {
                    Logger.info("DriverNotMovingRepository. on driver not moving notification. type: {}", it)
                    notificationState.postValue(it)
                } ?: Logger.debug("DriverNotMovingRepository. on driver not moving notification. type: null")
            }.also {
                addDisposable(it)
            }
    }

    private fun handleConnectionError(it: Throwable) {
        Logger.error("Connection Observable Error: ${it.message}")
        // Resubscribes after logging so that connection updates resume; every retry registers
        // another disposable.
        subscribeConnection()
    }

    private fun handleConnectionState(connectionState: StateFlowProvider.State) {
        // postValue is used because the stream is subscribed on the background scheduler.
        this.connectionState.postValue(connectionState)
    }

    override fun sendPortalRequest(event: String, redirectToUrl: String?) {
        // Wraps the event and the optional redirect URL and pushes them onto the inherited
        // requestSubject.
        requestSubject.onNext(DriverPortalRequestParams(event, redirectToUrl))
    }
}
