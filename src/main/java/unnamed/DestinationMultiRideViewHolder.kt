package unnamed

import android.view.View
import android.widget.ImageView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.orders.order_details.multiRiderView.OrderDetailsMultiRiderActionsContainerView

/**
 * The destination row of a multi-rider order. Expanding shows the actions of the riders at the destination.
 */
class DestinationMultiRideViewHolder(view: View) : StopItemViewHolder(view) {

    override fun expand() {
        itemView.findViewById<ImageView>(R.id.destinationExpandView)?.setImageResource(R.drawable.ic_chevron_up)
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.destinationMultiPassengerView)?.show()
    }

    override fun collapse() {
        itemView.findViewById<ImageView>(R.id.destinationExpandView)?.setImageResource(R.drawable.ic_chevron_down)
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.destinationMultiPassengerView)?.hide()
    }

    override fun updateResumeButton(shouldShowResumeButton: Boolean) {
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.destinationMultiPassengerView)?.hide()
        // No spacer in this row; the resume button itself is bound by bindResumeButton.
    }
}
