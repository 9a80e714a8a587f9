package unnamed

import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.R

/**
 * A title and value row of the order details list (an extra of the order).
 */
class ExtraItemViewHolder(view: View) : DataViewHolder(view) {

    /** The data an extra row binds. */
    class ExtraItem(val title: String?, val value: String?)

    override fun bind(data: Any?, imageLoader: ImageLoader?, resourceFetcher: ResourceFetcher?) {
        // Anything other than an ExtraItem, including null, leaves the row as it was.
        val item = data as? ExtraItem ?: return
        itemView.findViewById<TextView>(R.id.extraTitleTV)?.setTextOrHide(item.title)
        itemView.findViewById<TextView>(R.id.extraValueTV)?.setTextOrHide(item.value)
    }
}
