package unnamed

import android.view.View

/**
 * A row with nothing to bind: the separators of the order details list and any layout the
 * adapter has no holder for.
 */
class DefaultViewHolder(view: View) : DataViewHolder(view) {
    override fun bind(data: Any?, imageLoader: ImageLoader?, resourceFetcher: ResourceFetcher?) {
    }
}
