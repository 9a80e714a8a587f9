/*
 * Shows order details in a RecyclerView. Each ListItem reports a layout resource id as its view
 * type. onCreateViewHolder inflates that layout and uses the id to pick the holder class.
 * onBindViewHolder passes the item's data, imageLoader and resourceFetcher to the holder's bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R

class OrderDetailsAdapter(
    private val imageLoader: ImageLoader,
    private val resourceFetcher: ResourceFetcher,
) : RecyclerView.Adapter<DataViewHolder>() {

    /**
     * Callers can read the list but cannot replace it; only setItems changes its contents.
     */
    var items: MutableList<ListItem> = mutableListOf()
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any unlisted layout id is still inflated but gets a DefaultViewHolder.
        return when (viewType) {
            R.layout.order_details_user_info -> RideDetailsViewHolder(view)
            R.layout.order_details_note -> ExpandableNoteViewHolder(view)
            R.layout.order_details_extra_item -> ExtraItemViewHolder(view)
            R.layout.order_details_legal -> LegalViewHolder(view)
            R.layout.order_details_destination_item -> DestinationViewHolder(view)
            R.layout.order_details_pickup_item -> PickupViewHolder(view)
            R.layout.order_details_route_stop_point -> RouteStopPointViewHolder(view)
            R.layout.order_details_pickup_item_multi_ride -> PickupDetailsViewHolder(view)
            R.layout.order_details_route_stop_point_multi_ride -> RouteStopPointMultiRideViewHolder(view)
            R.layout.order_details_destination_item_multi_ride -> DestinationMultiRideViewHolder(view)
            else -> DefaultViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        // If no item exists at the position, bind receives null data.
        holder.bind(items.getOrNull(position)?.getData(), imageLoader, resourceFetcher)
    }

    override fun getItemViewType(position: Int): Int {
        // Returns 0 when no item exists at the position.
        return items.getOrNull(position)?.getViewType() ?: 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Copies the given items into the adapter's own list, then redraws every row.
     */
    fun setItems(items: List<ListItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
