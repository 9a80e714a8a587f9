/*
 * Holds composable sample lambdas that build hardcoded dialog states and pass them to the sorting,
 * multi-option filter and date filter dialog composables. Each property is a var, so callers can
 * swap any lambda at runtime. The samples share no state: every invocation builds fresh titles,
 * options, list state and no-op callbacks, and rendering is left to sortingDialog,
 * filterMultiOptionDialog and filterByDateDialog.
 */
package com.veldevia.dbx_lib.composeables.oldcomposestate

import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.i
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import unnamed.CalendarState
import unnamed.DialogActionState
import unnamed.FilterOption
import unnamed.ListItemScope
import unnamed.SettingsSpacer

object FilterAndSortingDialogsSingletons {
    // Spacer item placed after the window insets padding
    var spacerItem: @Composable ListItemScope.() -> Unit = {
        SettingsSpacer(
            Modifier.c()
                .then(Modifier.i(16.dp)),
        )
    }

    var sortJobsDialogSample: @Composable () -> Unit = {
        val title = "Sort jobs by".toNativeTextSimple()
        val options = sampleSortOptions()
        val listState = mutableStateOf(LazyListState())
        val onOptionSelected = { _: FilterOption -> }
        sortingDialog(FilterDialogState.SortingState(title, null, onOptionSelected, listState, options))
    }

    var pickupAreasDialogSample: @Composable () -> Unit = {
        val title = "Choose pickup areas".toNativeTextSimple()
        val options = samplePickupAreas()
        val subtitle = "Select one or more".toNativeTextSimple()
        val defaultOption = FilterOption(
            "defult",
            mutableStateOf("Everywhere".toNativeTextSimple()),
            mutableStateOf(true),
        )
        val listState = mutableStateOf(LazyListState())
        val doneLabel = "Done".toNativeTextSimple()
        val doneButton = DialogActionState(doneLabel) {}
        val onOptionSelected = { _: FilterOption -> }
        filterMultiOptionDialog(
            FilterDialogState.MultiOptionState(title, doneButton, onOptionSelected, listState, subtitle, defaultOption, options),
        )
    }

    var chooseDateDialogSample: @Composable () -> Unit = {
        val title = "Choose date".toNativeTextSimple()
        val defaultOption = FilterOption(
            "defult",
            mutableStateOf("Everywhere".toNativeTextSimple()),
            mutableStateOf(true),
        )
        val selectedDate = mutableStateOf(
            FilterOption(
                title = mutableStateOf("Tue, Aug 18".toNativeTextSimple()),
                isSelected = mutableStateOf(true),
            ),
        )
        val calendarState = CalendarState()
        val doneLabel = "Done".toNativeTextSimple()
        val doneButton = DialogActionState(doneLabel) {}
        val onOptionSelected = { _: FilterOption -> }
        filterByDateDialog(
            FilterDialogState.DateState(title, doneButton, onOptionSelected, calendarState, selectedDate, defaultOption),
        )
    }
}
