/*
 * Draws the redesigned future orders list from a FutureOrdersState and sends user input back out.
 * The state's values are Compose state, so each write FutureOrderListUtils makes recomposes the
 * parts that read it. Taps on the bar, tabs, filter buttons, error retry and orders call the
 * nullable callbacks; the filter sheet calls the lambdas held in its Sheet; the tooltip calls the
 * state's onFtuClicked and onFtuDismissed. The restriction dialog clears its own state value, and
 * the area checkboxes edit a remembered copy until Save passes a new list out.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.AreaFilter
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.FutureBookingListItem
import unnamed.FutureOrdersState
import unnamed.localDateToDate

/**
 * The redesigned future orders list: top bar, tabs, filter buttons, restriction banners and the
 * orders, with the filter sheet, the tooltips and the restriction dialog on top. Every input goes
 * to the callbacks FutureOrderListUtils.setupScreen put into [uiState].
 */
@Composable
fun FutureOrderListScreen(uiState: FutureOrdersState) {
    // The callbacks are read when an input happens, since setupScreen may set them after the first
    // composition.
    MaterialTheme {
        Column(modifier = Modifier.fillMaxSize()) {
            // The bar's buttons in the bar's text colour (a text button's own is the bar's colour).
            val onBar = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colors.onPrimary)
            // Back and refresh go through the null-safe callbacks, so a tap made while no
            // callbacks are set is dropped.
            TopAppBar(
                title = { Text(stringResource(R.string.future_booking_title)) },
                navigationIcon = {
                    TextButton(onClick = { uiState.callbacks?.onBack?.invoke() }, colors = onBar) { Text("<") }
                },
                actions = {
                    TextButton(onClick = { uiState.callbacks?.onRefresh?.invoke() }, colors = onBar) {
                        Text(stringResource(R.string.future_booking_refresh))
                    }
                }
            )
            // Tabs follow FutureOrderSwitch's declaration order, so the selected index is the enum
            // ordinal: AllJobs is tab 0 and MyJobs is tab 1.
            TabRow(selectedTabIndex = uiState.selectedTab.value.ordinal) {
                FutureOrderSwitch.values().forEach { tab ->
                    Tab(
                        selected = uiState.selectedTab.value == tab,
                        onClick = { uiState.callbacks?.onTabClick?.invoke(tab) },
                        text = {
                            Text(
                                stringResource(
                                    if (tab == FutureOrderSwitch.MyJobs) R.string.future_booking_tab_my_jobs
                                    else R.string.future_booking_tab_all_jobs
                                )
                            )
                        }
                    )
                }
            }
            // A filter tap only reports the filter; the sheet appears once sheet and
            // isSheetVisible are set, as FutureOrderListUtils.showFilterSheet does.
            FilterButtons(uiState) { uiState.callbacks?.onFilterClick?.invoke(it) }
            Tooltip(uiState)
            // Banners are drawn in list order between the tooltip and the orders, and a tap
            // anywhere on a card runs that banner's onClick.
            uiState.restrictionBanners.value.forEach { banner ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .clickable { banner.onClick() }
                ) {
                    Column(modifier = Modifier.padding(12.dp)) {
                        Text(banner.title, style = MaterialTheme.typography.subtitle1)
                        Text(banner.subtitle, style = MaterialTheme.typography.body2)
                    }
                }
            }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Branch order sets precedence. Loading with items already present shows the
                // items, so a refresh keeps the list up; loading with no items shows the spinner
                // even when isError is set; otherwise an error wins over an empty list. Example:
                // isLoading true, isError true and no items gives the spinner.
                when {
                    uiState.isLoading.value && uiState.items.value.isEmpty() -> CircularProgressIndicator()
                    uiState.isError.value -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(stringResource(R.string.future_booking_communication_error_text))
                        // The retry button calls onPullToRefresh, not the onRefresh that the bar's
                        // refresh button calls.
                        TextButton(onClick = { uiState.callbacks?.onPullToRefresh?.invoke() }) {
                            Text(stringResource(R.string.future_booking_refresh))
                        }
                    }
                    // Reached with an empty list when loading has finished without an error, so
                    // this is the no-data text.
                    uiState.items.value.isEmpty() -> Text(stringResource(R.string.no_data_general_title))
                    else -> OrderList(uiState.items.value) { uiState.callbacks?.onOrderClick?.invoke(it) }
                }
            }
        }
        // The sheet needs both the visibility flag and a Sheet value; nothing here clears either,
        // so closing rests on the sheet's onDismiss lambda.
        if (uiState.isSheetVisible.value) {
            uiState.sheet.value?.let { FilterSheet(it) }
        }
        // The CTA button clears the dialog before running onCta, so a dialog that onCta puts into
        // the state is not wiped right after; with a null cta the button is left out.
        uiState.restrictionDialog.value?.let { dialog ->
            AlertDialog(
                onDismissRequest = { uiState.restrictionDialog.value = null },
                title = { Text(dialog.title) },
                text = { Text(dialog.subtitle) },
                confirmButton = {
                    dialog.cta?.let { cta ->
                        TextButton(onClick = {
                            uiState.restrictionDialog.value = null
                            dialog.onCta()
                        }) { Text(cta) }
                    }
                },
                dismissButton = {
                    TextButton(onClick = { uiState.restrictionDialog.value = null }) {
                        Text(stringResource(android.R.string.cancel))
                    }
                }
            )
        }
    }
}

