/*
 * Shows a row's count text and its visibility from an ItemPresenter, and makes a tap anywhere on
 * the row run the presenter's click action.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.veldevia.dbx.android.R

internal class FeedbackCountViewHolder(view: View) : ItemViewHolder(view) {

    private val feedbackCountView: TextView = view.findViewById(R.id.tv_feedback_count)

    fun bind(presenter: ItemPresenter) {
        feedbackCountView.text = presenter.countText()
        feedbackCountView.visibility = presenter.countVisibility()

        itemView.setOnClickListener({ handleItemClick(presenter, it) })
    }

    private fun handleItemClick(item: ItemPresenter, view: View) {
        // The action is fetched again on each tap and then invoked.
        val openFeedbackActivity = item.clickAction()
        openFeedbackActivity()
    }
}
