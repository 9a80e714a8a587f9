package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.activities.settings.SettingsSubScreen
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState

/**
 * The settings screen's state: its two lists (the main one and the auto-accept sub-screen), the
 * sub-screen asked for (navigateRequest) or left (popRequest), and the app bar. The view model,
 * the screen builder and the composable each ask for these under their own names.
 */
class SettingsState : AlignedRiderState() {
    val screenState: MutableState<SettingsScreenState> = mutableStateOf(SettingsScreenState())
    val autoAcceptScreenState: MutableState<AutoAcceptState> = mutableStateOf(AutoAcceptState())
    val currentRoute: MutableState<SettingsSubScreen?> = mutableStateOf(null)
    val backRoute: MutableState<SettingsSubScreen?> = mutableStateOf(null)
    val onNavigatedAction: MutableState<() -> Unit> = mutableStateOf({})
    val onDialogDismiss: MutableState<() -> Unit> = mutableStateOf({})

    val toolbarState get() = appBarState
    val topBarState get() = appBarState

    fun appBarState() = appBarState
    fun navigateRequest() = currentRoute
    fun popRequest() = backRoute
    fun onNavigated() = onNavigatedAction
    fun mainState() = screenState
    fun autoAcceptState() = autoAcceptScreenState

    fun showLoader() {
        progressVisible.value = true
    }

    fun hideLoader() {
        progressVisible.value = false
    }

    fun postDialog(event: DialogEvent) = updateDataParams(event)

    fun runOnActivity(action: (BaseViewModelActivity<*>) -> Unit) = enqueueAction(action)

    /** The driver confirmed turning going home off: the cancel request is on its way. */
    fun onPlanRideCancelled() = showLoader()

    /** The timed-out request's dialog was answered: nothing is loading any more. */
    fun onPlanRideDismissed() = hideLoader()
}

/** The main list of the settings screen. */
typealias SettingsScreenState = SettingsScreenMainState

/** The auto-accept sub-screen's list. */
typealias AutoAcceptState = SettingsScreenLegalState

typealias _DialogEvent = DialogEvent
