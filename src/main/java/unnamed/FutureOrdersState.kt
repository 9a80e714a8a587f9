/*
 * Holds each value of the future orders list screen as Compose MutableState, so a write redraws
 * the composables that read it. The object itself has no logic; it starts empty, not loading, on
 * the all-jobs tab with earliest-first sorting and no sheet, dialog or first-time hint.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx.android.activities.futureorders.SharedFutureOrderUtils
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderListUtils
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderSwitch
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences

/**
 * Compose state of the redesigned future orders list. FutureOrdersViewModel changes it through
 * FutureOrderListUtils and FutureOrderListScreen draws it.
 */
class FutureOrdersState {
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isError: MutableState<Boolean> = mutableStateOf(false)
    val items: MutableState<List<FutureBookingListItem>> = mutableStateOf(emptyList())
    val selectedTab: MutableState<FutureOrderSwitch> = mutableStateOf(FutureOrderSwitch.AllJobs)
    val sorting: MutableState<DriverFutureBookingPreferences.SortingPref> =
        mutableStateOf(DriverFutureBookingPreferences.SortingPref.Earliest)
    /**
     * Both counts start at 0, so no filter badge shows until they are written.
     */
    val pickupFilterCount: MutableState<Int> = mutableStateOf(0)
    val destinationFilterCount: MutableState<Int> = mutableStateOf(0)
    val dateFilter: MutableState<String?> = mutableStateOf(null)
    val isFiltersScrollable: MutableState<Boolean> = mutableStateOf(false)
    val isSheetVisible: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Null while no sheet content is chosen; whether a sheet shows is tracked separately in
     * isSheetVisible.
     */
    val sheet: MutableState<FutureOrderListUtils.Sheet?> = mutableStateOf(null)
    val restrictionBanners: MutableState<List<SharedFutureOrderUtils.RestrictionBanner>> =
        mutableStateOf(emptyList())
    val restrictionDialog: MutableState<SharedFutureOrderUtils.RestrictionDialog?> =
        mutableStateOf(null)
    val ftuType: MutableState<FutureOrderListUtils.FtuType> =
        mutableStateOf(FutureOrderListUtils.FtuType.None)
    /**
     * These three are plain vars, not MutableState, so assigning them triggers no redraw; a new
     * value is only used when the screen next reads it.
     */
    var onFtuDismissed: () -> Unit = {}
    var onFtuClicked: () -> Unit = {}
    /**
     * Stays null until the owner assigns the screen's callbacks.
     */
    var callbacks: FutureOrderListCallbacks? = null
}
