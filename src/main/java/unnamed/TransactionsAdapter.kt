/*
 * Shows cash transactions as two-line rows, optionally cut to the first three plus a footer row.
 * The shown list is fixed when the adapter is built, and the footer sits at the index just past
 * it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The courier's cash transactions: a deposit or a receipt, its amount and, while pending, the pending label. With
 * showAll only the first three show, then a "show all" row that goes to the listener.
 */
class TransactionsAdapter(
    private val state: TransactionsState,
    private val showAll: Boolean,
    private val decimalPlaces: Int,
    private val listener: Listener
) : RecyclerView.Adapter<TransactionsAdapter.Holder>() {

    interface Listener {
        fun onShowAllClicked()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val details: TextView = view.findViewById(android.R.id.text2)
    }

    private val shown = if (showAll) state.transactions.take(SHOWN) else state.transactions

    /**
     * With showAll, five transactions give 3 + 1 = 4 rows, and two give 2 + 1 = 3, so the footer
     * shows even when nothing is hidden.
     */
    override fun getItemCount() = shown.size + if (showAll) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position == shown.size) {
            holder.title.text = state.showAllLabel
            holder.details.text = ""
            holder.itemView.setOnClickListener { listener.onShowAllClicked() }
            return
        }
        val transaction = shown[position]
        // Only the exact type deposit gets the deposit label; any other type is shown as received.
        val label = if (transaction.type == "deposit") state.depositLabel else state.receivedLabel
        // Matches any status containing pending, not only one equal to it.
        holder.title.text = if (transaction.status.contains("pending")) "$label · ${state.pendingLabel}" else label
        holder.details.text = PriceFormatter.format(transaction.currency, transaction.amount, decimalPlaces)
        // Clears the footer's listener that a recycled holder may carry.
        holder.itemView.setOnClickListener(null)
    }

    companion object {
        private const val SHOWN = 3
    }
}
