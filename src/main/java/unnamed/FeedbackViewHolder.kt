/*
 * Fills FeedbackAdapter's rows. The header holder shows the presenter's period as its title. The
 * item holder shows a reason's text and total count, and hands any tap on the row to the
 * presenter.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R

/**
 * Rows of FeedbackAdapter: the header (item_feedback_header) and a reason (item_feedback).
 */
open class FeedbackViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class HeaderViewHolder(view: View) : FeedbackViewHolder(view) {
        fun bind(presenter: HeaderPresenter) {
            itemView.findViewById<TextView>(R.id.title).text = presenter.period
        }
    }

    class ItemViewHolder(view: View) : FeedbackViewHolder(view) {
        fun bind(presenter: FeedbackPresenter) {
            itemView.findViewById<TextView>(R.id.title).text = presenter.reason.reason
            itemView.findViewById<TextView>(R.id.count).text = presenter.reason.totalCount.toString()
            itemView.setOnClickListener { presenter.onClick() }
        }
    }
}

/**
 * Gives null rather than throwing for a negative index or one at or past size. For example,
 * position 3 of a 3-item list gives null.
 */
fun <T> List<T>.safeGet(position: Int): T? = getOrNull(position)
