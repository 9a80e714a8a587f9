/*
 * Backs a RecyclerView with StopInfoItems, building each row as a TextView in code, with no layout
 * file. setItems swaps in the whole list, and onBindViewHolder passes the item at each position to
 * ViewHolder.bind.
 */
package unnamed

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of the future order details list: each StopInfoItem is one text with its icon at the
 * start; a numbered stop point shows its number before the text.
 */
class StopInfoAdapter : RecyclerView.Adapter<StopInfoAdapter.ViewHolder>() {

    private val items = mutableListOf<StopInfoItem>()

    fun setItems(newItems: List<StopInfoItem>) {
        items.clear()
        items.addAll(newItems)
        // With no item ids or diffing, every row is redrawn after each replacement.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        // 8 dp in pixels for this display, e.g. 16 px at density 2, used both for the padding and
        // for the icon gap.
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
        ).toInt()
        val textView = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_VERTICAL or Gravity.START
            compoundDrawablePadding = padding
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class ViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {
        fun bind(item: StopInfoItem) {
            // A null number shows the text alone; number 2 with text "Main St" shows "2. Main St".
            textView.text = item.stopPointNumber?.let { "$it. ${item.text}" } ?: item.text
            // Uses the relative start side, so in right-to-left layouts the icon sits on the
            // right.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
        }
    }
}
