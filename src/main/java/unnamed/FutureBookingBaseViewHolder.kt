package unnamed

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx_lib.model.FutureBookingOrder

/**
 * A row of FutureBookingAdapter. order is the item's payload (a FutureBookingOrder for order rows,
 * a FutureBookingHeader for header rows, null outside the list).
 */
abstract class FutureBookingBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(
        order: Any?,
        context: Context,
        regionId: Int,
        isShowDestination: Boolean,
        isHideHouseNumber: Boolean,
        clickListener: Function1<in FutureBookingOrder, Unit>,
        selectedOrderId: Int?,
        showSeparator: Boolean
    )
}
