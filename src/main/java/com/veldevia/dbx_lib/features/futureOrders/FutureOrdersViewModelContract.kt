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
 * Contract between the future-orders screens (FutureBookingActivity and the redesigned list) and
 * FutureOrdersViewModel. Each observe* method takes a lifecycle holder together with the callback
 * that receives that stream's values; the on* methods are the screen's inputs.
 */
interface FutureOrdersViewModelContract : BaseViewModel {

    val uiState: FutureOrdersState

    /**
     * Tag of the sort menu sheet. It differs from the filter tag, so the two can be told apart
     * when passed to getTagItems or onDialogCancel.
     */
    fun getSortDialogTag(): String = "sort"

    /** Tag of the filter menu sheet. */
    fun getFilterDialogTag(): String = "filter"

    /** Region of the orders, for their distance unit. */
    fun getCount(): Int

    /** Whether list rows show the destination. */
    fun isShowDestination(): Boolean

    /** Whether list rows hide the house number of the addresses. */
    fun isHideHouseNumber(): Boolean

    fun isLoaded(): Boolean

    fun isFilteringEnabled(): Boolean

    fun isDualMode(): Boolean

    /** Whether the menu (with the help center item) is shown. */
    fun isSortingEnabled(): Boolean

    fun observeOrders(lifecycleOwner: LifecycleHolder, observer: Callback<List<FutureBookingListItem>, UnitValue>)

    fun observeOrderDetails(lifecycleOwner: LifecycleHolder, observer: Callback<FutureBookingOrderDetails, UnitValue>)

    /** The list is loading (the swipe-refresh spinner). */
    override fun observeLoading(lifecycleOwner: LifecycleHolder, observer: Callback<Boolean, UnitValue>)

    /** The details of the selected order are loading (the progress dialog). */
    fun observeOrderDetailsLoading(lifecycleOwner: LifecycleHolder, observer: Callback<Boolean, UnitValue>)

    fun observeDateLabel(lifecycleOwner: LifecycleHolder, observer: Callback<String, UnitValue>)

    fun observeFilterButton(lifecycleOwner: LifecycleHolder, observer: Callback<FilterButtonData, UnitValue>)

    fun observeAreaFilterSheet(lifecycleOwner: LifecycleHolder, observer: Callback<AreaFilterData, UnitValue>)

    fun observeAreaFilterSaved(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observePromotionUrl(lifecycleOwner: LifecycleHolder, observer: Callback<String, UnitValue>)

    fun observeHelpCenterUrl(lifecycleOwner: LifecycleHolder, observer: Callback<String, UnitValue>)

    fun observeCalendar(lifecycleOwner: LifecycleHolder, observer: Callback<CalendarEvent, UnitValue>)

    fun observeDateFilterChanged(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeFilterSheet(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeSortSheet(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeFirstLaunch(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeRestoredState(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeEmptyText(lifecycleOwner: LifecycleHolder, observer: Callback<String, UnitValue>)

    /** true while the list is empty, so the details pane shows the no-content picture. */
    fun observeNoContent(lifecycleOwner: LifecycleHolder, observer: Callback<Boolean, UnitValue>)

    /** The redesigned screen is destroyed: its sheet, tooltip and dialog are closed. */
    fun release()

    /** The open filter sheet was closed. */
    fun dismissSheet()

    fun observeOrdersLoaded(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    fun observeSelectedOrderId(lifecycleOwner: LifecycleHolder, observer: Callback<Int, UnitValue>)

    fun observeLoadingStarted(lifecycleOwner: LifecycleHolder, observer: Callback<UnitValue, UnitValue>)

    /** Negative button of a dialog with this request code; true when the view model handled it. */
    fun onDialogNegativeClicked(requestCode: Int): Boolean

    /** Positive button of a dialog with this request code; true when the view model handled it. */
    fun onDialogPositiveClicked(requestCode: Int): Boolean

    /** The sort or filter sheet with this tag was closed. */
    fun onDialogCancel(tag: String)

    /** The menu rows of the sheet with this tag. The list is a mutable ArrayList. */
    fun getTagItems(tag: String): ArrayList<ActionItem>

    fun onAreaFilterResetButtonClicked(areaFilterType: FutureBookingAreaFilterFragment.AreaFilterType)

    fun onAreaFilterSaveClicked(
        areaFilterType: FutureBookingAreaFilterFragment.AreaFilterType,
        areaFilterList: ArrayList<AreaFilter>
    )

    fun onFutureOrderClicked(order: FutureBookingOrder)

    fun onDateFilterSelected(date: Date)

    fun onHelpCenterClick()

    fun onAllDatesSelected()

    /** Whether the list and the details are shown side by side. */
    fun setDualMode(isDualMode: Boolean)

    fun onSortButtonClick()

    fun onFilterButtonClick()

    fun onTitleClick()

    fun onHomeClick()

    fun onSwipeToRefresh()

    fun onRefreshButtonClick()

    /** The driver keeps the changes made to this order. */
    fun onAcceptFutureOrderChanges(orderId: Int)

    /** The driver rejects the changes made to this order. */
    fun onRejectFutureOrderChanges(orderId: Int)

    fun onInitialize()

    /** True when the view model consumed the back press. */
    fun onBackPressed(): Boolean
}
