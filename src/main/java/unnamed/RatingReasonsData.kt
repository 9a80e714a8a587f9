package unnamed

import android.view.View

/** The stats list's feedback row: how many riders' feedback reasons are new; a tap opens the feedback. */
class RatingReasonsData(
    val feedbackCount: Int,
    val onFeedbackClicked: () -> Unit
) : ItemPresenter {
    override fun countText(): String = feedbackCount.toString()

    /** The badge shows only while there is new feedback. */
    override fun countVisibility(): Int = if (feedbackCount > 0) View.VISIBLE else View.GONE

    override fun clickAction(): () -> Unit = onFeedbackClicked
}
