/*
 * Holds one screen's UI state as Compose observable values and lists, which the methods here only
 * write and never read back or clear. Callers ask for effects by setting values: a dialog, a
 * bottom sheet, a snackbar, finishing the activity, or actions queued for the activity. The two
 * showDialog overloads split by type: a Dialog goes to dialogState and dialogShown, while a
 * BottomSheet's content goes to bottomSheetContent and sheetVisible. Both pop and handleBack end
 * in finishActivity with default params.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.utils.NativeText
import kotlin.Unit as ActionResult
import unnamed.BottomSheetContent
import kotlin.Function1 as Callback
import unnamed.DialogEvent
import unnamed.EffectState
import unnamed.FinishActivityParams
import unnamed.PendingEvent
import unnamed.ScreenParams
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState as StateHolder

open class AlignedRiderState(
    val appBarState: StateHolder<AppBarState> = mutableStateOf(AppBarState()),                       //Per screen AppBarState
    val navigationBarState: StateHolder<Boolean> = mutableStateOf(true),                         //Per screen navigation bar
    val statusAndNavigationBarsColor: StateHolder<StatusBarColorType> = mutableStateOf(StatusBarColorType.White),//Per Screen colour
    val hardwareBackPress: StateHolder<AppBarMode> = mutableStateOf(AppBarMode.AppBarClone),
) {
    /**
     * Starts as EmptyDialog, and only the Dialog overload of showDialog replaces it.
     */
    val dialogState: StateHolder<DialogState> = mutableStateOf<DialogState>(
        DialogState.EmptyDialog
    )
    /**
     * showDialog sets this to true together with dialogState, but no method here sets it back to
     * false.
     */
    val dialogShown: StateHolder<Boolean> = mutableStateOf(false)
    val progressVisible: StateHolder<Boolean> = mutableStateOf(false)
    /**
     * Null until postSnackbar stores a Show event, and each later post replaces the previous
     * event.
     */
    val snackbarState: StateHolder<AlignedRiderEvent?> = mutableStateOf<AlignedRiderEvent?>(null)

    val sheetVisible: StateHolder<Boolean> = mutableStateOf(false)
    /**
     * Null until the BottomSheet overload of showDialog sets it, and hideSheet clears only
     * sheetVisible, so the last content stays.
     */
    val bottomSheetContent: StateHolder<BottomSheetContent?> = mutableStateOf<BottomSheetContent?>(null)

    val finishActivityParams: StateHolder<FinishActivityParams?> =
        mutableStateOf<FinishActivityParams?>(null)

    val screenParams: StateHolder<ScreenParams?> = mutableStateOf<ScreenParams?>(null)
    val pendingEvents = mutableStateListOf<PendingEvent>()
    val visibilityFlags = mutableStateListOf<Boolean>()
    /**
     * Each action takes the activity as its argument, and enqueueAction appends them in call
     * order.
     */
    val pendingActions = mutableStateListOf<Callback<BaseViewModelActivity<*>, ActionResult>>()
    val effectState: StateHolder<EffectState?> = mutableStateOf<EffectState?>(null)
    val dataParams: StateHolder<DialogEvent?> = mutableStateOf<DialogEvent?>(null)

    fun hideSheet() { sheetVisible.value = false }
    fun showSheet() { sheetVisible.value = true }

    fun finishActivity(params: FinishActivityParams = FinishActivityParams()) {
        finishActivityParams.value = params
    }

    /** Leaves the screen: its activity finishes. */
    fun pop() = finishActivity()

    fun updateScreenParams(params: ScreenParams) {
        screenParams.value = params
    }

    fun enqueueAction(action: Callback<BaseViewModelActivity<*>, ActionResult>) {
        pendingActions.add(action)
    }

    fun updateDataParams(params: DialogEvent) {
        this.dataParams.value = params
    }

    fun showDialog(dialog: DialogState.Dialog) {
        try {
            // The dialog is stored before the flag is raised, so it is already in place when
            // dialogShown becomes true.
            this.dialogState.value = dialog
            this.dialogShown.value = true

        } catch (_: Exception) {
        }
    }

    /** Shows the bottom sheet with the sheet's content. */
    fun showDialog(sheet: DialogState.BottomSheet) {
        // The content is stored before showSheet runs, so it is set before the sheet is marked
        // visible.
        bottomSheetContent.value = sheet.content
        showSheet()
    }

    fun postSnackbar(message: NativeText, actionLabel: String? = null) {
        snackbarState.value = AlignedRiderEvent.Show(message, actionLabel)
    }

    companion object {
        /**
         * Hides the sheet of the given state by calling that state's own hideSheet.
         */
        fun hideSheet(state: AlignedRiderState) = state.hideSheet()
    }
}

/** The app bar's back: the screen closes. */
fun AlignedRiderState.handleBack() = finishActivity()
