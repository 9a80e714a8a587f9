package unnamed

import androidx.compose.runtime.MutableState
import java.time.LocalDate

/**
 * The calendar of the old Compose date filter dialog (DialogState.FilterByDateDialogState), drawn by
 * CalendarPicker: the selected day, how many days from today can be picked, and what a pick does.
 */
interface CalendarPickerState {
    val selectedDate: MutableState<LocalDate?>
    val maxDays: MutableState<Int>
    val onDateSelected: (LocalDate) -> Unit
}
