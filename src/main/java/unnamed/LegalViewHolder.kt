package unnamed

import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.R

/**
 * The legal note at the bottom of the order details list; its data is the note text.
 */
class LegalViewHolder(view: View) : DataViewHolder(view) {
    override fun bind(data: Any?, imageLoader: ImageLoader?, resourceFetcher: ResourceFetcher?) {
        itemView.findViewById<TextView>(R.id.legalTV)?.setTextOrHide(data as? String)
    }
}
