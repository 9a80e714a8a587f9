package unnamed

import android.content.Context
import android.view.View
import com.veldevia.dbx_lib.model.FutureBookingOrder

/** A row of an unknown view type: its layout is shown as inflated, nothing is bound. */
class PlaceholderViewHolder(view: View) : FutureBookingBaseViewHolder(view) {

    override fun bind(
        order: Any?,
        context: Context,
        regionId: Int,
        isShowDestination: Boolean,
        isHideHouseNumber: Boolean,
        clickListener: Function1<in FutureBookingOrder, Unit>,
        selectedOrderId: Int?,
        showSeparator: Boolean
    ) = Unit
}
