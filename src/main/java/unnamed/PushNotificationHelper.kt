package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.braze.push.BrazeNotificationUtils

/** The push helpers AppboyBroadcastReceiver calls, on the Braze SDK's notification utilities. */
object PushNotificationHelper {
    /** A push without extras is no uninstall-tracking push. */
    fun isUninstallTrackingPush(extras: Bundle?): Boolean =
        BrazeNotificationUtils.isUninstallTrackingPush(extras ?: Bundle())

    /** Routes an opened push as the Braze SDK does: to its deep link, else into the app. */
    fun routeUserWithNotificationOpenedIntent(context: Context, intent: Intent) =
        BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent)
}
