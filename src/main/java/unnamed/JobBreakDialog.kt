package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.veldevia.dbx.android.R

/**
 * The break between two shifts: from when to when.
 */
class JobBreakDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val item = requireArguments().getSerializable(ARG_BREAK) as JobBreakItem
        val time = DateFormat.getTimeFormat(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.my_schedule_break)
            .setMessage(getString(R.string.my_schedule_break_details, time.format(item.from), time.format(item.to)))
            .setPositiveButton(R.string.global_ok, null)
            .create()
    }

    companion object {
        const val TAG = "JobBreakDialog"
        private const val ARG_BREAK = "break"

        fun newInstance(item: JobBreakItem) = JobBreakDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_BREAK, item) }
        }
    }
}
