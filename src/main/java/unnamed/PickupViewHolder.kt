/*
 * Toggles the pickup row's detail parts. The chevron, the scheduled-time text and the spacer
 * follow expand and collapse. The resume button follows them only when the base class marks it
 * shown.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldevia.dbx.android.R

/**
 * The pickup row of a single-rider order. Expanding shows the scheduled time and the resume button.
 */
class PickupViewHolder(view: View) : StopItemViewHolder(view) {

    override fun expand() {
        itemView.findViewById<ImageView>(R.id.pickupExpandView)?.setImageResource(R.drawable.ic_chevron_up)
        // The scheduled time and the spacer appear only when there is a scheduled time.
        itemView.findViewById<TextView?>(R.id.scheduledAtTxt)?.setVisible(isScheduledTime)
        itemView.findViewById<View?>(R.id.spacer)?.setVisible(isScheduledTime)
        // When the resume button is not marked shown, expand and collapse leave it alone, so it
        // stays hidden.
        if (isResumeButtonShown)
            itemView.findViewById<LinearLayout?>(R.id.resumeRideBtnPickkup)?.show()
    }

    override fun collapse() {
        itemView.findViewById<ImageView>(R.id.pickupExpandView)?.setImageResource(R.drawable.ic_chevron_down)
        itemView.findViewById<TextView?>(R.id.scheduledAtTxt)?.hide()
        itemView.findViewById<View?>(R.id.spacer)?.hide()
        if (isResumeButtonShown)
            itemView.findViewById<LinearLayout?>(R.id.resumeRideBtnPickkup)?.hide()
    }

    /**
     * Only the spacer changes here. The resume button's own visibility is not touched.
     */
    override fun updateResumeButton(shouldShowResumeButton: Boolean) {
        itemView.findViewById<View?>(R.id.spacer)?.setVisible(shouldShowResumeButton)
    }
}
