/*
 * Shows cancellation reasons in a RecyclerView with one extra row after them. setItems replaces
 * the list wholesale, and a tap on any row passes that row's reason to the listener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.CancellationReason

/**
 * The driver's cancellation reasons, one cell each, then a last cell (lastCellText) that keeps the
 * job: it reports a null reason to the listener.
 */
class CancellationReasonsAdapter(
    private val listener: Listener,
    private val context: Context,
    isLandscape: Boolean,
    private val lastCellText: String
) : RecyclerView.Adapter<CancellationReasonsAdapter.ReasonViewHolder>() {

    interface Listener {
        fun onReasonSelected(cancellationReason: CancellationReason?)
    }

    class ReasonViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private val items = mutableListOf<CancellationReason>()

    fun setItems(cancellationReasons: List<CancellationReason>) {
        items.clear()
        items.addAll(cancellationReasons)
        /**
         * Every row is redrawn; changes are not diffed.
         */
        notifyDataSetChanged()
    }

    /**
     * One more than the reasons, for the trailing row: two reasons give three rows, and an empty
     * list still shows the last cell.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder =
        ReasonViewHolder(
            LayoutInflater.from(context).inflate(R.layout.cancellation_reason_cell, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        // Past the last reason, getOrNull yields null, which selects the last-cell text and is
        // also what the tap reports.
        val reason = items.getOrNull(position)
        holder.textView.text = reason?.reasonText ?: lastCellText
        holder.textView.setOnClickListener { listener.onReasonSelected(reason) }
    }
}
