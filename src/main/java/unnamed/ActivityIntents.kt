package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.activities.OfferActivity
import com.veldevia.dbx.android.activities.offer.NewOfferActivity
import com.veldevia.dbx_lib.model.Trip
import com.veldevia.dbx_lib.model.TripRoute
import org.koin.java.KoinJavaComponent

/**
 * Opens the offer screen and remembers which offer it was opened for, so the same offer is not
 * opened twice.
 */
object ActivityIntents {

    private const val INVALID_OFFER_ID = -1L

    @Volatile
    private var currentOfferId: Long = INVALID_OFFER_ID

    /** The offer screen to open: the Compose one while the offer redesign flag is on, else the classic one. */
    @JvmStatic
    fun offerActivityClass(): Class<out Activity> =
        if (KoinJavaComponent.get<FeatureHubRepository>(FeatureHubRepository::class.java).isOfferRedesignEnabled()) {
            NewOfferActivity::class.java
        } else {
            OfferActivity::class.java
        }

    /** The id that marks "no offer". */
    @JvmStatic
    fun invalidOfferId(): Long = INVALID_OFFER_ID

    /** The offer the offer screen was last opened for, or [invalidOfferId]. */
    @JvmStatic
    fun getCurrentOfferId(): Long = currentOfferId

    /** The saved offer id, null when none was opened. */
    @JvmStatic
    fun savedOfferId(): Long? = currentOfferId.takeIf { it != INVALID_OFFER_ID }

    /**
     * Opens the offer screen for the current order from outside any activity (a new task), and
     * saves [offerId] as the offer on screen.
     */
    @JvmStatic
    fun openOffer(offerId: Long?) {
        currentOfferId = offerId ?: INVALID_OFFER_ID
        val context = GetTaxiDriverBoxApp.getAppContext()
        val intent = Intent(context, offerActivityClass())
            .putExtra(OfferActivity.ORDER_TYPE_EXTRA, OfferActivity.ORDER_TYPE_CURRENT_EXTRA)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The offer screen's intent for an order of [orderType] (OfferActivity.ORDER_TYPE_CURRENT_EXTRA
     * or another order type the screen reads), marked as opened from a notification and as shown
     * full screen or not; from outside an activity it starts a new task.
     */
    @JvmStatic
    fun createOfferIntent(context: Context, orderType: String?, cameFromNotification: Boolean, showFullScreen: Boolean): Intent =
        Intent(context, offerActivityClass())
            .putExtra(OfferActivity.ORDER_TYPE_EXTRA, orderType)
            .putExtra(OfferActivity.CAME_FROM_NOTIFICATION_EXTRA, cameFromNotification)
            .putExtra(OfferActivity.SHOW_FULL_SCREEN_EXTRA, showFullScreen)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * The offer screen's intent from an activity for an offer of [orderType]; a trip offer carries
     * its [trip] (OfferActivity.DATA_EXTRA) and [route] (OfferActivity.TRIP_ROUTE_EXTRA).
     */
    @JvmStatic
    fun createIntent(context: Context, orderType: String?, route: TripRoute?, trip: Trip?, cameFromNotification: Boolean): Intent {
        val intent = Intent(context, offerActivityClass())
            .putExtra(OfferActivity.ORDER_TYPE_EXTRA, orderType)
            .putExtra(OfferActivity.CAME_FROM_NOTIFICATION_EXTRA, cameFromNotification)
        if (route != null) {
            intent.putExtra(OfferActivity.TRIP_ROUTE_EXTRA, route)
        }
        if (trip != null) {
            intent.putExtra(OfferActivity.DATA_EXTRA, trip)
        }
        return intent
    }

    /**
     * Whether a new offer screen should wait a moment before it opens: true while an offer screen
     * is still showing, so it can close first.
     */
    @JvmStatic
    fun isDelayedLaunch(): Boolean =
        KoinJavaComponent.get<OfferState>(OfferState::class.java).getStateLiveData().value == true

    /** Starts [intent] from [activity] unless the activity is already finishing. */
    @JvmStatic
    fun launch(activity: Activity, intent: Intent) {
        if (!activity.isFinishing) {
            activity.startActivity(intent)
        }
    }
}
