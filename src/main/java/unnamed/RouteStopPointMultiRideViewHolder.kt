/*
 * expand and collapse flip the same views in opposite directions: chevron, rider actions,
 * scheduled time, spacer, and the resume button only while isResumeButtonShown holds. Each view is
 * looked up by id on every call through a null-safe call, so a layout without one of them skips
 * it.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.orders.order_details.multiRiderView.OrderDetailsMultiRiderActionsContainerView

/**
 * A stop point row of a multi-rider order. Expanding also shows the actions of the riders at the stop.
 */
class RouteStopPointMultiRideViewHolder(view: View) : StopItemViewHolder(view) {

    override fun expand() {
        itemView.findViewById<ImageView>(R.id.stopExpandView)?.setImageResource(R.drawable.ic_chevron_up)
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.stopMultiPassengerView)?.show()
        itemView.findViewById<TextView?>(R.id.stopScheduledAtTxt)?.setVisible(isScheduledTime)
        // The spacer follows the scheduled time, so both are shown or hidden together.
        itemView.findViewById<View?>(R.id.stopSpacer)?.setVisible(isScheduledTime)
        // With isResumeButtonShown false, the resume button keeps whatever visibility it had, in
        // both expand and collapse.
        if (isResumeButtonShown)
            itemView.findViewById<LinearLayout?>(R.id.resumeRideBtnStopPoint)?.show()
    }

    override fun collapse() {
        itemView.findViewById<ImageView>(R.id.stopExpandView)?.setImageResource(R.drawable.ic_chevron_down)
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.stopMultiPassengerView)?.hide()
        itemView.findViewById<TextView?>(R.id.stopScheduledAtTxt)?.hide()
        itemView.findViewById<View?>(R.id.stopSpacer)?.hide()
        if (isResumeButtonShown)
            itemView.findViewById<LinearLayout?>(R.id.resumeRideBtnStopPoint)?.hide()
    }

    override fun updateResumeButton(shouldShowResumeButton: Boolean) {
        // This hides the rider actions, so an expanded row loses them until expand runs again.
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.stopMultiPassengerView)?.hide()
        itemView.findViewById<View?>(R.id.stopSpacer)?.setVisible(shouldShowResumeButton)
    }
}
