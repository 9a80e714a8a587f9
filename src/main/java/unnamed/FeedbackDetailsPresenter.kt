package unnamed

import android.content.Context

/**
 * Fills the feedback details screen with one of the riders' feedback reasons of the driver's rating
 * (the position picked in the feedback list): its reason, the recommendation and how many riders gave it.
 */
class FeedbackDetailsPresenter(private val model: DriverRatingController) {

    fun attachView(context: Context, view: FieldCallbacks, position: Int) {
        val reason = model.getDriverRatingData().value?.reasons?.getOrNull(position) ?: return
        view.setName(reason.reason)
        view.setDetails(reason.recommendation)
        view.setCount(reason.totalCount.toString())
    }
}
