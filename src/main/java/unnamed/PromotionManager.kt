/*
 * Answers CbpUtils queries about conditional promotions by delegating to injected collaborators:
 * DriverNotifier for notifications and activity state, MediaRepository2 for message text, and
 * RideDataStorageRepository for ride state. processPromotions rewrites every schedule date through
 * Clock3, and isEligibleForRefresh compares the system clock against the schedule's time frames.
 * The class keeps no mutable state, so each answer is computed fresh on every call.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.RateRiderActivity
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.data.TimeFrame
import com.veldevia.dbx_lib.features.notifications.NotificationsType
import java.util.Locale

class PromotionManager(
    private val context: Context,
    private val mediaRepository: MediaRepository2,
    private val backgroundManager: DriverNotifier,
    private val rideDataStorageRepository: RideDataStorageRepository
) : CbpUtils {

    override fun isEligibleForRefresh(promo: ConditionalPromotion): Boolean {
        val currentEpoch = System.currentTimeMillis()
        // True if now lies in any frame, with both ends inclusive: for a frame from 1000 to 2000,
        // a time of 2000 matches. An empty timeFrames list gives false.
        return promo.schedule.timeFrames.any {
            currentEpoch >= it.startTimestamp() && currentEpoch <= it.endTimestamp()
        }
    }

    /**
     * Returns new promotion copies and leaves the input list untouched. The schedule start, the
     * end and both ends of every time frame pass through the same Clock3 conversion with the same
     * pattern.
     */
    override fun processPromotions(promos: List<ConditionalPromotion>): List<ConditionalPromotion> {
        return promos.map {
            val schedule = it.schedule
            it.copy(
                schedule =
                    schedule.copy(
                        start = Clock3
                                .addLocalTimeZoneToServerDate(
                                    it.schedule.start,
                                    "yyyy-MM-dd'T'HH:mm"
                                ),
                        end = Clock3
                            .addLocalTimeZoneToServerDate(
                                it.schedule.end,
                                "yyyy-MM-dd'T'HH:mm"
                            ),
                        timeFrames = it.schedule.timeFrames.map { frame ->
                            TimeFrame(
                                Clock3.addLocalTimeZoneToServerDate(frame.start, "yyyy-MM-dd'T'HH:mm"),
                                Clock3.addLocalTimeZoneToServerDate(frame.end, "yyyy-MM-dd'T'HH:mm")
                            )
                        }
                    )
            )
        }
    }


    /**
     * Returns the notifier's isActive result unchanged.
     */
    override fun isAppInBackground() = backgroundManager.isActive()

    override fun getRequestParams(): String {
        // Lowercasing uses the device's default locale, so the result depends on that locale.
        return CancellationReasons.getLanguageString().lowercase(Locale.getDefault())
    }

    override fun isInRide(): Boolean {
        val currentRide = rideDataStorageRepository.rideStatus
        return currentRide.isDriverInOrder()
    }

    /**
     * The second activity is checked only if MainActivity is not on top.
     */
    override fun hasActiveObservers(): Boolean {
        return backgroundManager.isActivityOnTop(MainActivity::class.java) ||
                backgroundManager.isActivityOnTop(RateRiderActivity::class.java)
    }

    /**
     * Called on a major promotion update (a goal reached): the driver gets the celebration
     * notification.
     */
    override fun clearCelebrations() {
        // Posts a CBP_CELEBRATION notification whose text is looked up from MediaRepository2 by
        // key.
        backgroundManager.showNotification(
            NotificationsType.NotificationsTypes.CBP_CELEBRATION,
            mediaRepository.getMedia("driver.promotions.cbp.push_message.promo_acheived")
        )
    }

    companion object
}
