/*
 * Describes three kinds of option dialog as subclasses of one sealed class. Each carries a title,
 * an action state and the callback run when an option is picked. Because the class is sealed, a
 * `when` over DialogState can cover all three without an else branch.
 */
package com.veldevia.dbx_lib.composeables.oldcomposestate

import androidx.compose.foundation.lazy.LazyListState
import com.veldevia.dbx_lib.utils.NativeText
import unnamed.CalendarPickerState
import unnamed.Callback
import unnamed.DialogActionState
import unnamed.OptionItem
import androidx.compose.runtime.MutableState

/**
 * Only SortDialogState lets actionState be null. The two filter states override it with a non-null
 * type.
 */
sealed class DialogState(
    open val title: NativeText,
    open val actionState: DialogActionState?,
    open val onOptionClicked: Callback<OptionItem, Unit>,
) :
    DialogType() {
    /**
     * listState is wrapped in MutableState, so the whole LazyListState can be swapped and Compose
     * sees the change.
     */
    data class SortDialogState(
        override val title: NativeText,
        override val actionState: DialogActionState?,
        override val onOptionClicked: Callback<OptionItem, Unit>,
        val listState: MutableState<LazyListState>,
        val options: List<OptionItem>,
    ) : DialogState(title, actionState, onOptionClicked)

    /**
     * allOptionsItem is held apart from options.
     */
    data class FilterMultiOptionDialogState(
        override val title: NativeText,
        override val actionState: DialogActionState,
        override val onOptionClicked: Callback<OptionItem, Unit>,
        val listState: MutableState<LazyListState>,
        val listTitle: NativeText,
        val allOptionsItem: OptionItem,
        val options: List<OptionItem>,
    ) : DialogState(title, actionState, onOptionClicked)

    /**
     * The chosen date option lives in selectedDateItem, a MutableState, so composition observes
     * changes to it.
     */
    data class FilterByDateDialogState(
        override val title: NativeText,
        override val actionState: DialogActionState,
        override val onOptionClicked: Callback<OptionItem, Unit>,
        val calenderPickerState: CalendarPickerState,
        val selectedDateItem: MutableState<OptionItem>,
        val allOptionsItem: OptionItem,
    ) : DialogState(title, actionState, onOptionClicked)

}
