/*
 * Fills one row of a boost forecast list: it writes the boost's day name, value range and
 * formatted time range into the row's views, shows or hides the row header, styles the row as
 * selected or normal, and sends taps back to the adapter with the row's position.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R

class BoostForecastViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    fun bind(adapter: BoostForecastAdapter, position: Int, boostItem: ForecastBoostListItem, shouldShowItemHeader: Boolean) {
        val boost = boostItem.boost
        root.findViewById<LinearLayout>(R.id.itemHeader).visibility = if (shouldShowItemHeader) View.VISIBLE else View.GONE
        root.findViewById<TextView>(R.id.txtDayName).text = boost.dayOfWeekName
        root.findViewById<TextView>(R.id.txtBoostPriceRange).text = boost.valueRange
        root.findViewById<TextView>(R.id.txtBoostTimeRange).text = boost.formatTimeRange()
        val resources = root.context.resources
        // Both branches set the background and both text colors, because a recycled row keeps
        // whatever styling its previous item left behind.
        if (boostItem.isSelected) {
            root.findViewById<FrameLayout>(R.id.itemContainer).setBackgroundResource(R.drawable.selector_boost_forecast_item_selected)
            root.findViewById<TextView>(R.id.txtBoostPriceRange).setTextColor(resources.getColor(R.color.forecast_boost_list_item_value_range_text_color_color_selected))
            root.findViewById<TextView>(R.id.txtBoostTimeRange).setTextColor(resources.getColor(R.color.forecast_boost_list_item_time_range_text_color_color_selected))
        } else {
            root.findViewById<FrameLayout>(R.id.itemContainer).setBackgroundResource(R.drawable.selector_boost_forecast_item_normal)
            root.findViewById<TextView>(R.id.txtBoostPriceRange).setTextColor(resources.getColor(R.color.forecast_boost_list_item_value_range_text_color_normal))
            root.findViewById<TextView>(R.id.txtBoostTimeRange).setTextColor(resources.getColor(R.color.forecast_boost_list_item_time_range_text_color_normal))
        }
        // Each bind replaces the earlier listener, so a tap reports the position given to the
        // latest bind call.
        root.findViewById<FrameLayout>(R.id.itemContainer).setOnClickListener { adapter.onItemClicked(position) }
    }
}
