package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R

/**
 * The forecast boosts, one row each, with a day header above the first boost of each day. One
 * row is selected at a time; a click selects it and reports it to apply at once.
 */
class BoostForecastAdapter(
    private val onBoostSelected: (boost: Boost, index: Int, applyImmediately: Boolean) -> Unit,
    private val onPeakInfoRequested: () -> Unit
) : RecyclerView.Adapter<BoostForecastViewHolder>() {

    private val items = mutableListOf<ForecastBoostListItem>()

    fun setItems(list: List<ForecastBoostListItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Marks the row at [index] selected (the first row when [index] is out of range). In landscape
     * the map shows beside the list, so the selection is also reported, without opening the map
     * screen.
     */
    fun setSelection(index: Int, isLandscape: Boolean) {
        if (items.isEmpty()) return
        val position = if (index in items.indices) index else 0
        select(position)
        if (isLandscape) {
            onBoostSelected(items[position].boost, position, false)
        }
    }

    fun onItemClicked(position: Int) {
        if (position !in items.indices) return
        select(position)
        onBoostSelected(items[position].boost, position, true)
    }

    private fun select(position: Int) {
        items.forEachIndexed { index, item -> item.isSelected = index == position }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoostForecastViewHolder =
        BoostForecastViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_boost_forecast, parent, false)
        )

    override fun onBindViewHolder(holder: BoostForecastViewHolder, position: Int) {
        // A header opens each day: the first row, and any row whose day differs from the one above.
        val day = items[position].boost.dayOfWeekName
        val shouldShowItemHeader = position == 0 || items[position - 1].boost.dayOfWeekName != day
        holder.bind(this, position, items[position], shouldShowItemHeader)
        // Binding the last row means the list was scrolled to its end.
        if (position == items.size - 1) {
            onPeakInfoRequested()
        }
    }
}
