package unnamed

/** The calendar of the old Compose date filter dialog (written from DialogState; no member is read). */
interface CalendarPickerState
