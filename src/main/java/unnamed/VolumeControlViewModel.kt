package unnamed

import androidx.lifecycle.LifecycleOwner

/** The volume control screen's view model: its toolbar, the alert volume and the toggle's title. */
interface VolumeControlViewModel {
    fun observeState(lifecycleOwner: LifecycleOwner, observer: (ToolbarState) -> Unit)

    fun observeVolumeLevel(lifecycleOwner: LifecycleOwner, observer: (Int) -> Unit)

    fun observeToggleTitle(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun onVolumeLevelChanged(volumeLevel: Int)
}

/** The same actions under the name VolumeSettingsViewModel implements them. */
typealias VolumeSettingsActions = VolumeControlViewModel
