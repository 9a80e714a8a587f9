package unnamed

import android.content.Context
import com.veldevia.dbx.android.activities.MainActivity
import com.veldevia.dbx.android.activities.RateRiderActivity
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.data.TimeFrame
import com.veldevia.dbx_lib.features.notifications.NotificationsType
import java.util.Locale

/**
 * Supplies the promotion checks in CbpUtils from the device clock, the driver notifier, the stored
 * ride and localized media text.
 */
class PromotionManager(
    private val context: Context,
    private val mediaRepository: MediaRepository2,
    private val backgroundManager: DriverNotifier,
    private val rideDataStorageRepository: RideDataStorageRepository
) : CbpUtils {

    companion object

    /**
     * Both bounds are inclusive and one matching frame is enough. A promotion with no time frames
     * is never active.
     */
    override fun isActiveNow(promo: ConditionalPromotion): Boolean {
        val currentEpoch = System.currentTimeMillis()
        return promo.schedule.timeFrames.any {
            currentEpoch >= it.startTimestamp() && currentEpoch <= it.endTimestamp()
        }
    }

    /**
     * Applies the same pattern to schedule start, end and every frame's bounds. Fields outside the
     * schedule carry over unchanged through copy().
     */
    override fun toLocalTimePromotions(promos: List<ConditionalPromotion>): List<ConditionalPromotion> {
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


    override fun isInBackground() = backgroundManager.isActive()

    override fun getLanguage(): String {
        // Lowercased with the device's default locale.
        return OrderTextFormatter.getLanguageString().lowercase(Locale.getDefault())
    }

    override fun hasRideData(): Boolean {
        val currentRide = rideDataStorageRepository.getRideData()
        return currentRide.hasRide()
    }

    /**
     * True if either of the two screens is on top.
     */
    override fun isMainOrRateScreenShown(): Boolean {
        return backgroundManager.isActivityOnTop(MainActivity::class.java) ||
                backgroundManager.isActivityOnTop(RateRiderActivity::class.java)
    }

    override fun sendCelebrationNotification() {
        backgroundManager.showNotification(
            NotificationsType.NotificationsTypes.CBP_CELEBRATION,
            mediaRepository.localize("driver.promotions.cbp.push_message.promo_acheived")
        )
    }
}