@Composable
private fun FilterButtons(uiState: FutureOrdersState, onClick: (FutureOrderFilters) -> Unit) {
    val rowModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp)
    Row(
        modifier = if (uiState.isFiltersScrollable.value) {
            rowModifier.horizontalScroll(rememberScrollState())
        } else {
            rowModifier
        },
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        FutureOrderFilters.values().forEach { filter ->
            val label = when (filter) {
                FutureOrderFilters.Pickup ->
                    stringResource(R.string.future_booking_filter_pickup) + countSuffix(uiState.pickupFilterCount.value)
                FutureOrderFilters.Destination ->
                    stringResource(R.string.future_booking_filter_destination) +
                        countSuffix(uiState.destinationFilterCount.value)
                // The Date button shows the chosen day, already formatted by
                // FutureOrderListUtils.formatDate, in place of its label; with no date set it
                // shows the generic label.
                FutureOrderFilters.Date ->
                    uiState.dateFilter.value ?: stringResource(R.string.future_booking_filter_date)
            }
            OutlinedButton(onClick = { onClick(filter) }) { Text(label) }
        }
    }
}

/**
 * Example: a count of 3 gives " (3)"; zero or below gives no suffix, so the label stands alone.
 */
private fun countSuffix(count: Int) = if (count > 0) " ($count)" else ""

@Composable
private fun Tooltip(uiState: FutureOrdersState) {
    // FtuType.None returns before any layout, so no tooltip card takes space.
    val text = when (uiState.ftuType.value) {
        FutureOrderListUtils.FtuType.None -> return
        FutureOrderListUtils.FtuType.Sort -> stringResource(R.string.future_booking_ftu_sort)
        FutureOrderListUtils.FtuType.Filter -> stringResource(R.string.future_booking_ftu_filter)
        FutureOrderListUtils.FtuType.MyJobs -> stringResource(R.string.future_booking_ftu_my_jobs)
    }
    // A tap on the card calls onFtuClicked and the OK button calls onFtuDismissed; both are the
    // lambdas showFtu stored in the state.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clickable { uiState.onFtuClicked() }
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the text the width the OK button leaves, so long text wraps instead
            // of pushing the button off.
            Text(text, modifier = Modifier.weight(1f))
            TextButton(onClick = { uiState.onFtuDismissed() }) { Text(stringResource(android.R.string.ok)) }
        }
    }
}

@Composable
private fun OrderList(items: List<FutureBookingListItem>, onOrderClick: (FutureBookingOrder) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Headers become section titles and orders become clickable rows; no item keys are given,
        // so items are tracked by position.
        items(items) { item ->
            when (item) {
                is FutureBookingListItem.FutureBookingHeaderItem -> Text(
                    item.header.title,
                    style = MaterialTheme.typography.subtitle2,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
                is FutureBookingListItem.FutureBookingOrderItem -> OrderRow(item.futureOrder, onOrderClick)
            }
        }
    }
}

/**
 * Shows the order's date text (empty when null) and one address line per location present; a
 * missing pickup or destination leaves its line out.
 */
