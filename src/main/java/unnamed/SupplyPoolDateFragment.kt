/*
 * Shows one day of supply-pool buckets as a plain list. The day comes from the fragment arguments.
 * The activity-scoped view model's buckets live data, a list of bucket and booked-flag pairs, is
 * filtered to that day and rebuilt into a new adapter on every change. Tapping an unbooked row
 * opens a confirmation whose positive button calls the view model's book.
 */
package unnamed

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvero.delivery.sideMenu.supplyPool.domain.response.SupplyPoolBucket
import com.veldevia.dbx.android.R
import java.util.Calendar
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * One date of the supply pool: its buckets, each booked with a tap (after a confirmation); a bucket already booked
 * says so.
 */
class SupplyPoolDateFragment : Fragment() {

    /**
     * Scoped to the activity, so every date page reads the same buckets.
     */
    private val viewModel: ScheduleViewModelImpl by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val date = Date(requireArguments().getLong(ARG_DATE))
        // One calendar day after date by Calendar.add, not a fixed 24 hours. With date at midnight
        // the window is that whole day: a bucket starting exactly at date is kept, and one
        // starting exactly at day is left to the next page.
        val day = Calendar.getInstance().apply { time = date; add(Calendar.DAY_OF_MONTH, 1) }.time
        viewModel.buckets.observe(viewLifecycleOwner) { all ->
            (view as RecyclerView).adapter = Adapter(all.filter { (bucket, _) -> !bucket.startTime().before(date) && bucket.startTime().before(day) })
        }
    }

    private fun confirm(bucket: SupplyPoolBucket) {
        AlertDialog.Builder(requireContext())
            .setTitle(bucket.bucketInfo.title)
            .setMessage(R.string.supply_pool_book_question)
            .setPositiveButton(R.string.supply_pool_book) { _, _ -> viewModel.book(bucket) }
            .setNegativeButton(R.string.global_close, null)
            .show()
    }

    private inner class Adapter(val rows: List<Pair<SupplyPoolBucket, Boolean>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (bucket, booked) = rows[position]
            // Follows the device's 12- or 24-hour setting.
            val time = DateFormat.getTimeFormat(holder.itemView.context)
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = bucket.bucketInfo.title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = if (booked) getString(R.string.supply_pool_booked)
            else getString(R.string.my_schedule_job_details, time.format(bucket.startTime()), time.format(bucket.endTimeWithDuration()),
                bucket.bucketInfo.pickup.area.title)
            // Set on every bind, so a reused holder never keeps the tap of its previous row;
            // booked rows ignore taps.
            holder.itemView.setOnClickListener { if (!booked) confirm(bucket) }
        }
    }

    companion object {
        private const val ARG_DATE = "date"

        /**
         * The date travels as epoch milliseconds in the arguments, which the fragment keeps across
         * recreation.
         */
        fun newInstance(date: Date) = SupplyPoolDateFragment().apply {
            arguments = Bundle().apply { putLong(ARG_DATE, date.time) }
        }
    }
}
