/*
 * newInstance packs the day range and an optional start date into the arguments. onCreateDialog
 * opens a DatePickerDialog at that date, or at now, bounded from now to now plus the range.
 * onDateSet turns the pick into local midnight and hands it to the activity when it implements
 * Listener; otherwise the pick is dropped.
 */
package unnamed

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Picks a day from today up to [daysToShow] days ahead, starting at the given date; the chosen day
 * (at midnight) goes to the hosting activity's [Listener].
 */
class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    interface Listener {
        fun onDateSelected(date: Date)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val calendar = Calendar.getInstance()
        // Without a start date the calendar stays at the current time.
        if (args.containsKey(ARG_DEF_DATE)) {
            calendar.timeInMillis = args.getLong(ARG_DEF_DATE)
        }
        val dialog = DatePickerDialog(
            requireContext(),
            this,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        )
        val today = System.currentTimeMillis()
        // minDate is the current instant, so today stays selectable while earlier days do not.
        dialog.datePicker.minDate = today
        // daysToShow 7 puts maxDate 7 × 86,400,000 ms after now; without the argument getInt gives
        // 0, which leaves only today.
        dialog.datePicker.maxDate = today + TimeUnit.DAYS.toMillis(args.getInt(ARG_DAYS_TO_SHOW).toLong())
        return dialog
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        // The picker's month is zero-based like Calendar's, so it passes straight through; set
        // leaves the milliseconds of getInstance, which the next line clears.
        calendar.set(year, month, dayOfMonth, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        (activity as? Listener)?.onDateSelected(calendar.time)
    }

    companion object {
        const val TAG = "DatePickerFragment"
        private const val ARG_DAYS_TO_SHOW = "ARG_DAYS_TO_SHOW"
        private const val ARG_DEF_DATE = "ARG_DEF_DATE"

        @JvmStatic
        fun newInstance(daysToShow: Int, defDate: Date?): DatePickerFragment {
            return DatePickerFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_DAYS_TO_SHOW, daysToShow)
                    // The key is left out for a null date, so the dialog falls back to now.
                    defDate?.let { putLong(ARG_DEF_DATE, it.time) }
                }
            }
        }
    }
}
