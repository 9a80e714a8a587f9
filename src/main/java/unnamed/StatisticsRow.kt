/*
 * Wraps statistics entries in four row kinds and maps each kind to an Android layout resource.
 */
package unnamed

import com.veldevia.dbx.android.R

sealed class StatisticsRow {

    class AcceptanceRatingRow(val presenter: AcceptanceCardData) : StatisticsRow()

    class FeedbackRow(val presenter: RatingReasonsData) : StatisticsRow()

    class HelpButtonRow(val presenter: HelpCenterCardData) : StatisticsRow()

    class StatisticsItemRow(val presenter: StatsRowType) : StatisticsRow()

    /**
     * Exhaustive over the sealed subclasses; only a StatsRowType.Title presenter gets the title
     * layout, other item presenters the plain one.
     */
    fun getLayoutResId() = when (this) {
        is StatisticsItemRow -> if (presenter is StatsRowType.Title) R.layout.item_statistics_title else R.layout.item_statistics
        is HelpButtonRow -> R.layout.help_button_layout
        is AcceptanceRatingRow -> R.layout.item_statistics_acceptance_rating
        is FeedbackRow -> R.layout.item_statistics_feedback
    }

    fun layoutResId() = getLayoutResId()
}
