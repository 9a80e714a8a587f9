/*
 * Implements FutureBookingBaseViewHolder for header rows and uses only the order argument. Region,
 * flags, click listener, selection and separator are ignored.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.FutureBookingOrder

/** The header row of the future bookings list: shows the header's title. */
class FutureBookingHeaderViewHolder(view: View) : FutureBookingBaseViewHolder(view) {

    override fun bind(
        order: Any?,
        context: Context,
        regionId: Int,
        isShowDestination: Boolean,
        isHideHouseNumber: Boolean,
        clickListener: Function1<in FutureBookingOrder, Unit>,
        selectedOrderId: Int?,
        showSeparator: Boolean
    ) {
        // Any other payload, including null, leaves the title as it was, so a recycled holder
        // keeps its old text.
        if (order is FutureBookingHeader) {
            itemView.findViewById<TextView>(R.id.tv_future_booking_header_title).text = order.title
        }
    }
}
