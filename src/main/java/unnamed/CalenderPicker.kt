package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.veldevia.dbx_lib.composeables.clickableWithRipple
import com.veldevia.dbx_lib.composeables.mirrored
import com.veldevia.gettdesign.R
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Month
import java.time.Period
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale

/**
 * Calendar picker used by the bottom sheet.
 * Displays a month header, weekday labels, and grid of days.
 *
 * @param modifier Modifier.
 * @param state holds the selected date, the selectable range and the selection callback.
 */
@Composable
fun CalendarPicker(
    modifier: Modifier = Modifier,
    state: CalendarPickerState,
) {
    // The month index seeds displayedMonth only once, since remember has no key, so a later change
    // to selectedDate does not move the view. With no selection the calendar opens on today's
    // month.
    val yearMonth =
        requireDate(state.selectedDate.value ?: LocalDate.now()).let {
            // This index is 0-based, so year * 12 + (month - 1). For March 2024 that is 24290, and
            // toYearMonthPair turns it back into 2024 and 3.
            toMonthIndex(
                it.year,
                it.monthValue,
            )
        }
    // Keep track of the currently displayed month in the calendar view.
    val displayedMonth = remember { mutableStateOf(yearMonth) }

    Box(modifier = modifier) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Month-Year header (previous / next buttons).
            MonthYearHeader(
                monthState = displayedMonth,
                maxOffsetDays = state.maxDays.value,
                onDecrementMonth = { decrementMonth(displayedMonth) },
                onIncrementMonth = { incrementMonth(displayedMonth) },
            )

            // A Spacer with padding(8.dp) on every side takes up 16dp.
            Spacer(modifier = Modifier.padding(8.dp))

            // Day-of-week labels.
            DayOfWeekHeader()

            Spacer(modifier = Modifier.padding(8.dp))

            // Animated transition between months.
            AnimatedContent(
                targetState = displayedMonth.value,
                transitionSpec = { monthSlideTransition() },
                label = "",
            ) { displayed ->
                val (year, month) = toYearMonthPair(displayed)

                // This spacer sits inside AnimatedContent, so it slides along with the grid.
                Spacer(modifier = Modifier.padding(8.dp))

                // Pre-calculate the grid coordinates used to render the days.
                val daysInMonth = daysInMonth(month, year)
                val offset = firstDayOffset(month, year)
                // Leading nulls push day 1 under its weekday column. March 1, 2024 is a Friday, so
                // a Sunday-first locale gets 5 blanks and a Monday-first locale gets 4.
                val daysInGrid =
                    buildList<Int?> {
                        repeat(offset) { add(null) }
                        for (i in 1..daysInMonth) {
                            add(i)
                        }
                    }

                // The MutableState itself is passed, so a tap writes straight into
                // CalendarPickerState.selectedDate.
                Days(
                    daysInGrid,
                    year,
                    month,
                    state.selectedDate,
                    state.maxDays.value,
                    state.onDateSelected,
                )
            }
        }
    }
}

/**
 * Header displaying the current displayed month and year, followed by
 * buttons to move to the previous and next month.
 *
 * @param monthState Mutable state holding the displayed month index.
 * @param maxOffsetDays Number of days after today that can still be selected.
 * @param onDecrementMonth Invoked when the user taps the previous month button.
 * @param onIncrementMonth Invoked when the user taps the next month button.
 */
