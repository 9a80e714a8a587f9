/*
 * Turns the controller's driver rating data into a list of feedback items for a weakly held view.
 * attach stores the view, observes getDriverRatingData() after skip(1) with the view as owner, and
 * then calls onRetry. detach calls onDismiss and clears the reference. Each rating becomes one
 * item per reason, with a leading header when a period is present, or the empty state when the
 * list ends up empty.
 */
package unnamed

import com.veldevia.dbx_lib.model.DriverRating
import com.veldevia.dbx_lib.model.RatingReason
import java.lang.ref.WeakReference

class DriverRatingPresenter(
    private val mModel: DriverRatingController,
    private val analyticsManager: AnalyticsTracker
) : RatingReasonsPresenter {

    /**
     * This is lateinit, so attach must run before detach or any read of view, or the access
     * throws.
     */
    private lateinit var mViewRef: WeakReference<RatingReasonsView>

    private val view: RatingReasonsView?
        get() = mViewRef.get()

    override fun attach(view: RatingReasonsView) {
        mViewRef = WeakReference(view)

        mModel.getDriverRatingData().skip(1).observe(view) { driverRating ->
            driverRating?.let { showRating(it) }
        }

        mModel.onRetry()
    }

    override fun detach() {
        mModel.onDismiss()
        mViewRef.clear()
    }

    private fun showRating(driverRating: DriverRating) {
        val feedbackList = driverRating.reasons.mapIndexed { index, reason ->
            FeedbackItemType.FeedbackItem(
                FeedbackPresenter(reason) {
                    trackReasonClick(
                        index,
                        reason
                    )
                }
            )
        }.toMutableList<FeedbackItemType>()

        // The header needs at least one reason, so the list is empty exactly when reasons is
        // empty, and only then is the empty state shown.
        driverRating.reasonsPeriod?.let {
            if (it.isNotEmpty() && driverRating.reasons.isNotEmpty()) {
                feedbackList.add(
                    0,
                    FeedbackItemType.HeaderItem(
                        HeaderPresenter(it)
                    )
                )
            }
        }

        if (feedbackList.isEmpty()) {
            view?.showEmptyState()
        } else {
            view?.showReasons(feedbackList)
        }
    }

    /**
     * position is the index in reasons, not in feedbackList: when a header is shown, reason 0 sits
     * at row 1.
     */
    fun trackReasonClick(position: Int, reason: RatingReason) {
        view?.onReasonClicked(position)

        hashMapOf(
            "reason_name" to reason.reason,
            "reasons_amount" to reason.totalCount.toString(),
            "is_new_reason" to (reason.newCount > 0).toString()
        ).let { properties ->
            analyticsManager.trackEventWithProperties(
                event = "dbx|passenger_feedback_screen|reason_clicked",
                properties = properties
            )
        }
    }
}
