package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * The riders' feedback list (FeedbackFragment) as DriverRatingPresenter drives it.
 */
interface RatingReasonsView : LifecycleOwner {
    fun showReasons(items: List<FeedbackItemType>)
    fun showEmptyState()
    fun onReasonClicked(position: Int)
}
