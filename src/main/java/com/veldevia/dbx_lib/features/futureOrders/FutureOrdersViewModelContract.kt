package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.AreaFilter
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import java.util.Date
import unnamed.ActionItem
import unnamed.AreaFilterData
import unnamed.BaseViewModel
import kotlin.Function1 as Callback
import unnamed.CalendarEvent
import unnamed.FilterButtonData
import unnamed.FutureBookingListItem
import unnamed.FutureOrdersState
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import kotlin.Unit as UnitValue

/**
 * Contract between the future-orders screen and its view model. Each observe* method takes a
 * lifecycle holder together with the callback that receives that stream's values.
 */
interface FutureOrdersViewModelContract : BaseViewModel {
    /**
     * Orders are addressed by integer id here and in dismissOrder, but selectOrder takes the whole
     * order object.
     */
    fun viewOrder(orderId: Int)

    val uiState: FutureOrdersState

    /**
     * Default tag for the filter menu. It differs from sortTag, so the two tags can be told apart
     * when passed to getTagItems or removeTag.
     */
    val filterTag: String
        get() = "filter"

    fun observeRetry(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeInvalidateListData(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeUiEvents(lifecycleOwner: LifecycleHolder, observer: Callback<FilterButtonData, UnitValue>)

    fun observeMessage(lifecycleOwner: LifecycleHolder, observer: Callback<String, UnitValue>)

    fun observeOrdersUpdated(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    val isLoaded: Boolean

    fun observeSheetEvents(lifecycleOwner: LifecycleHolder, observer: Callback<AreaFilterData, UnitValue>)

    fun observeRefreshing(lifecycleOwner: LifecycleHolder, observer: Callback<Boolean, UnitValue>)

    fun showSortSheet()

    /**
     * Default tag for the sort menu. It must keep differing from filterTag for the two to stay
     * distinguishable.
     */
    val sortTag: String
        get() = "sort"

    fun refreshOrders()

    fun setDualMode(isDualMode: Boolean)

    fun observeSelection(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun clearAllFilters()

    fun observeToast(lifecycleOwner: LifecycleHolder, observer: Callback<String, UnitValue>)

    fun observeRefresh(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun removeTag(tag: String)

    fun clearDateFilter()

    fun observeOrderDetails(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<FutureBookingOrderDetails, UnitValue>
    )

    val isActionBarExpanded: Boolean

    fun observeCount(lifecycleOwner: LifecycleHolder, observer: Callback<Int, UnitValue>)

    fun observeFilterReset(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeNavigation(lifecycleOwner: LifecycleHolder, observer: Callback<CalendarEvent, UnitValue>)

    fun openSettings()

    fun applyFilters()

    fun observeClose(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun selectOrder(order: FutureBookingOrder)

    fun observeOrders(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<List<FutureBookingListItem>, UnitValue>
    )

    fun dismissOrder(orderId: Int)

    val isSortingEnabled: Boolean

    /**
     * areaFilterType says which kind of area filter the list applies to. The list is a mutable
     * ArrayList, not a read-only List.
     */
    fun setAreaFilters(
        areaFilterType: FutureBookingAreaFilterFragment.AreaFilterType,
        areaFilterList: ArrayList<AreaFilter>
    )

    override fun observeLoading(lifecycleOwner: LifecycleHolder, observer: Callback<Boolean, UnitValue>)

    val isDualMode: Boolean

    val count: Int

    /**
     * Returns a mutable ArrayList of action items for the given tag string.
     */
    fun getTagItems(tag: String): ArrayList<ActionItem>

    fun observeAnimateOption(lifecycleOwner: LifecycleHolder, observer: Callback<String, UnitValue>)

    fun clearSelection()

    fun selectAreaFilterType(areaFilterType: FutureBookingAreaFilterFragment.AreaFilterType)

    /**
     * Sets a date filter; clearDateFilter removes only this filter, while clearAllFilters removes
     * every filter.
     */
    fun applyDateFilter(date: Date)

    fun observeCompletion(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeSearchText(lifecycleOwner: LifecycleHolder, observer: Callback<String, UnitValue>)

    fun showError()
}
