package unnamed

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingListener
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingRepository
import com.veldevia.dbx_lib.model.DriverPortalRequestParams
import org.koin.java.KoinJavaComponent.inject

/**
 * The view model every driver screen (BaseDriverActivity) shares: its dialogs, the loading
 * state, the driver-portal deep link (which ends in a url to open), the connection state for the
 * offline bar and the driver-not-moving warnings.
 */
class ViewModelContract(
    application: Application,
    analyticsManager: AnalyticsTracker,
) : DriverPortalViewModel(application, analyticsManager) {

    /** Resolved on first use, so screens that never show the offline bar do not need it. */
    private val connectionStatus = inject<StateFlowProvider>(StateFlowProvider::class.java)
    private val notMovingListener = inject<DriverNotMovingListener>(DriverNotMovingListener::class.java)

    /** The connection state for the offline bar. */
    val connectionState: LiveData<StateFlowProvider.State> by lazy {
        toLiveData(connectionStatus.value.stateFlow)
    }

    /** The driver-not-moving warnings. */
    val notMovingState: LiveData<DriverNotMovingRepository.DriverNotMovingNotificationType> by lazy {
        toLiveData(notMovingListener.value.observeNotificationType())
    }

    private val gpsDisruptionMonitor = inject<GpsDisruptionMonitor>(GpsDisruptionMonitor::class.java)

    /**
     * Whether the GPS is disrupted now (GpsDisruptionMonitor). It holds the monitor's current
     * value from the first read, so it is never null.
     */
    val gpsDisruption: LiveData<Boolean> by lazy {
        val disrupted = gpsDisruptionMonitor.value.disruptedFlow
        MutableLiveData(disrupted.value ?: false).also { live ->
            addDisposable(disrupted.observeOn(AndroidSchedulers.mainThread()).subscribe { live.value = it })
        }
    }

    init {
        // The driver screens do not run the portal lifecycle (onCreate), so requests are
        // subscribed here.
        subscribeRequests()
    }

    /** Dialogs the view model asks the screen to show. */
    fun observeDialogRequests(lifecycleOwner: LifecycleOwner, observer: (Any) -> Unit) {
        getDialogItems().observe(lifecycleOwner) { observer(it) }
    }

    /** Urls the screen should open (the driver portal's redirect). */
    fun observeOpenUrl(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit) {
        observeUrlRedirects(lifecycleOwner, observer)
    }

    /** Drops the dialog observer observeDialogRequests attached for this screen. */
    fun unbind(lifecycleOwner: LifecycleOwner) {
        getDialogItems().removeObservers(lifecycleOwner)
    }

    /**
     * Logs [eventName] and asks for the driver portal link; the link, with [redirectToParams]
     * appended, comes back through observeOpenUrl.
     */
    fun logDeepLinkEvent(eventName: String, redirectToParams: String?) {
        getRequestSubject().onNext(DriverPortalRequestParams(eventName, redirectToParams))
    }

    override fun launchPortal() {
        getRequestSubject().onNext(DriverPortalRequestParams())
    }
}
