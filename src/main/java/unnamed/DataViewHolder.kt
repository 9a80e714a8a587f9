package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of the order details list; each row binds the data item of its position.
 */
abstract class DataViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(data: Any?, imageLoader: ImageLoader?, resourceFetcher: ResourceFetcher?)
}
