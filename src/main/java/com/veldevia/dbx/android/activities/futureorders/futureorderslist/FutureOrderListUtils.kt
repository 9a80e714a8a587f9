package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import com.veldevia.dbx_lib.model.AreaFilter
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.veldevia.dbx_lib.model.FutureBookingOrder
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import unnamed.FeatureHubRepository
import unnamed.FutureBookingListItem
import unnamed.FutureBookingState
import unnamed.FutureOrderListCallbacks
import unnamed.FutureOrdersState
import unnamed.dateToLocalDate

/**
 * Writes the redesigned future orders list state (FutureOrdersState) for FutureOrdersViewModel.
 * Every change is made on the main thread, since the state is Compose state.
 */
class FutureOrderListUtils {

    /** The tooltip shown on the list; they come in the order Sort, Filter, MyJobs. */
    enum class FtuType {
        None,
        Sort,
        Filter,
        MyJobs
    }

    /**
     * The content of the bottom sheet opened for one filter button. Every sheet starts with the
     * sort choices; the rest depends on [filter].
     */
    class Sheet(
        val filter: FutureOrderFilters,
        val sorting: DriverFutureBookingPreferences.SortingPref,
        val areas: List<AreaFilter>,
        val dates: List<LocalDate>,
        val selectedDate: LocalDate?,
        val onSortClick: () -> Unit,
        val onSortChosen: (DriverFutureBookingPreferences.SortingPref) -> Unit,
        val onAreasSaved: (List<AreaFilter>) -> Unit,
        /** null stands for all dates. */
        val onDateSelected: (LocalDate?) -> Unit,
        val onDismiss: () -> Unit,
    )

    fun setupScreen(
        state: FutureOrdersState,
        featureHubRepository: FeatureHubRepository,
        preferences: DriverFutureBookingPreferences,
        callbacks: FutureOrderListCallbacks,
    ) {
        state.callbacks = callbacks
        state.isFiltersScrollable.value = featureHubRepository.isFutureOrdersListFiltersScrollable()
        state.selectedTab.value =
            if (preferences.filtering.driverOrdersOnly) FutureOrderSwitch.MyJobs else FutureOrderSwitch.AllJobs
        updateSorting(state, preferences.sortingPref)
        updateFilters(state, preferences)
    }

    fun setLoading(state: FutureOrdersState, isLoading: Boolean) {
        state.isLoading.value = isLoading
    }

    fun showErrorState(state: FutureOrdersState) {
        state.isLoading.value = false
        state.isError.value = true
        state.items.value = emptyList()
    }

    fun updateItems(
        state: FutureOrdersState,
        items: List<FutureBookingListItem>,
        preferences: DriverFutureBookingPreferences,
    ) {
        state.isError.value = false
        state.isLoading.value = false
        state.items.value = items
        updateFilters(state, preferences)
    }

    fun updateFilters(state: FutureOrdersState, preferences: DriverFutureBookingPreferences) {
        state.pickupFilterCount.value = preferences.pickupFilters.size
        state.destinationFilterCount.value = preferences.destinationFilters.size
        state.dateFilter.value = preferences.filtering.date?.let { formatDate(it) }
    }

    fun updateSorting(state: FutureOrdersState, sortType: DriverFutureBookingPreferences.SortingPref) {
        state.sorting.value = sortType
        state.sheet.value = state.sheet.value?.let { sheet ->
            Sheet(
                sheet.filter, sortType, sheet.areas, sheet.dates, sheet.selectedDate, sheet.onSortClick,
                sheet.onSortChosen, sheet.onAreasSaved, sheet.onDateSelected, sheet.onDismiss
            )
        }
    }

    /** Only the tab is changed here; the list is filtered by the switch stream of the caller. */
    fun selectTab(
        state: FutureOrdersState,
        tab: FutureOrderSwitch,
        preferences: DriverFutureBookingPreferences,
    ) {
        state.selectedTab.value = tab
        updateFilters(state, preferences)
    }

    /**
     * Opens the sheet for [filter]. The area lists are copies marked with the areas already chosen
     * in [preferences], and the date list holds one day per 24 hours the orders are shown for.
     */
    fun showFilterSheet(
        state: FutureOrdersState,
        filter: FutureOrderFilters,
        futureBookingState: FutureBookingState,
        preferences: DriverFutureBookingPreferences,
        areas: List<AreaFilter>,
        onSortClick: () -> Unit,
        onSortChosen: (DriverFutureBookingPreferences.SortingPref) -> Unit,
        onPickupsSaved: (List<AreaFilter>) -> Unit,
        onDestinationsSaved: (List<AreaFilter>) -> Unit,
        onDateSelected: (LocalDate?) -> Unit,
        onDismiss: () -> Unit,
    ) {
        val chosen = when (filter) {
            FutureOrderFilters.Pickup -> preferences.pickupFilters
            FutureOrderFilters.Destination -> preferences.destinationFilters
            FutureOrderFilters.Date -> emptyList()
        }
        val sheetAreas = if (filter == FutureOrderFilters.Date) {
            emptyList()
        } else {
            areas.map { AreaFilter(it.title, it.id, it.kind, chosen.contains(it)) }
        }
        state.sheet.value = Sheet(
            filter,
            preferences.sortingPref,
            sheetAreas,
            daysToShow(futureBookingState.maxHoursToShowOrder / 24),
            preferences.filtering.date?.dateToLocalDate(),
            onSortClick,
            onSortChosen,
            if (filter == FutureOrderFilters.Destination) onDestinationsSaved else onPickupsSaved,
            onDateSelected,
            onDismiss,
        )
        state.isSheetVisible.value = true
    }

    fun showFtu(state: FutureOrdersState, type: FtuType, onDismiss: () -> Unit, onClick: () -> Unit) {
        state.ftuType.value = type
        state.onFtuDismissed = onDismiss
        state.onFtuClicked = onClick
    }

    /** The badges of the clicked order, and whether it is suggested, for the click analytics. */
    fun getClickedOrderTags(order: FutureBookingOrder, position: Int): List<String> {
        val tags = ArrayList<String>(order.badgesForAnalytics.orEmpty())
        if (order.isSuggested) {
            tags.add("suggested")
        }
        return tags
    }

    fun getTabAnalyticsParam(state: FutureOrdersState): Pair<String, Any> =
        Pair(
            "tab",
            if (state.selectedTab.value == FutureOrderSwitch.MyJobs) "my_jobs" else "all_jobs"
        )

    private fun daysToShow(days: Int): List<LocalDate> {
        val today = LocalDate.now()
        return (0 until maxOf(days, 1)).map { today.plusDays(it.toLong()) }
    }

    companion object {
        /** A day as the Date button and the Date sheet's choices read it ("Sun, 20 Dec"). */
        fun formatDate(date: Date): String =
            SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(date)
    }
}
