/*
 * Handles Braze push broadcasts in three ways. A received push whose "extra" bundle carries the
 * server-event flag is reported back to Braze as a custom event. An uninstall-tracking push is
 * only logged. An opened push is routed by Braze's own utility, and the main activity is brought
 * up first when the push carries a deep link. When no browser is available, opening only shows a
 * toast, whether or not a link is present.
 */
package com.veldevia.dbx.android.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.braze.push.BrazeNotificationUtils
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseMainActivity
import unnamed.BrowserUtils
import unnamed.AppLogger

class BrazeBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val action = intent.action
        if ("com.braze.push.intent.NOTIFICATION_RECEIVED" == action) {
            AppLogger.log("Received push notification")
            val extras = intent.getBundleExtra("extra")
            // Both the bundle and the flag key must be present; any other received push produces
            // only the log line.
            if (extras != null && extras.containsKey("IS_GETT_SERVER_EVENT")) {
                val properties: BrazeProperties = BrazeProperties()
                properties.addProperty(
                    "campaign_name",
                    extras.getString("campaign_name")
                )
                Braze.getInstance(context).logCustomEvent("IAM Trigger", properties)
            }
        } else {
            // An empty Bundle is passed when the intent has no extras. This test comes before the
            // action check, so an uninstall push never reaches the opened branch.
            if (BrazeNotificationUtils.isUninstallTrackingPush(intent.extras ?: Bundle())) {
                AppLogger.log("Got uninstall tracking push")
            } else if ("com.braze.push.intent.NOTIFICATION_OPENED" == action) {
                // User opened Braze notification
                val url: String? = intent.getStringExtra("uri")
                if (BrowserUtils.isBrowserAvailable(context)) {
                    if (null != url && url.length != 0) {
                        AppLogger.logFormat("Notification opened action! deep linking: {}", url)
                        // The context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
                        // start one from a receiver. The main activity is started before Braze
                        // routes the intent.
                        val mainActivityIntent = BaseMainActivity.createIntent(context)
                        mainActivityIntent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        )
                        context.startActivity(mainActivityIntent)
                        BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent)
                    } else {
                        AppLogger.log("Notification opened action! no deep linking")
                        BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent)
                    }
                } else {
                    Toast.makeText(
                        context,
                        context.resources.getString(R.string.no_browser_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
