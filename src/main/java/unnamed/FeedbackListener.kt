package unnamed

/**
 * What FeedbackFragment asks of its host (FeedbackActivity): open the details of the feedback at a position.
 */
interface FeedbackListener {
    fun openDetails(position: Int)
}
