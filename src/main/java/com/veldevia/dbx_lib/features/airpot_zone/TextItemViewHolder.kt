/*
 * Binds a TextItem's title and subtitle into a queue info row.
 */
package com.veldevia.dbx_lib.features.airpot_zone

import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.R
import unnamed.setVisible

class TextItemViewHolder(view: View) : QueueInfoViewHolder(view) {
    fun bindTextItem(position: Int, infoItem: QueueInfoItem.TextItem) {
        val itemView = this.itemView
        (itemView.findViewById<View>(R.id.txtQueueInfoTitle) as TextView).text = infoItem.title
        val textView = itemView.findViewById<TextView>(R.id.txtQueueInfoSubtitle)
        textView.text = infoItem.subtitle
        // The subtitle view is hidden whenever the subtitle string is empty.
        textView.setVisible(infoItem.subtitle.isNotEmpty())
    }
}
