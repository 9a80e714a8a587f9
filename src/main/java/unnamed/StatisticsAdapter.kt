/*
 * RecyclerView adapter that shows a fixed list of StatisticsRow items and uses each row's layout
 * resource id as its view type. getItemViewType supplies that id, onCreateViewHolder inflates the
 * layout from it and picks the matching holder class, and onBindViewHolder passes the row's
 * presenter to that holder.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldevia.dbx.android.R

class StatisticsAdapter(mData: List<StatisticsRow>) :
    RecyclerView.Adapter<ItemViewHolder>() {
    val items: List<StatisticsRow>
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // A null from itemAt leaves the holder unbound and untouched.
        val item = items.itemAt(position)
        if (item != null) {
            when (item) {
                is StatisticsRow.StatisticsItemRow -> {
                    // A row is bound only when the holder class matches its row kind; on a
                    // mismatch, binding is skipped without any error.
                    if (holder is StatViewHolder) {
                        holder.bind(item.presenter)
                    }
                }

                is StatisticsRow.FeedbackRow -> {
                    if (holder is FeedbackCountViewHolder) {
                        holder.bind(item.presenter)
                    }
                }

                is StatisticsRow.AcceptanceRatingRow -> {
                    if (holder is AcceptanceRatingViewHolder) {
                        holder.bind(item.presenter)
                    }
                }

                is StatisticsRow.HelpButtonRow -> {
                    if (holder is LearnMoreViewHolder) {
                        holder.bind(item.presenter)
                    }
                }
            }
            // Selection is cleared on every bound row, so a recycled view does not keep an earlier
            // selected state.
            holder.itemView.isSelected = false
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is used directly as the layout resource to inflate, so getItemViewType
        // must return a layout id.
        val layoutId = viewType
        val view = inflater.inflate(layoutId, parent, false)
        return when (viewType) {
            // Both statistics layouts share StatViewHolder. Any other layout gets a plain
            // ItemViewHolder, which none of the branches in onBindViewHolder binds.
            R.layout.item_statistics, R.layout.item_statistics_title -> StatViewHolder(view)
            R.layout.item_statistics_feedback -> FeedbackCountViewHolder(view)
            R.layout.item_statistics_acceptance_rating -> AcceptanceRatingViewHolder(view)
            R.layout.help_button_layout -> LearnMoreViewHolder(view)
            else -> ItemViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The row's layoutResId becomes the view type; when itemAt returns null, the view type is
        // 0.
        return items.itemAt(position)?.layoutResId() ?: 0
    }

    override fun getItemCount(): Int {
        return items.size
    }

    init {
        items = mData
    }
}
