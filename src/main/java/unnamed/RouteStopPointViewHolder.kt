/*
 * Same as the multi-rider row without the rider actions: expand shows the time and spacer when
 * isScheduledTime holds, collapse hides them, and the chevron flips.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldevia.dbx.android.R

/**
 * A stop point row of a single-rider order. Expanding shows the scheduled time and the resume button.
 */
class RouteStopPointViewHolder(view: View) : StopItemViewHolder(view) {

    override fun expand() {
        itemView.findViewById<ImageView>(R.id.stopExpandView)?.setImageResource(R.drawable.ic_chevron_up)
        itemView.findViewById<TextView?>(R.id.stopScheduledAtTxt)?.setVisible(isScheduledTime)
        itemView.findViewById<View?>(R.id.stopSpacer)?.setVisible(isScheduledTime)
        if (isResumeButtonShown)
            itemView.findViewById<LinearLayout?>(R.id.resumeRideBtnStopPoint)?.show()
    }

    override fun collapse() {
        itemView.findViewById<ImageView>(R.id.stopExpandView)?.setImageResource(R.drawable.ic_chevron_down)
        itemView.findViewById<TextView?>(R.id.stopScheduledAtTxt)?.hide()
        itemView.findViewById<View?>(R.id.stopSpacer)?.hide()
        if (isResumeButtonShown)
            itemView.findViewById<LinearLayout?>(R.id.resumeRideBtnStopPoint)?.hide()
    }

    /**
     * Only the spacer follows the flag here; the resume button view itself is not touched.
     */
    override fun updateResumeButton(shouldShowResumeButton: Boolean) {
        itemView.findViewById<View?>(R.id.stopSpacer)?.setVisible(shouldShowResumeButton)
    }
}
