/*
 * Two view types: 0 for day headers, inflated from the platform one-line list item, and 1 for
 * shifts and breaks, inflated from the two-line item. onBindViewHolder fills the texts by item
 * class and formats times with the device's 12/24-hour setting. Every row gets a click listener,
 * but only JobItemData rows reach the listener.
 */
package unnamed

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R

/**
 * My schedule's rows: each day's header, then its shifts and the breaks between them; a tap on a job goes to the
 * listener.
 */
class ScheduleAdapter(
    private val items: List<ScheduleItem>,
    private val listener: ScheduleAdapterListener
) : RecyclerView.Adapter<ScheduleAdapter.Holder>() {

    interface ScheduleAdapterListener {
        fun onJobItemClick(jobItemData: JobItemData)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        /**
         * Nullable because the one-line header layout has no text2; only two-line rows get
         * details.
         */
        val details: TextView? = view.findViewById(android.R.id.text2)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] is DayHeaderItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        LayoutInflater.from(parent.context).inflate(
            if (viewType == 0) android.R.layout.simple_list_item_1 else android.R.layout.simple_list_item_2, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val context = holder.itemView.context
        val time = DateFormat.getTimeFormat(context)
        when (val item = items[position]) {
            is DayHeaderItem -> holder.title.text = item.title
            is JobDetailsItem -> {
                holder.title.text = item.title
                // The string takes start time, end time and pickup area, in that order.
                holder.details?.text = context.getString(R.string.my_schedule_job_details, time.format(item.from), time.format(item.to), item.area)
            }
            is JobBreakItem -> {
                holder.title.text = context.getString(R.string.my_schedule_break)
                holder.details?.text = context.getString(R.string.my_schedule_break_details, time.format(item.from), time.format(item.to))
            }
        }
        // The item is read at click time by bindingAdapterPosition. JobBreakItem is a JobItemData
        // too, so taps on breaks reach the listener as well; headers fail the cast and do nothing.
        holder.itemView.setOnClickListener { (items[holder.bindingAdapterPosition] as? JobItemData)?.let(listener::onJobItemClick) }
    }
}
