/*
 * Switches a pickup stop row between collapsed and expanded looks. Each method finds child views
 * by id and changes their visibility and the bottom divider's margins. Collapse hides the
 * passenger actions, the schedule text and the spacer, then indents the divider on its leading
 * side, and expand undoes this. The isResumeButtonShown and isScheduledTime flags decide whether
 * the resume button is toggled and whether the spacer shows.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.ui.custom_view.DividerView
import com.veldevia.dbx_lib.features.orders.order_details.multiRiderView.OrderDetailsMultiRiderActionsContainerView

class PickupDetailsViewHolder(view: View) : StopItemViewHolder(view) {

    override fun collapse() {
        itemView.findViewById<ImageView>(R.id.pickupExpandView)?.setImageResource(R.drawable.ic_chevron_down)
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.pickupMultiPassengerView)?.hide()
        itemView.findViewById<TextView?>(R.id.scheduledAtTxt)?.hide()
        itemView.findViewById<View?>(R.id.spacer)?.hide()
        // The resume button is hidden only when flagged as shown; otherwise its visibility is left
        // as it is.
        if (isResumeButtonShown)
            itemView.findViewById<LinearLayout?>(R.id.resumeRideBtnPickkup)?.hide()

        val context = itemView.context
        val margin = context.resources.getDimensionPixelSize(R.dimen.order_details_margin_44)
        itemView.findViewById<DividerView?>(R.id.pickupBottomDividerView)?.apply {
            // The cast assumes the divider's parent is a ConstraintLayout. Assigning layoutParams
            // back is what makes the changed margins take effect.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                if (context.isRtl()) marginEnd = margin else marginStart = margin
                // The extra 24-size top gap applies only when no resume button is shown above the
                // divider.
                topMargin = if (isResumeButtonShown) 0 else context.resources.getDimensionPixelSize(R.dimen.order_details_margin_24)
            }
        }
    }

    override fun expand() {
        itemView.findViewById<ImageView>(R.id.pickupExpandView)?.setImageResource(R.drawable.ic_chevron_up)
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.pickupMultiPassengerView)?.show()
        itemView.findViewById<TextView?>(R.id.scheduledAtTxt)?.show()
        // Unlike the other views, the spacer comes back only for scheduled stops.
        itemView.findViewById<View?>(R.id.spacer)?.setVisible(isScheduledTime)
        if (isResumeButtonShown)
            itemView.findViewById<LinearLayout?>(R.id.resumeRideBtnPickkup)?.show()

        itemView.findViewById<DividerView?>(R.id.pickupBottomDividerView)?.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                // Both the leading indent (end side in RTL, start side otherwise) and the top gap
                // are cleared, so the divider sits flush.
                if (itemView.context.isRtl()) marginEnd = 0 else marginStart = 0
                topMargin = 0
            }
        }
    }

    /**
     * Hides the passenger actions whatever the flag, shows the spacer only with a resume button,
     * and reapplies the collapsed divider indent. It does not change the resume button's own
     * visibility.
     */
    override fun updateResumeButton(shouldShowResumeButton: Boolean) {
        itemView.findViewById<OrderDetailsMultiRiderActionsContainerView?>(R.id.pickupMultiPassengerView)?.hide()
        itemView.findViewById<View?>(R.id.spacer)?.setVisible(shouldShowResumeButton)

        val context = itemView.context
        val margin = context.resources.getDimensionPixelSize(R.dimen.order_details_margin_44)
        itemView.findViewById<DividerView?>(R.id.pickupBottomDividerView)?.apply {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                if (context.isRtl()) marginEnd = margin else marginStart = margin
                topMargin = if (shouldShowResumeButton) 0 else context.resources.getDimensionPixelSize(R.dimen.order_details_margin_24)

            }
        }
    }
}
