/*
 * Backs the app-volume settings screen. On construction it sets the toolbar title and the toggle
 * title from media strings, then publishes the saved volume to observers, followed by each user
 * change. User changes enter through onVolumeLevelChanged and are tracked and saved before they
 * reach volumeLevel. The saved value is emitted once and is neither tracked nor saved again. The
 * subscription is registered with addDisposable.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import com.veldevia.dbx_lib.features.media.MediaRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class VolumeSettingsViewModel(
    val sharedPrefs: VolumeControlPrefs,
    private val mediaRepository: MediaRepository,
    application: Application,
    private val analyticsManager: AnalyticsTracker
) : DriverPortalViewModel(application, analyticsManager), VolumeSettingsActions {
    private val volumeLevel: MutableLiveData<Int> = MutableLiveData()
    private val toggleTitle: MutableLiveData<String> = MutableLiveData()
    private val volumeSubject: PublishSubject<Int> = PublishSubject.create()

    init {
        setupVolumeSubscriptions()
    }

    private fun setupVolumeSubscriptions() {
        screenState.value = ToolbarState(
            mediaRepository.getString("driver.settings.app_volume.title"),
            true
        )
        toggleTitle.value = mediaRepository.getString("driver.settings.app_volume.custom_volume.toggle_title")

        // Emits the stored volume once, so observers see it before any user change.
        val notFromUser = Observable.just(sharedPrefs.volume)
        val subscription = Observable.merge(
            notFromUser,
            volumeSubject.doOnNext { volumeLevel: Int ->
                analyticsManager.trackLevel(volumeLevel)
                // Saving happens before the value reaches volumeLevel, so prefs and UI agree.
                sharedPrefs.volume = volumeLevel
            }
        ).subscribe { volume: Int ->
            this.volumeLevel.value = volume
        }
        addDisposable(subscription)
    }

    override fun observeVolumeLevel(lifecycleOwner: LifecycleHolder, observer: (Int) -> Unit) {
        volumeLevel.observe(lifecycleOwner) { observer(it) }
    }

    override fun observeToggleTitle(lifecycleOwner: LifecycleHolder, observer: (String) -> Unit) {
        toggleTitle.observe(lifecycleOwner) { observer(it) }
    }

    override fun onVolumeLevelChanged(volumeLevel: Int) {
        log("onVolumeLevelChanged: $volumeLevel")
        // The subject is subscribed in init, so every change after construction is tracked and
        // saved.
        volumeSubject.onNext(volumeLevel)
    }

    override fun launchPortal() {
        //empty
    }
}
