/*
 * Fills a destination row from DestinationInfo and ignores other data: the address is set, and an
 * edit action, if present, sets the edit label and makes a tap on the row run its callback.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.veldevia.dbx.android.R

class DestinationViewHolder(view: View) : DataViewHolder(view) {

    override fun bind(data: Any?, imageLoader: ImageLoader?, resourceFetcher: ResourceFetcher?) {
        if (data !is DestinationInfo) {
            return
        }
        itemView.findViewById<TextView>(R.id.destinationAddress)?.let { destinationAddress ->
            destinationAddress.setTextOrHide(data.address)
        }
        data.editAction?.let { editAction ->
            itemView.findViewById<TextView>(R.id.editDestination)?.let { editDestination ->
                editDestination.setTextOrHide(editAction.editText)
            }
            itemView.setOnClickListener {
                editAction.editCallback()
            }
        } ?: run {
            itemView.findViewById<TextView>(R.id.editDestination)?.visibility = View.GONE
            itemView.setOnClickListener(null)
        }
    }
}
