package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.veldevia.dbx.android.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * A booked shift's details, with the button that releases it.
 */
class JobDetailsDialog : DialogFragment() {

    private val viewModel: ScheduleViewModelImpl by activityViewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val job = requireArguments().getSerializable(ARG_JOB) as JobDetailsItem
        val time = DateFormat.getTimeFormat(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(job.title)
            .setMessage(getString(R.string.my_schedule_job_details, time.format(job.from), time.format(job.to), job.area))
            .setPositiveButton(R.string.my_schedule_release) { _, _ -> viewModel.release(job) }
            .setNegativeButton(R.string.global_close, null)
            .create()
    }

    companion object {
        const val TAG = "JobDetailsDialog"
        private const val ARG_JOB = "job"

        fun newInstance(job: JobDetailsItem) = JobDetailsDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_JOB, job) }
        }
    }
}