@Composable
private fun OrderRow(order: FutureBookingOrder, onOrderClick: (FutureBookingOrder) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOrderClick(order) }
            .padding(16.dp)
    ) {
        Text(order.dateAndTime.orEmpty(), style = MaterialTheme.typography.subtitle1)
        order.pickupLocation?.let { Text(it.getAddress(false, false).orEmpty()) }
        order.destinationLocation?.let { Text(it.getAddress(false, false).orEmpty()) }
    }
    Divider()
}

@Composable
private fun FilterSheet(sheet: FutureOrderListUtils.Sheet) {
    // Tapping outside the dialog or pressing back calls sheet.onDismiss, the same lambda the date
    // and save choices end with.
    Dialog(onDismissRequest = sheet.onDismiss) {
        Surface {
            Column(modifier = Modifier.padding(16.dp)) {
                // Every sheet starts with the sort choices; a row tap calls onSortClick, then
                // onSortChosen, and leaves the sheet open.
                DriverFutureBookingPreferences.SortingPref.values().forEach { sorting ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                sheet.onSortClick()
                                sheet.onSortChosen(sorting)
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null onClick makes the radio display-only, so the row's clickable
                        // takes the tap; the mark follows sheet.sorting, which updateSorting
                        // refreshes by putting a new Sheet into the state.
                        RadioButton(selected = sheet.sorting == sorting, onClick = null)
                        Text(sortingLabel(sorting))
                    }
                }
                Divider(modifier = Modifier.padding(vertical = 8.dp))
                // Date gets the day list; Pickup and Destination share the area checklist.
                if (sheet.filter == FutureOrderFilters.Date) {
                    // The all dates row is marked when no date is chosen and passes null; any date
                    // row selects and closes at once, with no save step.
                    DateChoice(stringResource(R.string.future_booking_all_dates), sheet.selectedDate == null) {
                        sheet.onDateSelected(null)
                        sheet.onDismiss()
                    }
                    sheet.dates.forEach { date ->
                        DateChoice(FutureOrderListUtils.formatDate(date.localDateToDate()), sheet.selectedDate == date) {
                            sheet.onDateSelected(date)
                            sheet.onDismiss()
                        }
                    }
                } else {
                    AreaChoices(sheet)
                }
            }
        }
    }
}

@Composable
private fun sortingLabel(sorting: DriverFutureBookingPreferences.SortingPref): String =
    stringResource(
        when (sorting) {
            DriverFutureBookingPreferences.SortingPref.Nearest -> R.string.future_booking_sort_by_distance
            DriverFutureBookingPreferences.SortingPref.Earliest -> R.string.future_booking_sort_by_time
            DriverFutureBookingPreferences.SortingPref.Newest -> R.string.future_booking_sort_by_creation
        }
    )

@Composable
private fun DateChoice(label: String, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = isSelected, onClick = null)
        Text(label)
    }
}

@Composable
private fun AreaChoices(sheet: FutureOrderListUtils.Sheet) {
    // The checked set starts from the areas marked selected and lives as long as this Sheet
    // instance; since updateSorting builds a new Sheet, choosing a sort drops unsaved checkbox
    // changes.
    val selected = remember(sheet) {
        mutableStateListOf<AreaFilter>().apply { addAll(sheet.areas.filter { it.isSelected }) }
    }
    sheet.areas.forEach { area ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { if (selected.contains(area)) selected.remove(area) else selected.add(area) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(checked = selected.contains(area), onCheckedChange = null)
            Text(area.title)
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Reset only unchecks locally; the saved filters stay until Save is pressed.
        TextButton(onClick = { selected.clear() }) { Text(stringResource(R.string.area_filter_reset)) }
        // Save rebuilds every sheet area with isSelected taken from the local set, so the callback
        // gets the whole list in sheet order: areas A, B, C with only B checked give A false, B
        // true, C false. The sheet is then dismissed.
        TextButton(onClick = {
            sheet.onAreasSaved(sheet.areas.map { AreaFilter(it.title, it.id, it.kind, selected.contains(it)) })
            sheet.onDismiss()
        }) { Text(stringResource(R.string.area_filter_save)) }
    }
}
