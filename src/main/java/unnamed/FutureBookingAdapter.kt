/*
 * Shows a sectioned list of future booking orders in a RecyclerView, mixing header rows and order
 * rows. setItems replaces the whole list and setHighlightedOrderId marks one order; both redraw
 * every row. Each item's viewType is also the layout resource to inflate, and onCreateViewHolder
 * picks the holder class from that same id. Binding passes the row's order with the fixed display
 * flags, the click callback, the highlighted id and a flag that is false for the last row of a
 * section.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.FutureBookingOrder
import kotlin.Function1 as Callback

class FutureBookingAdapter(
    private val context: Context,
    private val regionId: Int,
    private val isShowDestination: Boolean,
    private val isHideHouseNumber: Boolean,
    private val clickListener: Callback<FutureBookingOrder, Unit>
) : RecyclerView.Adapter<FutureBookingBaseViewHolder>() {

    private var highlightedOrderId: Int? = null
    private val items = mutableListOf<FutureBookingListItem>()

    /**
     * Out-of-range positions give 0 instead of throwing.
     */
    override fun getItemViewType(position: Int): Int = items.getOrNull(position)?.viewType ?: 0

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FutureBookingBaseViewHolder =
        LayoutInflater.from(context).inflate(viewType, parent, false).run {
            when (viewType) {
                R.layout.item_header_future_booking_list -> FutureBookingHeaderViewHolder(this)
                R.layout.item_future_booking_list -> FutureBookingViewHolder(this)
                else -> PlaceholderViewHolder(this)
            }
        }

    override fun onBindViewHolder(holder: FutureBookingBaseViewHolder, position: Int) {
        holder.bind(
            items.getOrNull(position)?.order,
            context,
            regionId,
            isShowDestination,
            isHideHouseNumber,
            clickListener,
            highlightedOrderId,
            !isLastInSection(position)
        )
    }

    /**
     * True for the final item or when the next item is a header; for items [header, order, order,
     * header, order], positions 2 and 4 are last in their section.
     */
    fun isLastInSection(position: Int) =
        position == items.lastIndex || (position < items.lastIndex && items[position + 1] is FutureBookingListItem.FutureBookingHeaderItem)

    fun setItems(list: List<FutureBookingListItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setHighlightedOrderId(orderId: Int) {
        highlightedOrderId = orderId
        notifyDataSetChanged()
    }
}
