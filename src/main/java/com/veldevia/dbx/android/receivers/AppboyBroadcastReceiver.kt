/*
 * Handles Appboy push broadcasts by comparing the intent action with action names built from the
 * app's package name. A received push whose "extra" bundle carries the server-event marker is
 * reported to Appboy as a custom event, and an uninstall-tracking push is only logged. An opened
 * notification routes the user through PushNotificationHelper, first starting MainActivity when a
 * deep-link uri is present, or shows a toast when no browser is available.
 */
package com.veldevia.dbx.android.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.appboy.Appboy
import com.appboy.models.outgoing.AppboyProperties
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.MainActivity
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import unnamed.BrowserUtils
import unnamed.PushNotificationHelper

class AppboyBroadcastReceiver : BroadcastReceiver() {
    @JvmField
    val logger: Logger = LoggerFactory.getLogger(AppboyBroadcastReceiver::class.java)
    override fun onReceive(context: Context, intent: Intent) {
        val packageName = context.packageName
        // Both action names carry the package-name prefix, so they match only actions built with
        // this app's package.
        val appboyPushReceivedIntent = packageName + ".intent.APPBOY_PUSH_RECEIVED"
        val appboyNotificationOpenedIntent = packageName + ".intent.APPBOY_NOTIFICATION_OPENED"
        val action = intent.action

        if (appboyPushReceivedIntent == action) {
            logger.debug("Received push notification")
            val extras = intent.getBundleExtra("extra")
            // Only pushes that carry the marker key are logged, and a missing campaign name makes
            // getString return null for the property.
            if (extras != null && extras.containsKey("IS_GETT_SERVER_EVENT"))
                Appboy.getInstance(context).logCustomEvent(
                    "IAM Trigger", AppboyProperties().apply {
                        addProperty("campaign_name", extras.getString("campaign_name"))
                    })
        } else if (PushNotificationHelper.isUninstallTrackingPush(intent.extras)) {
            logger.debug("Got uninstall tracking push")
        } else if (appboyNotificationOpenedIntent == action) {
            val uri = intent.getStringExtra("uri")
            if (BrowserUtils.isBrowserAvailable(context))
                // TextUtils.isEmpty treats both a null uri and an empty uri as having no deep
                // link.
                if (TextUtils.isEmpty(uri)) {
                    logger.info("Notification opened action! no deep linking")
                    PushNotificationHelper.routeUserWithNotificationOpenedIntent(context, intent)
                } else {
                    logger.info("Notification opened action! deep linking: {}", uri)
                    val mainActivity = MainActivity.newIntent(context)
                    // NEW_TASK is required here because the receiver's context is not an activity.
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    context.startActivity(mainActivity)
                    PushNotificationHelper.routeUserWithNotificationOpenedIntent(context, intent)
                }
            else
                Toast.makeText(context, context.resources.getString(R.string.no_browser_error), Toast.LENGTH_LONG).show()
        }
    }
}
