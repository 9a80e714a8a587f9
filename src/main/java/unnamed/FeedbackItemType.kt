/*
 * Wraps either a header presenter or a feedback presenter as a list item, and layoutRes picks the
 * row layout that matches each kind.
 */
package unnamed

import com.veldevia.dbx.android.R

sealed class FeedbackItemType {
    val layoutRes: Int get() = when (this) {
        is HeaderItem -> R.layout.item_feedback_header
        is FeedbackItem -> R.layout.item_feedback
    }

    class HeaderItem(val presenter: HeaderPresenter) : FeedbackItemType()
    class FeedbackItem(val presenter: FeedbackPresenter) : FeedbackItemType()
}
