/*
 * Builds the driver statistics screen as a list of rows and handles the clicks on those rows. The
 * presenter holds its view only weakly. Attaching the view subscribes once to the driver rating
 * data and, on a fresh start, asks the model to submit. Each rating update rebuilds the rows from
 * the driver's statistics and the system settings, then hands them to the view. Info dialogs carry
 * a request code that later comes back through onRequestCode, which opens the matching help-centre
 * deep link and tracks it with the current order id when there is one.
 */
package unnamed

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType
import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DriverRating
import java.lang.ref.WeakReference

class StatsScreenPresenter(
    private val model: DriverRatingController,
    private val mediaRepository: MediaRepository,
    private val helpCenterRepository: HelpCenterRepository,
    private val resourceFetcher: ResourceFetcher,
    private val analyticsManager: AnalyticsTracker,
    private val featureHubRepository: FeatureHubRepository,
    private val rideDataStorageRepository: RideDataStorageRepository
) : StatsPresenter {

    /**
     * While the view is detached or has been collected, the getter returns null. Every view call
     * is null-safe, so those calls are silently dropped.
     */
    private var viewRef: WeakReference<StatsView>? = null
    private val view: StatsView? get() = viewRef?.get()

    /**
     * These codes are sent out with the info dialogs and come back through onRequestCode. Any
     * other code, including null, does nothing there.
     */
    private val ratingRequestCode = 1
    private val acceptanceRequestCode = 2

    private val dataManager = DataManager.getInstance()
    private val systemSettings = dataManager.systemSetting

    private val items = mutableListOf<StatisticsRow>()

    override fun onRequestCode(requestCode: Int?) {
        when (requestCode) {
            ratingRequestCode -> {
                openHelpCenterDeepLink(
                    deepLink = "ratings_deep_link",
                    event = "dbx|my_stats_screen|rating|help_center_clicked"
                )
            }
            acceptanceRequestCode -> {
                openHelpCenterDeepLink(
                    deepLink = "acceptance_rate_deep_link",
                    event = "dbx|my_stats_screen|acceptance|help_center_clicked"
                )
            }
        }
    }

    private fun openHelpCenterDeepLink(deepLink: String, event: String) {
        val helpCenterUrl = helpCenterRepository.getUrl(deepLink)
        view?.showHelpCenter(helpCenterUrl)
        trackEvent(event)
    }

    private fun trackEvent(event: String) {
        val extraParams = HashMap<String, String>()
        // order_id is added only when the ride status has an order, otherwise the event is sent
        // with an empty map.
        rideDataStorageRepository.getRideStatus().order?.let { extraParams["order_id"] = it.id.toString() }
        analyticsManager.trackEventWithProperties(event, extraParams)
    }

    override fun attachView(view: StatsView, hasSavedState: Boolean) {
        viewRef = WeakReference(view)
        // The subscription uses the view as its first argument, and each delivered rating rebuilds
        // the rows.
        model.driverRatingData.asObservable(null).observeOnce(view, {
            updateItems(it)
        })

        // A restored screen skips onSubmit, so a fresh request is made only on a first start.
        if (!hasSavedState) {
            model.onSubmit()
        }
    }

    override fun detachView() {
        // This only clears the reference. It does not cancel the rating observation, whose later
        // updates find no view.
        viewRef?.clear()
    }

    /**
     * The list is cleared and refilled in a fixed order: acceptance card, feedback row, header,
     * this-month jobs, daily graph, monthly graph, acceptance rate, referrals and help centre. The
     * feedback row, this-month jobs, referrals and help centre rows are optional.
     */
    private fun updateItems(driverRatingData: DriverRating?) {
        val driver = dataManager.driver
        items.clear()

        val acceptanceCard = StatisticsRow.AcceptanceRatingRow(
            AcceptanceCardData(
                acceptanceRate = driver.statistics?.thisWeekAccept,
                title = resourceFetcher.getString(R.string.acceptance_title),
                icon = R.drawable.ic_valid_boxed,
                rate = driverRatingData?.score,
                onAcceptanceInfoClicked = { showAcceptanceInfo() },
                onRatingInfoClicked = { showRatingInfoDialog() }
            )
        )
        items.add(acceptanceCard)

        // The feedback row exists only when rating data arrived. A null rating also leaves the
        // card's rate null.
        val feedbackRow =
            driverRatingData?.let {
                StatisticsRow.FeedbackRow(
                    presenter = RatingReasonsData(
                        feedbackCount = it.reasonsNewCount,
                        onFeedbackClicked = { showPassengerFeedbackInfo() }
                    ))
            }
        feedbackRow?.run { items.add(feedbackRow) }

        items.add(
            StatisticsRow.StatisticsItemRow(
                StatsRowType.Header()
            )
        )

        val thisMonthJobsItem = driver.statistics?.thisMonthJobs?.let {
            StatisticsRow.StatisticsItemRow(
                StatsRowType.ThisMonthJobs(it)
            )
        }
        thisMonthJobsItem?.let { items.add(it) }

        // each click reports the row's position, taken before the row is added
        val dailyGraphPosition = items.size
        val myJobsDailyGraph = StatisticsRow.StatisticsItemRow(
            StatsRowType.DailyJobsGraph {
                onStatisticsClicked(StatisticsType.MyJobsDailyGraph, dailyGraphPosition)
            }
        )
        items.add(myJobsDailyGraph)

        val monthlyGraphPosition = items.size
        val myJobsMonthlyGraph = StatisticsRow.StatisticsItemRow(
            StatsRowType.MonthlyJobsGraph {
                onStatisticsClicked(StatisticsType.MyJobsMonthlyGraph, monthlyGraphPosition)
            }
        )
        items.add(myJobsMonthlyGraph)

        val acceptanceRatePosition = items.size
        val acceptanceRateItem = StatisticsRow.StatisticsItemRow(
            StatsRowType.AcceptanceRate {
                onStatisticsClicked(StatisticsType.MyAcceptanceRate, acceptanceRatePosition)
            }
        )
        items.add(acceptanceRateItem)

        // The referral earnings row is added only when the invitation settings allow passenger
        // invites. When it is shown, its position follows the acceptance rate row, for example 7
        // in the fullest case.
        if (systemSettings.invitation.showPassengersInvites()) {
            val referralsEarningsPosition = items.size
            val referralsEarningsItem = StatisticsRow.StatisticsItemRow(
                StatsRowType.ReferralsEarnings {
                    onStatisticsClicked(StatisticsType.MyReferralsEarnings, referralsEarningsPosition)
                }
            )
            items.add(referralsEarningsItem)
        }

        // Its click uses the general stats deep link, not one of the request-code routes.
        if (systemSettings.isHelpCenterEnabled) {
            val helpCenterCard = StatisticsRow.HelpButtonRow(HelpCenterCardData(
                text = mediaRepository.getText(MediaTexts.HelpCenterStatsTitle),
                cta = mediaRepository.getText(MediaTexts.HelpCenterStatsBtn),
                onInfoClicked = {
                    openHelpCenterDeepLink(
                        deepLink = "ratings_stats_deep_link",
                        event = "dbx|my_stats_screen|help_center_clicked")
                }
            ))
            items.add(helpCenterCard)
        }

        // The view receives the presenter's own list, which the next update clears and refills in
        // place.
        view?.showItems(items)
    }

    private fun showAcceptanceInfo() {
        val title = mediaRepository.getText(MediaTexts.StatsAcceptanceTitle)
        val msg = mediaRepository.getText(MediaTexts.StatsAcceptanceMessage)
        // When the help centre is off, null is passed as the learn-more text.
        val learnMore =
            if (systemSettings.isHelpCenterEnabled)
                mediaRepository.getText(MediaTexts.HelpCenterAcceptanceLearnMore)
            else
                null
        val closeBtn = mediaRepository.getText(MediaTexts.StatsAcceptanceCloseBtn)

        view?.showInfoDialog(title, msg, learnMore, closeBtn,
            requestCode = acceptanceRequestCode)

        analyticsManager.trackSimpleEvent("dbx|my_stats_screen|ar_value_clicked")
    }

    private fun showPassengerFeedbackInfo() {
        view?.showPassengerFeedbackDialog()
        analyticsManager.trackSimpleEvent("dbx|my_stats_screen|passenger_feedback_button_clicked")
    }

    /**
     * Title, message and button come from string resources, while the learn-more text is the same
     * media text used by the acceptance dialog.
     */
    private fun showRatingInfoDialog() {
        val title = resourceFetcher.getString(R.string.rating_title)
        val msg = resourceFetcher.getString(R.string.rating_message)
        val learnMore =
            if (systemSettings.isHelpCenterEnabled)
                mediaRepository.getText(MediaTexts.HelpCenterAcceptanceLearnMore)
            else
                null
        val closeBtn = resourceFetcher.getString(R.string.global_ok)

        view?.showInfoDialog(title, msg, learnMore, closeBtn,
            requestCode = ratingRequestCode)

        analyticsManager.trackSimpleEvent("dbx|my_stats_screen|rating_value_clicked")
    }

    /**
     * Each graph or rate row tracks its type's event name, then asks the view to open that
     * statistics type.
     */
    private fun onStatisticsClicked(type: StatisticsType, position: Int) {
        analyticsManager.trackSimpleEvent(type.eventName)
        view?.showStatistics(type)
    }

}