@Composable
private fun MonthYearHeader(
    monthState: MutableState<Int>,
    maxOffsetDays: Int,
    onDecrementMonth: () -> Unit,
    onIncrementMonth: () -> Unit,
) {
    val (displayedYear, displayedMonth) = toYearMonthPair(monthState.value)

    // Calculate today's month|year values
    val today = LocalDate.now()
    val maxDate = today.plusDays(maxOffsetDays.toLong())
    // Only whole months are counted. Jan 31 plus 1 day is Feb 1, a Period of 0 months and 1 day,
    // so maxMonth is 0.
    val maxMonth = Period.between(today, maxDate).toTotalMonths()

    // This is 1-based (year * 12 + monthValue), unlike toMonthIndex. It is compared only with the
    // 1-based month from toYearMonthPair, so both sides use the same scale.
    val savedYearMonth = (today.year * 12) + today.monthValue

    // This is true only when the displayed month is later than today's month, so the back arrow
    // never reaches a month before today.
    val isDisplayedPast = (displayedYear * 12) + displayedMonth > savedYearMonth

    // This is true while the next arrow may be used. In the month that holds maxDate the arrow
    // stops. In other months, one more step is allowed past the whole months counted in maxMonth.
    // For example, today Jan 15 and 60 days gives Mar 15 with maxMonth 2. Feb can move forward
    // (Feb < Jan + 3), but Mar cannot (Mar < Jan + 2 is false).
    val maxMonthIndex =
        if (maxDate.monthValue == displayedMonth && maxDate.year == displayedYear) {
            (displayedYear * 12) + displayedMonth < savedYearMonth + maxMonth
        } else {
            (displayedYear * 12) + displayedMonth < savedYearMonth + maxMonth + 1
        }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Display the current month/year with proper formatting
        Text(
            text = getMonthShortName(displayedMonth) + " " + displayedYear,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
        // Arrow buttons
        Row(
            modifier = Modifier.wrapContentSize(),
        ) {
            // The back arrow is enabled and tinted accent only while isDisplayedPast holds.
            Image(
                painter = painterResource(R.drawable.ic_operation_back),
                contentDescription = "previous month",
                modifier =
                    Modifier.clickableWithRipple(
                        enable = isDisplayedPast,
                        enableRipple = true,
                        layoutSize = 20.dp,
                        onTap = onDecrementMonth,
                    ),
                colorFilter =
                    ColorFilter.tint(
                        if (isDisplayedPast) {
                            AppTheme.colors.accent
                        } else {
                            AppTheme.colors.disabled
                        },
                    ),
            )

            Spacer(modifier = Modifier.width(28.dp))

            // The back arrow, mirrored, serves as the forward arrow.
            Image(
                painter = painterResource(R.drawable.ic_operation_back),
                contentDescription = "next month",
                modifier =
                    Modifier.mirrored().clickableWithRipple(
                        enable = maxMonthIndex,
                        enableRipple = true,
                        layoutSize = 20.dp,
                        onTap = onIncrementMonth,
                    ),
                colorFilter =
                    ColorFilter.tint(
                        if (maxMonthIndex) {
                            AppTheme.colors.accent
                        } else {
                            AppTheme.colors.disabled
                        },
                    ),
            )
        }
    }
}

/**
 * Row displaying the weekday abbreviations starting from the locale's first day of the week.
 */
@Composable
private fun DayOfWeekHeader() {
    // Determine the locale's first day of the week to order the headers dynamically.
    val firstDayOfWeek = Calendar.getInstance(Locale.getDefault()).firstDayOfWeek

    // Map Calender constant to ISO DayOfWeek;
    val firstDayISO =
        when (firstDayOfWeek) {
            // Calendar constants differ from DayOfWeek ordinals, so they are mapped by name.
            // Unknown values fall back to Monday, matching firstDayOffset.
            Calendar.SUNDAY -> DayOfWeek.SUNDAY
            Calendar.MONDAY -> DayOfWeek.MONDAY
            Calendar.TUESDAY -> DayOfWeek.TUESDAY
            Calendar.WEDNESDAY -> DayOfWeek.WEDNESDAY
            Calendar.THURSDAY -> DayOfWeek.THURSDAY
            Calendar.FRIDAY -> DayOfWeek.FRIDAY
            Calendar.SATURDAY -> DayOfWeek.SATURDAY
            else -> DayOfWeek.MONDAY
        }

    // Seven headers starting from the locale's first day.
    val daysOfWeek = (0..6).map { firstDayISO.plus(it.toLong()) }

    // Render each weekday label.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        daysOfWeek.forEach { dayOfWeek ->
            val dayName = formatDayOfWeekName(dayOfWeek)
            // Each label gets an equal weight, so the seven labels line up with the seven fixed
            // grid columns below.
            Text(
                text = dayName,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.caption,
            )
        }
    }
}

/**
 * Displays the grid of days of the displayed month.
 *
 * @param days Precomputed list of day labels (`null` for leading blanks).
 * @param displayedYear Year currently shown by the calendar header.
 * @param displayedMonth Month (1-12) currently shown by the calendar header.
 * @param dateState State capturing the currently selected date.
 * @param maxOffsetDays Number of days after today that can still be selected.
 * @param onDaySelected Callback invoked when the user selects a day.
 */
