package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.DataManager
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Presenter of the main (map) screen: night mode, mock location checks, the heat map layer the
 * map draws; attached to the screen between onCreate and finish.
 */
class MainPresenter(
    private val context: Context,
    private val locationTracker: ILocationTracker,
    private val mockLocationDetector: MockLocationDetector,
    private val citySelection: CitySelectionContract,
) {

    private var viewRef: WeakReference<MainView>? = null

    private val heatMapsData = MutableLiveData<HeatMapsViewData>()

    private val heatMapsClear = MutableLiveData<Boolean?>()

    val view: MainView?
        get() = viewRef?.get()

    private var heatMaps: Disposable? = null

    /**
     * The attached screen starts the rides service and binds to it, and gets the heat map cells
     * the poller publishes (its cells carry no labels, so no text sizes).
     */
    fun attachView(view: MainView) {
        viewRef = WeakReference(view)
        heatMaps = citySelection.getCitiesFlow().subscribe { onHeatMapsData(HeatMapsViewData(true, HeatMapData(it.data), 0, 0)) }
        view.startRideService()
    }

    fun detachView() {
        heatMaps?.dispose()
        viewRef?.clear()
        viewRef = null
    }

    private var started = false

    /**
     * A mock location found while a ride is active logs the driver out.
     */
    fun onStart() {
        started = true
        val view = view ?: return
        if (view.isInActiveOrder() && isMockLocationDetected()) {
            view.logOutDueToMockLocationDetected()
        }
    }

    fun onStop() {
        started = false
    }

    fun isStarted(): Boolean = started

    /**
     * Back at idle the map follows the driver again.
     */
    fun onIdle() {
        view?.onRecenterMap()
    }

    fun onHomeClicked() {
        Logger.log("main screen: home (drawer) clicked")
    }

    /**
     * The night mode stored in the settings (PrefsHelper.setNightMode), as an AppCompatDelegate
     * mode. Nothing stored (0) or an unknown value means day.
     */
    fun getNightMode(): Int {
        return when (val stored = PrefsHelper.getNightModeSetting(context)) {
            AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY -> stored
            else -> AppCompatDelegate.MODE_NIGHT_NO
        }
    }

    /**
     * A mock location counts only where the system settings forbid mock locations: either a mock
     * fix is remembered for this run or the last fix is itself a mock.
     */
    fun isMockLocationDetected(): Boolean {
        val systemSettings = DataManager.getInstance().systemSetting
        if (systemSettings == null || systemSettings.isMockLocationsAllowed) {
            return false
        }
        return mockLocationDetector.isMockLocationActive() ||
            mockLocationDetector.isMockLocation(locationTracker.getLastLocation())
    }

    fun onHeatMapsData(data: HeatMapsViewData) {
        heatMapsData.postValue(data)
    }

    fun onHeatMapsCleared(clear: Boolean) {
        heatMapsClear.postValue(clear)
    }

    fun observeHeatMapsData(owner: LifecycleOwner, observer: (HeatMapsViewData) -> Unit) {
        heatMapsData.observe(owner) { observer(it) }
    }

    fun observeHeatMapsClear(owner: LifecycleOwner, observer: (Boolean?) -> Unit) {
        heatMapsClear.observe(owner) { observer(it) }
    }
}
