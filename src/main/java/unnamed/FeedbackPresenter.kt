package unnamed

import com.veldevia.dbx_lib.model.RatingReason

/**
 * One feedback row: the riders' reason, how many gave it, and what a tap on the row does.
 */
class FeedbackPresenter(val reason: RatingReason, val onClick: () -> Unit)

/**
 * The list's header row: the period the feedback covers.
 */
class HeaderPresenter(val period: String)
