/*
 * Adapts a fixed list of feedback items to a RecyclerView, where each item's layoutRes doubles as
 * its view type. getItemViewType returns that layout id, and onCreateViewHolder inflates it and
 * picks the holder subclass for the two known layouts. onBindViewHolder binds the item's presenter
 * only when the item kind and the holder type match.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import unnamed.FeedbackViewHolder.HeaderViewHolder
import unnamed.FeedbackViewHolder.ItemViewHolder

class FeedbackAdapter(mData: List<FeedbackItemType>) :
    RecyclerView.Adapter<FeedbackViewHolder>() {
    private val items: List<FeedbackItemType> = mData
    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
        // When safeGet gives no item for this position, the holder is left unbound.
        val item = items.safeGet(position) ?: return
        when (item) {
            is FeedbackItemType.HeaderItem -> {
                if (holder is HeaderViewHolder) {
                    holder.bind(item.presenter)
                }
            }

            is FeedbackItemType.FeedbackItem -> {
                if (holder is ItemViewHolder) {
                    holder.bind(item.presenter)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.item_feedback_header -> HeaderViewHolder(view)
            R.layout.item_feedback -> ItemViewHolder(view)
            else -> FeedbackViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Falls back to 0 when safeGet yields no item.
     */
    override fun getItemViewType(position: Int): Int =
        items.safeGet(position)?.layoutRes ?: 0
}
