/*
 * Binds a WaitingTimeItem into its row: waiting and peak titles and values with their text
 * colours, and a clickable info button that calls back into the item.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldevia.dbx.android.R
import unnamed.hide

class WaitingTimeViewHolder(view: View) : QueueInfoViewHolder(view) {
    /**
     * Only runs the item's callback; the clicked view is not used.
     */
    private fun onInfoButtonClick(waitingTimeItem: QueueInfoItem.WaitingTimeItem, view: View) {
        waitingTimeItem.onInfoClicked.invoke()
    }

    /**
     * Every bind looks each view up by id again and overwrites its text and colour, so a recycled
     * holder shows nothing left over from an earlier item.
     */
    fun bindWaitingTimeItem(position: Int, infoItem: QueueInfoItem.WaitingTimeItem) {
        val view = this.itemView
        (view.findViewById<View?>(R.id.txtWaitingTimeTitle) as TextView).text = infoItem.waitingTimeTitle
        (view.findViewById<View?>(R.id.txtWaitingTimeValue) as TextView).apply {
            text = infoItem.waitingTimeValue
            setTextColor(infoItem.waitingTimeTextColor)
        }
        (view.findViewById<View?>(R.id.txtPeakTimeTitle) as TextView).text = infoItem.peakTimeTitle
        (view.findViewById<View?>(R.id.txtPeakTimeValue) as TextView).apply {
            text = infoItem.peakTimeValue
            setTextColor(infoItem.peakTimeTextColor)
        }
        (view.findViewById<View?>(R.id.txtPeakTimePassengers) as TextView).apply {
            // peakTimePassengers is never displayed; this view is hidden on every bind.
            hide()
        }

        // setOnClickListener replaces any earlier listener, so a recycled row calls the callback
        // of the item it now shows.
        view.findViewById<ImageView>(R.id.infoButton).apply {
            setOnClickListener {
                onInfoButtonClick(infoItem, it)
            }
        }
    }
}