@Composable
private fun Days(
    days: List<Int?>,
    displayedYear: Int,
    displayedMonth: Int,
    dateState: MutableState<LocalDate?>,
    maxOffsetDays: Int,
    onDaySelected: (LocalDate) -> Unit,
) {
    // Today is read once per Days composition and compared against every cell.
    val today = LocalDate.now()
    // Grid cells container (fixed 7 columns).
    LazyVerticalGrid(
        columns = GridCells.Fixed(7),
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        userScrollEnabled = false,
    ) {
        // The cell count is blanks plus days, so the last row may be partial. Scrolling is off, so
        // the grid shows every row.
        items(days.size) { index ->
            // Extract the day from the index of grid.
            val dayOfMonth = days[index]
            val isSelected =
                isDaySelectedInState(
                    dayOfMonth = dayOfMonth,
                    displayedMonth = displayedMonth,
                    displayedYear = displayedYear,
                    dateState = dateState,
                )

            val isInMaxRange =
                isDateInRange(
                    candidate =
                        if (dayOfMonth != null) {
                            // As in the click handler, dayOfMonth lies within the displayed month,
                            // so LocalDate.of cannot fail here.
                            LocalDate.of(displayedYear, displayedMonth, dayOfMonth)
                        } else {
                            null
                        },
                    maxOffsetDays = maxOffsetDays,
                )
            // This wraps today so isDaySelectedInState can also test for the current date. It is
            // rebuilt on each composition of the cell and read only here.
            val currentDate = mutableStateOf<LocalDate?>(today)
            val isCurrentDate =
                isDaySelectedInState(
                    dayOfMonth = dayOfMonth,
                    displayedMonth = displayedMonth,
                    displayedYear = displayedYear,
                    dateState = currentDate,
                )

            // Clicking a date updates the selected state and invokes the callback.
            DayCell(
                day = dayOfMonth,
                isSelected = isSelected,
                isInSelectableRange = isInMaxRange,
                isCurrentDate = isCurrentDate,
                onClick = {
                    if (dayOfMonth != null) {
                        // This date is valid because non-null entries come from 1..daysInMonth of
                        // the displayed month.
                        val selected = LocalDate.of(displayedYear, displayedMonth, dayOfMonth)
                        // The shared state is updated before the callback, so the highlight moves
                        // whatever onDaySelected does.
                        dateState.value = selected
                        onDaySelected(selected)
                    }
                },
            )
        }
    }
}

/**
 * Represents a single day cell in the calendar grid. The selected date, the current date and
 * dates outside the selectable range are colored differently; dates within the selectable range
 * are clickable.
 *
 * @param day The day of the month, or `null` for an empty padding cell.
 * @param isSelected Whether this is the currently selected date.
 * @param isInSelectableRange Whether this date falls within range.
 * @param isCurrentDate Whether this is the current date.
 * @param onClick Callback invoked when the user taps this cell.
 */
@Composable
fun DayCell(
    day: Int?,
    isSelected: Boolean,
    isInSelectableRange: Boolean,
    isCurrentDate: Boolean,
    onClick: () -> Unit,
) {
    // The blank keeps the same 44dp size as a day cell so the columns stay aligned.
    if (day == null) {
        // Empty cell for padding.
        Spacer(modifier = Modifier.size(44.dp))
    } else {
        // Resolve colors based on selection and range.
        val bg =
            if (isSelected) {
                AppTheme.colors.accent
            } else {
                Color.Transparent
            }
        val textColor =
            when {
                // The out-of-range colour is checked first, so a selected date outside the range
                // keeps the accent background but uses secondary text.
                !isInSelectableRange -> AppTheme.colors.textSecondary
                isSelected -> AppTheme.colors.textOnAccent
                isCurrentDate -> AppTheme.colors.textAccent
                else -> AppTheme.colors.textPrimary
            }

        // clip comes before background so the accent fill is drawn as a circle.
        Box(
            modifier =
                Modifier
                    .clip(CircleShape)
                    .aspectRatio(1f)
                    .size(44.dp)
                    .background(bg)
                    .clickable(enabled = isInSelectableRange, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = day.toString(),
                color = textColor,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body,
            )
        }
    }
}

/** Returns the date it is given; callers resolve a missing date to today beforehand. */
fun requireDate(date: LocalDate): LocalDate = date

/**
 * Creates the slide transition used when switching months. Moving forward slides from the
 * right, moving backward slides from the left; exit animations mirror this behavior. Both
 * directions also fade in and out.
 */
private fun AnimatedContentTransitionScope<Int>.monthSlideTransition(): ContentTransform =
    if (targetState > initialState) {
        (slideInHorizontally(animationSpec = tween(200)) { width -> width } + fadeIn()) togetherWith
            (slideOutHorizontally(animationSpec = tween(200)) { width -> -width } + fadeOut())
    } else {
        (slideInHorizontally(animationSpec = tween(200)) { width -> -width } + fadeIn()) togetherWith
            (slideOutHorizontally(animationSpec = tween(200)) { width -> width } + fadeOut())
    }

/**
 * Converts an absolute month index back to a year/month pair. `first` contains
 * the year and `second` the 1-based month.
 */
fun toYearMonthPair(monthValue: Int): Pair<Int, Int> {
    // Integer division and remainder undo toMonthIndex. For example, 24290 / 12 = 2024 and 24290 %
    // 12 = 2, giving month 3.
    val year = monthValue / 12
    val month = (monthValue % 12) + 1
    return year to month
}

/**
 * Formats the very short weekday name for the provided locale using java.util.Calendar
 * and [SimpleDateFormat].
 */
fun formatDayOfWeekName(
    dayOfWeek: DayOfWeek,
    locale: Locale = Locale.getDefault(),
): String {
    val calendar = Calendar.getInstance(locale)
    val calendarDay =
        when (dayOfWeek) {
            DayOfWeek.SUNDAY -> Calendar.SUNDAY
            DayOfWeek.MONDAY -> Calendar.MONDAY
            DayOfWeek.TUESDAY -> Calendar.TUESDAY
            DayOfWeek.WEDNESDAY -> Calendar.WEDNESDAY
            DayOfWeek.THURSDAY -> Calendar.THURSDAY
            DayOfWeek.FRIDAY -> Calendar.FRIDAY
            DayOfWeek.SATURDAY -> Calendar.SATURDAY
        }
    // Setting DAY_OF_WEEK moves the date within the current week, so only the weekday matters to
    // the output.
    calendar.set(Calendar.DAY_OF_WEEK, calendarDay)
    // The five-letter EEEEE pattern gives the narrow weekday form.
    val sdf = SimpleDateFormat("EEEEE", locale)
    return sdf.format(calendar.time)
}

/** Returns the number of calendar days in the provided [month] and [year]. */
fun daysInMonth(month: Int, year: Int): Int = YearMonth.of(year, month).lengthOfMonth()

/**
 * Calculates how many blank cells appear before the first day of month so the grid aligns
 * with the default locale's first day of the week.
 */
fun firstDayOffset(month: Int, year: Int, locale: Locale = Locale.getDefault()): Int {
    // Use Calendar for locale-specific first day of the week.
    val calendar = Calendar.getInstance(Locale.getDefault())
    // Calendar months are 0-based, hence month - 1.
    calendar.set(year, month - 1, 1)
    val firstDayOfWeek = calendar.firstDayOfWeek

    // LocalDate's dayOfWeek is ISO-8601 (Monday=1, Sunday=7).
    val firstDayOfMonth = LocalDate.of(year, month, 1).dayOfWeek.value

    // Map Calendar first-day constants to ISO-8601 values for alignment.
    val calendarFirstIso =
        when (firstDayOfWeek) {
            // Calendar numbers Sunday as 1, while ISO numbers Monday as 1 and Sunday as 7. Unknown
            // values fall back to Monday. Adding 7 before % 7 keeps the offset in 0..6.
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            Calendar.SUNDAY -> 7
            else -> 1
        }
    // Compute blank-cell offset (0..6) without shifting the date itself.
    return (firstDayOfMonth - calendarFirstIso + 7) % 7
}

/** Returns the short standalone month name for the provided `1-12` index based on locale. */
fun getMonthShortName(month: Int): String =
    Month.of(month).getDisplayName(TextStyle.SHORT_STANDALONE, Locale.getDefault())

/**
 * Converts a year/month pair into an absolute index used by
 * [AnimatedContent] to know whether navigation moved forward or backward.
 */
fun toMonthIndex(year: Int, month: Int): Int = year * 12 + (month - 1)

/** navigation state helper. */
private fun incrementMonth(displayedMonth: MutableState<Int>) {
    // No bounds are checked here. Limits come only from the enabled state of the header arrows.
    displayedMonth.value += 1
}

/** navigation state helper. */
private fun decrementMonth(displayedMonth: MutableState<Int>) {
    displayedMonth.value -= 1
}

/**
 * Returns true when [dateState] corresponds to the date represented
 * by [dayOfMonth] for the displayed month/year.
 */
private fun isDaySelectedInState(
    dayOfMonth: Int?,
    displayedMonth: Int,
    displayedYear: Int,
    dateState: MutableState<LocalDate?>,
): Boolean {
    // With no selection, no cell is highlighted.
    val selected = dateState.value ?: return false
    return dayOfMonth != null &&
        displayedYear == selected.year &&
        displayedMonth == selected.monthValue &&
        dayOfMonth == selected.dayOfMonth
}

/** Returns true when [candidate] lies between today and [maxOffsetDays] days later, inclusive. */
private fun isDateInRange(candidate: LocalDate?, maxOffsetDays: Int): Boolean {
    // Blank padding cells are never in range, so they are never clickable.
    if (candidate == null) return false
    val today = LocalDate.now()
    val max = today.plusDays(maxOffsetDays.toLong())
    // The range is today through today + maxOffsetDays, inclusive. isBefore(max + 1 day) keeps the
    // last day selectable. With zero or a negative offset, only today matches.
    return candidate.isEqual(today) || (candidate.isAfter(today) && candidate.isBefore(max.plusDays(1)))
}
